package com.ixriza.ui.custom;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.R;
import com.ixriza.handlers.FingerprintHandler;
import com.ixriza.ui.MainActivity;

/**
 * Fingerprint lock shown by MainActivity. A recognised finger unlocks through
 * MainActivity.onAuthSuccess; the dialog cannot be dismissed otherwise, so Cancel leaves the app.
 * It goes away when the app is left.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintDialog extends DialogFragment {

    public enum Stage {
        FINGERPRINT
    }

    private FingerprintManager.CryptoObject cryptoObject;
    private Stage stage = Stage.FINGERPRINT;
    private FingerprintHandler handler;

    public FingerprintDialog() {
        // Required empty public constructor
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back must not dismiss the lock and uncover the doors behind it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fingerprint, container, false);
        view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getActivity().finish();
            }
        });

        if (stage == Stage.FINGERPRINT) {
            startListening();
        }

        return view;
    }

    private void startListening() {
        FingerprintManager fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
        // The handler reports each outcome as a toast; success also unlocks.
        handler = new FingerprintHandler(getActivity()) {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                if (isAdded()) {
                    ((MainActivity) getActivity()).onAuthSuccess();
                    dismiss();
                }
            }
        };
        handler.startAuth(fingerprintManager, cryptoObject);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the app ends this lock: MainActivity shows a new one on return, so one is up at
        // a time.
        if (handler != null) {
            handler.stopAuth();
        }
        dismiss();
    }
}
