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

/**
 * Lists the scanned networks for UpdateWifiFragment, which has already left out blank SSIDs. A
 * tap hands the SSID to the target fragment, which implements WifiDialogListener, and closes the
 * dialog.
 */
public class UpdateWifiDialog extends DialogFragment {

    public interface WifiDialogListener {
        void onWifiSelected(String ssid);
    }

    public static UpdateWifiDialog newInstance(String[] ssids) {
        UpdateWifiDialog dialog = new UpdateWifiDialog();
        Bundle args = new Bundle();
        args.putStringArray("ssids", ssids);
        dialog.setArguments(args);
        return dialog;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_wifi, container, false);

        final String[] ssids = getArguments().getStringArray("ssids");
        ListView list = (ListView) v.findViewById(R.id.wifi_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, ssids));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((WifiDialogListener) getTargetFragment()).onWifiSelected(ssids[position]);
                dismiss();
            }
        });
        return v;
    }
}
