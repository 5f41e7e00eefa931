/*
 * Plays a bundled raw video in a VideoView. When playback completes, it replaces itself with
 * InitialFragment in walkthrough_container.
 */
package com.ixriza.ui.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.R;

/**
 * Plays the walkthrough clip once; when it ends, InitialFragment takes its place.
 */
public class WalkthroughFragment extends Fragment {
    @BindView(R.id.video)
    VideoView videoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_walkthrough, container, false);
        ButterKnife.bind(this, view);
        // Addresses the raw resource through an android.resource URI built from the package name
        // and the resource id.
        videoView.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.walkthrough));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showInitial();
            }
        });
        videoView.start();
        return view;
    }

    private void showInitial() {
        // Completion can arrive after the fragment is detached, when getFragmentManager() would be
        // unusable.
        if (!isAdded()) return;
        // commitAllowingStateLoss because completion may fire after the state is saved, when
        // commit() would throw; the replacement may then be lost on restore.
        getFragmentManager().
            beginTransaction().
            replace(R.id.walkthrough_container, new InitialFragment()).
        commitAllowingStateLoss();
    }
}
