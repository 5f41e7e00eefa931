package com.ixriza.ui.fragments.install;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.ixriza.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans the Blackbox code with the camera and hands it back to the fragment that opened it
 * (VerifyCodeFragment) under its target request code, then goes back.
 */
public class CodeScanFragment extends Fragment implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    public static CodeScanFragment newInstance() {
        return new CodeScanFragment();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked once; the camera starts in onResume, which follows the permission dialog.
        if (!cameraGranted()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_code_scan, container, false);
        scannerView = (ZXingScannerView) v.findViewById(R.id.scanner_view);
        return v;
    }

    @Override public void onResume() {
        super.onResume();
        if (cameraGranted()) {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    @Override public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    /**
     * Called on the main thread with the first decoded code.
     */
    @Override public void handleResult(Result result) {
        Intent data = new Intent();
        data.putExtra("code", result.getText());
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getFragmentManager().popBackStack();
    }

    private boolean cameraGranted() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
