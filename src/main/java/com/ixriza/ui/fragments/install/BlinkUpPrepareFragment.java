/*
 * Shows the last screen before a device is configured. The fragment receives a network name,
 * password and WPS flag through its arguments bundle and reads them back in onCreate. On the begin
 * button it hands them to the shared BlinkupController, after giving the controller an Intent for
 * ConnectionActivity. Errors reported to its ServerErrorHandler appear as short toasts. Two other
 * buttons open the WPS screen on the back stack or ask the controller to clear the device.
 */
package com.ixriza.ui.fragments.install;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarevel.blinkup.BlinkupController;
import com.drarevel.blinkup.ServerErrorHandler;
import com.ixriza.R;
import com.ixriza.service.Constants;
import com.ixriza.ui.ConnectionActivity;

public class BlinkUpPrepareFragment extends Fragment {

    @BindView(R.id.begin_button)
    Button beginButton;

    @BindView(R.id.title)
    TextView titleLabel;

    private BlinkupController blinkup;
    private String ssid;
    private String password;
    private boolean wps = false;

    /**
     * Arguments travel in a Bundle under the keys ssid, password and wps, and onCreate reads them
     * back with the same keys. A null ssid or password is stored as given.
     */
    public static BlinkUpPrepareFragment newInstance(String ssid, String password, boolean wps) {
        BlinkUpPrepareFragment fragment = new BlinkUpPrepareFragment();

        Bundle args = new Bundle();
        args.putString("ssid", ssid);
        args.putString("password", password);
        args.putBoolean("wps", wps);

        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when setArguments was called, which newInstance does, so
        // creating the fragment any other way fails here.
        ssid = getArguments().getString("ssid");
        password = getArguments().getString("password");
        wps = getArguments().getBoolean("wps");
        blinkup = BlinkupController.getInstance();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setup_prepare, container, false);
        ButterKnife.bind(this, v);

        titleLabel.setText("Setup Blackbox");
        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.begin_button)
    public void beginButtonClicked(View v) {
        // The completion intent is stored on the shared controller before setupDevice runs, on
        // both branches below.
        blinkup.intentBlinkupComplete = new Intent(getActivity(), ConnectionActivity.class);

        // With wps set, only the password goes to setupDevice and ssid is not passed. Otherwise
        // both ssid and password go.
        if( wps ) {
            Log.d("BlinkUp", "WPS");
            blinkup.setupDevice(getActivity(), password, Constants.DrareVel.API_KEY, new ServerErrorHandler() {
                @Override
                public void onError(String error) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Log.d("BlinkUp", "WiFi = " + ssid);
            blinkup.setupDevice(getActivity(), ssid, password, Constants.DrareVel.API_KEY, new ServerErrorHandler() {
                @Override
                public void onError(String error) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @OnClick(R.id.wps_button)
    public void wpsButtonClicked() {
        // Putting the transaction on the back stack lets the back button return to this screen
        // after the WPS screen replaces it.
        getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fragment, SetupWpsFragment.newInstance()).commit();
    }

    @OnClick(R.id.clear_button)
    public void clearButtonClicked() {
        blinkup.clearDevice(getActivity());
    }
}
