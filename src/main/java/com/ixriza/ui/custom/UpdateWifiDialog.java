package com.ixriza.ui.custom;

import android.os.Bundle;

/**
 * The network list for UpdateWifiFragment: WifiDialog's list, whose listener type
 * (UpdateWifiDialog.WifiDialogListener) it shares.
 */
public class UpdateWifiDialog extends WifiDialog {

    public static UpdateWifiDialog newInstance(String[] ssids) {
        UpdateWifiDialog dialog = new UpdateWifiDialog();
        Bundle args = new Bundle();
        args.putStringArray("ssids", ssids);
        dialog.setArguments(args);
        return dialog;
    }
}
