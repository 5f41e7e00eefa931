/*
 * Lets the user pick or type the network the device should join, then opens BlinkUpPrepareFragment
 * with that name and password. With the name field empty, the continue button registers a scan
 * receiver, sets allowScanning and starts a Wi-Fi scan, first asking for permissions on API 23 and
 * up. WifiScanReceiver collects non-blank names and, on the first non-empty result during a
 * search, unregisters itself and opens UpdateWifiDialog. The chosen name comes back through
 * onWifiSelected. Both password fields write to mPasswordStr, the single value passed on.
 */
package com.ixriza.ui.fragments.wifi;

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
import com.ixriza.ui.custom.UpdateWifiDialog;

import java.util.ArrayList;
import java.util.List;

public class UpdateWifiFragment extends Fragment implements UpdateWifiDialog.WifiDialogListener {
    @BindView(R.id.title)
    TextView titleLabel;

    @BindView(R.id.subtitle)
    TextView subtitleLabel;

    @BindView(R.id.instructions)
    TextView instructionLabel;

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

    /**
     * Holds the names from the latest scan broadcast, rebuilt on each one with blank names
     * removed; duplicate names are kept.
     */
    private String[] wifis;

    private UpdateWifiDialog dialogFragment;
    private WifiManager wifi;
    private WifiScanReceiver wifiReciever;
    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult, so
     * the two must stay equal.
     */
    private int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 101;

    private boolean isManualMode = false;
    /**
     * True from a search click until the receiver shows a non-empty list. onPause and onResume use
     * it to pair unregister and register calls.
     */
    private boolean allowScanning = false;
    /**
     * Latest text from whichever password field was last edited. It is null until the first edit,
     * and is then sent on as "".
     */
    private CharSequence mPasswordStr;

    public static UpdateWifiFragment newInstance() {
        return new UpdateWifiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_wifi, container, false);
        ButterKnife.bind(this, view);

        initUi();

        // The manager and receiver are created with each view, but the receiver is only registered
        // once a search begins.
        wifi = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        wifiReciever = new WifiScanReceiver();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A search still awaited stops listening while the screen is away, and listens again on
        // resume.
        if (allowScanning) {
            getActivity().unregisterReceiver(wifiReciever);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (allowScanning) {
            getActivity().registerReceiver(wifiReciever, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }

        Log.e("onResume", "Init...");
        // The name field is emptied on every resume, so after returning here the next continue
        // click starts a new search instead of going on.
        ssidField.setText("");
    }

    private void initUi() {
        titleLabel.setText("Update WiFi");
        subtitleLabel.setText("SELECT A NETWORK");
        instructionLabel.setText("Let's update your Blackbox's WiFi network. Choose a network below:");

        // Turning suggestions off stops the keyboard from offering suggestions for the typed
        // network name.
        ssidField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        showPasswordButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box shows the plain field filled with mPasswordStr and hides the
                // masked one; unchecking copies the text back the other way. The setText fires the
                // shown field's watcher, which stores the same text again.
                if (isChecked) {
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
    void onPasswordTextChanged(CharSequence str) {
        mPasswordStr = str;
    }

    @OnTextChanged(R.id.plain_text)
    void onPlainTextChanged(CharSequence str) {
        mPasswordStr = str;
    }

    @OnClick(R.id.continue_button)
    void onContinueButtonClicked() {
        // An empty or all-space name means search, and any other text means go on with that name.
        // For example, "  " trims to length 0 and starts a scan.
        if (ssidField.getText().toString().trim().length() == 0) {
            getActivity().registerReceiver(wifiReciever, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            allowScanning = true;
            continueButton.setText("SEARCHING...");

            // Below API 23 there are no runtime permissions, so the scan starts at once. Otherwise
            // fine location must already be granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                wifi.startScan();
            } else {
                String[] PERMISSIONS = {
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };

                // The receiver stays registered and allowScanning stays true while the request is
                // pending, and the scan waits for onRequestPermissionsResult.
                requestPermissions(PERMISSIONS, PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }

        } else {
            // The SSID is passed untrimmed, with the password typed in either field.
            getFragmentManager().beginTransaction().replace(R.id.wifi_container, BlinkUpPrepareFragment.newInstance(ssidField.getText().toString(), mPasswordStr == null ? "" : mPasswordStr.toString(), false)).addToBackStack(null).commit();
        }
    }

    @OnClick(R.id.manual_button)
    void onManualButtonClicked() {
        // Toggles between manual entry, where the name, password, security label and show-password
        // box are visible, and search mode, where they are hidden. The button labels follow the
        // mode.
        if (isManualMode) {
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

        // Both modes clear the fields, so the next continue click is a search until a name is
        // typed or chosen; the keyboard is closed for both inputs.
        ssidField.setText("");
        passwordField.setText("");
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ssidField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Empty arrays, which come back when the request is interrupted, leave the scan unstarted.
        // The receiver stays registered with allowScanning still true.
        if (grantResults.length == 0 || permissions.length == 0) {
            return;
        }
        // The location permission, the last entry in grantResults, decides whether the scan starts.
        if (requestCode == PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION
                && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
            wifi.startScan();
        }
    }

    @Override
    public void onWifiSelected(String ssid) {
        // Filling the name field means the next continue click goes on rather than searching. The
        // password inputs are revealed as in manual mode, although isManualMode is left unchanged.
        continueButton.setText("CONTINUE");
        ssidField.setText(ssid);
        ssidField.setVisibility(View.VISIBLE);
        passwordField.setVisibility(View.VISIBLE);
        securityLabel.setVisibility(View.VISIBLE);
        showPasswordButton.setVisibility(View.VISIBLE);
    }

    private void showAvailableNetworks(String[] networks) {
        FragmentManager fragmentManager = getFragmentManager();

        // A list that is still showing is dismissed before the new one opens, so only one dialog
        // is on screen at a time.
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }

        dialogFragment = UpdateWifiDialog.newInstance(networks);

        // Setting the target fragment lets the dialog reach this fragment; request code 100 is not
        // checked anywhere in this class.
        dialogFragment.setTargetFragment(UpdateWifiFragment.this, 100);
        dialogFragment.show(fragmentManager, "dialog");
    }

    private class WifiScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // The results are read from the manager when the broadcast arrives, not taken from the
            // intent.
            List<ScanResult> wifiScanList = wifi.getScanResults();

            ArrayList<ScanResult> listTemp = new ArrayList<>();
            for (ScanResult scanResult : wifiScanList) {
                // Entries with a null name or one made only of spaces, such as "" or " ", are
                // skipped.
                if (scanResult.SSID != null && scanResult.SSID.trim().length() != 0) {
                    listTemp.add(scanResult);
                }
            }

            Log.e("WifiScanReceiver", "Broadcast received. Found " + listTemp.size());
            // wifis is replaced on every broadcast, even when no search is pending.
            wifis = new String[listTemp.size()];

            for (int i = 0; i < listTemp.size(); i++) {
                wifis[i] = listTemp.get(i).SSID;
            }

            // Here, unregistering happens only after a non-empty result while a search is pending
            // (onPause does it too). An empty scan leaves the receiver registered for a later
            // broadcast. allowScanning stops the dialog from opening twice.
            if (listTemp.size() > 0 && allowScanning == true) {
                allowScanning = false;
                getActivity().unregisterReceiver(wifiReciever);
                showAvailableNetworks(wifis);
            }
        }
    }
}
