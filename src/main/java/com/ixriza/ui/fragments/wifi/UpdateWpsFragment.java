package com.ixriza.ui.fragments.wifi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;

/**
 * WPS alternative to choosing the new network: takes the router's optional WPS PIN and goes on to
 * BlinkUpPrepareFragment in WPS mode.
 */
public class UpdateWpsFragment extends Fragment {

    @BindView(R.id.pin_code)
    EditText wpsPinField;

    @BindView(R.id.begin_button)
    Button beginButton;

    public static UpdateWpsFragment newInstance() {
        return new UpdateWpsFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setup_wps, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.begin_button)
    void onBeginButtonClicked() {
        // WPS needs no SSID; the PIN (empty when the router has none) travels as the password.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.wifi_container, BlinkUpPrepareFragment.newInstance(null, wpsPinField.getText().toString(), true))
                .addToBackStack(null)
                .commit();
    }
}
