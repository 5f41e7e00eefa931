/*
 * Lets the user switch fingerprint unlock on or off for a Settings object passed in through the
 * fragment arguments. onCreate reads that object back from the arguments, and the view methods
 * read and change it. The button handler takes one of two paths. When unlock is on, it saves "off"
 * straight away. When unlock is off, it starts a fingerprint check and saves "on" only if the
 * check succeeds. Both paths go through saveFingerprintEnabled, which saves and redraws, so the
 * labels always match the saved flag. onCreate must run before onCreateView, because updateUi
 * reads the settings.
 */
package com.ixriza.ui.fragments.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.handlers.FingerprintHandler;
import com.ixriza.models.Settings;

/**
 * Turns fingerprint unlock on and off. Turning it on waits for a recognised finger; turning it
 * off saves at once.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintFragment extends Fragment {

    /**
     * Bundle key that newInstance writes the Settings under and onCreate reads it back from.
     */
    private static final String SETTINGS = "settings";

    @BindView(R.id.fingerprint_status)
    TextView status;
    @BindView(R.id.fingerprint_button)
    Button fingerprintButton;

    /**
     * Set in onCreate. Changed in place by saveFingerprintEnabled, then saved.
     */
    private Settings settings;

    public FingerprintFragment() {
        // Required empty public constructor
    }

    /**
     * Keeping the Settings in the arguments lets it survive when the system recreates the fragment
     * through the empty constructor.
     */
    public static FingerprintFragment newInstance(Settings settings) {
        FingerprintFragment fragment = new FingerprintFragment();
        Bundle args = new Bundle();
        args.putSerializable(SETTINGS, settings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments built by newInstance; a fragment made with the bare constructor has no
        // arguments, so getArguments() returns null here.
        settings = (Settings) getArguments().getSerializable(SETTINGS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fingerprint, container, false);

        ButterKnife.bind(this, view);

        // Must come after bind, since updateUi writes to both bound views.
        updateUi();

        return view;
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClicked() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.fingerprint_button)
    void onFingerprintButtonClicked() {
        // Turning off needs no finger, so it saves and returns before any sensor work.
        if (settings.fingerprint_enabled) {
            saveFingerprintEnabled(false);
            return;
        }

        status.setText("Touch the fingerprint sensor to turn on fingerprint unlock.");
        // FingerprintManager exists only from API 23, which the class-level TargetApi marks.
        FingerprintManager fingerprintManager =
                (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        // The handler reports each outcome as a toast; a recognised finger also saves.
        new FingerprintHandler(getActivity()) {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Success can arrive after the user has left this screen, and getActivity() inside
                // the save would then be null.
                if (isAdded()) {
                    saveFingerprintEnabled(true);
                }
            }
        }.startAuth(fingerprintManager, null);
    }

    /**
     * The single save path for both directions: change the flag, save the whole Settings, then
     * refresh the labels.
     */
    private void saveFingerprintEnabled(boolean enabled) {
        settings.fingerprint_enabled = enabled;
        Settings.save(getActivity(), settings);
        updateUi();
    }

    private void updateUi() {
        // Replaces the "Touch the sensor" prompt once a save happens.
        status.setText(settings.fingerprint_enabled ? "Enabled" : "Disabled");
        fingerprintButton.setText(settings.fingerprint_enabled ? "TURN OFF" : "TURN ON");
    }
}
