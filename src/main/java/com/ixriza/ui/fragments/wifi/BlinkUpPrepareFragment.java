/*
 * Takes a network name, password and WPS flag through fragment arguments and, when the begin
 * button is pressed, hands them to BlinkupController to send the settings to the device.
 * newInstance packs the three values into the argument bundle and onCreate reads them back, so the
 * fragment must be built through newInstance or getArguments returns null and onCreate fails. The
 * begin click first stores a completion intent on the controller and then starts setup. The other
 * two buttons either open the WPS screen or clear the device.
 */
package com.ixriza.ui.fragments.wifi;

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
    @BindView(R.id.title)
    TextView titleLabel;

    @BindView(R.id.begin_button)
    Button beginButton;

    private BlinkupController blinkup;
    private String ssid, password;
    private boolean wps = false;

    /**
     * The keys "ssid", "password" and "wps" must match the ones read in onCreate; a null name or
     * password is stored as given.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ssid = getArguments().getString("ssid");
        password = getArguments().getString("password");
        wps = getArguments().getBoolean("wps");
        // The controller comes from a static getInstance rather than being built here, and the
        // completion intent set in beginButtonClicked lives on that object.
        blinkup = BlinkupController.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_prepare, container, false);
        ButterKnife.bind(this, view);

        titleLabel.setText("Update WiFi");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.begin_button)
    public void beginButtonClicked(View view) {
        Intent intent = new Intent(getActivity(), ConnectionActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isUpdating", true);
        bundle.putString("title", "Update WiFi");
        bundle.putString("successDescription", "Congrats! Your Blackbox WiFi settings have been successfully updated.");

        intent.putExtras(bundle);
        // The intent is placed on the controller before setupDevice runs. It carries isUpdating
        // true and the update title and success text for ConnectionActivity.
        blinkup.intentBlinkupComplete = intent;

        // With WPS set, the network name is not passed and only the password goes to setupDevice.
        // On either path, an error message is shown as a short toast.
        if (wps) {
            Log.d("BlinkUp", "WPS");

            blinkup.setupDevice(getActivity(), password, Constants.DrareVel.API_KEY, new ServerErrorHandler() {
                @Override
                public void onError(String errMessage) {
                    Toast toast = Toast.makeText(getActivity(), errMessage, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        } else {
            Log.d("BlinkUp", "WiFi = " + ssid);

            blinkup.setupDevice(getActivity(), ssid, password, Constants.DrareVel.API_KEY, new ServerErrorHandler() {
                @Override
                public void onError(String errMessage) {
                    Toast toast = Toast.makeText(getActivity(), errMessage, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    @OnClick(R.id.wps_button)
    public void wpsButtonClicked() {
        // The WPS screen replaces this one and is added to the back stack, so Back returns here
        // with the same arguments.
        getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.wifi_container, UpdateWpsFragment.newInstance()).commit();
    }

    @OnClick(R.id.clear_button)
    public void clearButtonClicked() {
        blinkup.clearDevice(getActivity());
    }
}
