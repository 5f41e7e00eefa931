package com.ixriza.util;

import android.media.MediaPlayer;

import com.ixriza.App;
import com.ixriza.R;

/**
 * Plays the short sounds that go with opening and closing a door.
 */
public class SoundUtil {

    public static void playOpenNotification() {
        play(R.raw.door_opening);
    }

    public static void playCloseNotification() {
        play(R.raw.door_closing);
    }

    /**
     * A sound that cannot be loaded is skipped. The player is released when it finishes.
     */
    private static void play(int resId) {
        MediaPlayer player = MediaPlayer.create(App.getContext(), resId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
