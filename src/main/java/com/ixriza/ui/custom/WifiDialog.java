package com.ixriza.ui.custom;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixriza.R;

import java.util.ArrayList;

/**
 * Lists the scanned networks for SetupWifiFragment (and, as UpdateWifiDialog, UpdateWifiFragment).
 * A tap hands the SSID to the target fragment, which implements WifiDialogListener, and closes the
 * dialog.
 */
public class WifiDialog extends DialogFragment {

    public interface WifiDialogListener {
        void onWifiSelected(String ssid);
    }

    public static WifiDialog newInstance(String[] ssids) {
        WifiDialog dialog = new WifiDialog();
        Bundle args = new Bundle();
        args.putStringArray("ssids", ssids);
        dialog.setArguments(args);
        return dialog;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_wifi, container, false);

        // The setup scan passes SSIDs as reported; hidden networks have a blank one and cannot be
        // picked by name, so they are left out (UpdateWifiFragment has already dropped them).
        final ArrayList<String> ssids = new ArrayList<>();
        for (String ssid : getArguments().getStringArray("ssids")) {
            if (ssid != null && ssid.trim().length() != 0) {
                ssids.add(ssid);
            }
        }

        ListView list = (ListView) v.findViewById(R.id.wifi_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, ssids));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((WifiDialogListener) getTargetFragment()).onWifiSelected(ssids.get(position));
                dismiss();
            }
        });
        return v;
    }
}
