/*
 * Collects the Wi-Fi network and password for device setup, either typed by hand or picked from a
 * scan. The continue button drives both paths. With an empty network field it registers
 * WifiScanReceiver, sets allowScanning and starts a scan, asking for location permission first
 * where needed. With a filled field it replaces itself with BlinkUpPrepareFragment carrying the
 * ssid and password. The receiver turns scan results into the wifis array and shows a WifiDialog,
 * whose onWifiSelected callback fills the ssid field. allowScanning is shared by the click
 * handler, the receiver and onPause/onResume, and the password lives in mPasswordStr whichever
 * field is used.
 */
package com.ixriza.ui.fragments.install;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixriza.R;
import com.ixriza.ui.custom.WifiDialog;

import java.util.List;

public class SetupWifiFragment extends Fragment implements WifiDialog.WifiDialogListener {

    @BindView(R.id.title)
    TextView titleLabel;

    @BindView(R.id.subtitle)
    TextView subtitleLabel;

    @BindView(R.id.ssid)
    EditText ssidField;

    @BindView(R.id.password)
    EditText passwordField;

    @BindView(R.id.continue_button)
    Button continueButton;

    @BindView(R.id.manual_button)
    Button manualButton;

    @BindView(R.id.security_label)
    TextView securityLabel;

    @BindView(R.id.show_password_button)
    CheckBox showPasswordButton;

    @BindView(R.id.plain_text)
    EditText plainTextField;

    private WifiManager wifi;
    private WifiScanReceiver wifiReciever;
    private String[] wifis;
    /**
     * Holds the latest text from either passwordField or plainTextField, so toggling the
     * show-password box can copy it between the two. It is null until either field is edited.
     */
    private CharSequence mPasswordStr;
    /**
     * Request code matched again in onRequestPermissionsResult.
     */
    private int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 101;
    private boolean isManualMode = false;
    /**
     * True from the moment a scan is requested until the receiver has acted on a non-empty result
     * list. onPause and onResume read it to decide whether the receiver should be registered.
     */
    private boolean allowScanning = false;
    private WifiDialog dialogFragment;

    public static SetupWifiFragment newInstance() {
        return new SetupWifiFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setup_wifi, container, false);
        ButterKnife.bind(this, v);

        initUi();

        // wifi and the receiver are created with each view, after binding, and are used by the
        // click handler, the pause/resume pair and the permission callback.
        wifi = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        wifiReciever = new WifiScanReceiver();

        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void onPause() {
        super.onPause();
        // A search still awaited stops listening while the screen is away, and listens again on
        // resume.
        if( allowScanning ) {
            getActivity().unregisterReceiver(wifiReciever);
        }
    }

    @Override public void onResume() {
        super.onResume();
        if( allowScanning ) {
            getActivity().registerReceiver(wifiReciever, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        Log.e( "onResume", "Init...");
        // Each resume empties the ssid field, so the next continue press starts a scan rather than
        // moving on.
        ssidField.setText("");
    }

    private void initUi() {
        titleLabel.setText("Select Wireless Network");
        subtitleLabel.setText("BLACKBOX CODE VERIFIED");
        ssidField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        showPasswordButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only one of the two password fields is visible at a time, and the one being
                // shown is refilled from mPasswordStr first. For example, typing abc masked and
                // then checking the box shows abc in plain text.
                if( isChecked ) {
                    passwordField.setVisibility(View.GONE);
                    plainTextField.setText(mPasswordStr);
                    plainTextField.setVisibility(View.VISIBLE);
                } else {
                    plainTextField.setVisibility(View.GONE);
                    passwordField.setText(mPasswordStr);
                    passwordField.setVisibility(View.VISIBLE);
                }
            }
        });

        plainTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    @OnTextChanged(R.id.password)
    void onPasswordTextChanged(CharSequence s) {
        mPasswordStr = s;
    }

    @OnTextChanged(R.id.plain_text)
    void onPlainTextChanged(CharSequence s) {
        mPasswordStr = s;
    }

    @OnClick(R.id.continue_button)
    void onContinueButtonClicked() {

        // A blank ssid (after trimming) selects the scan path; any other text selects navigation
        // to the setup screen.
        if( ssidField.getText().toString().trim().length() == 0 ) {
            // The receiver is registered before the scan starts so the results broadcast is not
            // missed. It unregisters itself once it has acted on results; onPause unregisters it too.
            getActivity().registerReceiver(wifiReciever, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            allowScanning = true;
            continueButton.setText("SEARCHING...");
            // From API 23 on, when fine location is not granted, the scan waits for the permission
            // answer and onRequestPermissionsResult starts it instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
            } else {
                wifi.startScan();
            }
        } else {
            // A null mPasswordStr is sent as an empty string. The false third argument makes
            // BlinkUpPrepareFragment use the ssid-and-password setup call.
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment, BlinkUpPrepareFragment.newInstance(ssidField.getText().toString(), mPasswordStr == null ? "" : mPasswordStr.toString(), false))
                    .addToBackStack(null)
                    .commit();
        }
    }

    @OnClick(R.id.manual_button)
    void onManualButtonClicked() {
        // Toggles between manual entry and search mode. Both directions clear the fields and hide
        // the keyboard for both of them.
        if( isManualMode ) {
            isManualMode = false;
            ssidField.setVisibility(View.GONE);
            passwordField.setVisibility(View.GONE);
            passwordField.setHint("Enter Password");
            securityLabel.setVisibility(View.GONE);
            showPasswordButton.setVisibility(View.GONE);
            manualButton.setText("ENTER MANUALLY");
            continueButton.setText("CHOOSE NETWORK");
        } else {
            isManualMode = true;
            ssidField.setVisibility(View.VISIBLE);
            passwordField.setVisibility(View.VISIBLE);
            securityLabel.setVisibility(View.VISIBLE);
            showPasswordButton.setVisibility(View.VISIBLE);
            manualButton.setText("SEARCH NEARBY");
            continueButton.setText("CONTINUE");
        }

        // Clearing passwordField also fires onPasswordTextChanged, so mPasswordStr becomes empty
        // too.
        ssidField.setText("");
        passwordField.setText("");
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ssidField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            // An empty grantResults array means the request was cancelled, and no scan starts
            // then. The location permission, requested last, decides.
            if (grantResults.length > 0 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                wifi.startScan();
            }
        }
    }

    /**
     * Empty result lists are ignored, and the receiver keeps listening, while the screen is
     * resumed, until a non-empty list arrives while allowScanning is set.
     */
    private class WifiScanReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context c, Intent intent) {
            // wifis is rebuilt on every broadcast, with one SSID per result in result order.
            // Duplicate or empty SSIDs pass through unchanged.
            List<ScanResult> results = wifi.getScanResults();
            Log.e("WifiScanReceiver", "Broadcast received. Found " + results.size());
            wifis = new String[results.size()];
            for (int i = 0; i < results.size(); i++) {
                wifis[i] = results.get(i).SSID;
            }

            // Clearing allowScanning and unregistering here makes the receiver act once: later
            // broadcasts are not delivered, and onPause will not unregister it again.
            if( results.size() > 0 && allowScanning ) {
                allowScanning = false;
                getActivity().unregisterReceiver(wifiReciever);
                showAvailableNetworks(wifis);
            }
        }
    }

    /**
     * WifiDialogListener callback carrying the chosen SSID. The fields are shown whatever the
     * manual mode, and since the ssid field is now non-empty, the next continue press moves on to
     * setup.
     */
    @Override public void onWifiSelected(String ssid) {

        continueButton.setText("CONTINUE");
        ssidField.setText(ssid);
        ssidField.setVisibility(View.VISIBLE);
        passwordField.setVisibility(View.VISIBLE);
        securityLabel.setVisibility(View.VISIBLE);
        showPasswordButton.setVisibility(View.VISIBLE);
    }

    private void showAvailableNetworks(String[] availableNetworks) {
        FragmentManager fm = getFragmentManager();
        // A previous dialog that is still visible is dismissed first so that only one list shows.
        // The new dialog has this fragment as its target.
        if( dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        dialogFragment = WifiDialog.newInstance(availableNetworks);
        dialogFragment.setTargetFragment(this, 100);
        dialogFragment.show(fm, "dialog");
    }
}
