package com.ixriza.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.stubs.keystore.AndroidKeyStoreProvider;
import com.ixriza.stubserver.IxrizaStubServer;
import com.ixriza.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: Robolectric, the app's host here, runs the launcher activity against the
 * stand-in API server and prints what the screen holds. Unless ixriza.staging.url names a
 * running server, the stand-in server is started on a free port. Run with
 * {@code mvn -q test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        if (System.getProperty("ixriza.staging.url") == null) {
            System.setProperty("ixriza.staging.url", IxrizaStubServer.start(0).baseUrl());
        }
        AndroidKeyStoreProvider.install();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("API: " + System.getProperty("ixriza.staging.url"));
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line += " \"" + (text.getText().length() > 0 ? text.getText() : text.getHint()) + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
