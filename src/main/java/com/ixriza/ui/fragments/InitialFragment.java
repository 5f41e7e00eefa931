/*
 * Shows three buttons whose click handlers ButterKnife attaches after inflation. Setup starts
 * SetupActivity and leaves the current activity in place, so back returns here. Skip starts
 * MainActivity and finishes the hosting activity.
 */
package com.ixriza.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.ui.MainActivity;
import com.ixriza.ui.SetupActivity;

/**
 * Last page of the walkthrough: set up a Blackbox, redeem, or skip on to the doors.
 */
public class InitialFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_initial, container, false);
        // Must follow inflation; without it the @OnClick methods are never attached to the
        // buttons.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.setup_button)
    public void setupButtonClicked(View view) {
        startActivity(new Intent(getActivity(), SetupActivity.class));
    }

    // Does what LoginFragment's redeem button does.
    @OnClick(R.id.redeem_button)
    public void redeemButtonClicked(View view) {
    }

    @OnClick(R.id.skip_button)
    public void scanButtonClicked(View view) {
        startActivity(new Intent(getActivity(), MainActivity.class));
        // Finishing the host keeps back from MainActivity from returning to the walkthrough.
        getActivity().finish();
    }
}
