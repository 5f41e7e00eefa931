/*
 * Walks ConnectionActivity through each status it can show after a device setup attempt, using the
 * setup controller's test hooks: nothing sent, sent and reached, sent but never reaching the
 * server, and cleared. For each state it checks the title, the description and which of the four
 * buttons appear, with the busy indicator hidden. setUp only creates the activity, so the test
 * moves it through start, resume and visible itself. Each click and lifecycle step is followed by
 * running the main looper, so posted work has finished before the checks.
 */
package com.ixriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarevel.blinkup.BlinkupController;
import com.drarevel.blinkup.ServerErrorHandler;
import com.ixriza.R;
import com.ixriza.service.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** ConnectionActivity's token-status outcomes and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    private ActivityController<ConnectionActivity> controller;
    private ConnectionActivity screen;

    @Before
    public void setUp() {
        // Resetting the controller singleton first keeps settings sent in an earlier test, and its
        // reach flag, out of the first status check.
        BlinkupController.reset();
        controller = Robolectric.buildActivity(ConnectionActivity.class).create();
        screen = controller.get();
    }

    @Test
    public void statusOutcomesShowTheirButtons() {
        // Nothing has reached the Blackbox yet: failed, with start over, check again and clear.
        controller.start().resume().visible();
        idle();
        assertEquals("Setup Blackbox", text(R.id.title));
        assertEquals("BLACKBOX SETUP FAILED", text(R.id.status_title));
        assertEquals("No network settings have been sent to a Blackbox.", text(R.id.status_description));
        assertShown(false, true, true, true);

        // Once settings are sent, check again polls again and succeeds.
        send();
        // Check again runs a new poll, which now sees the settings sent just above.
        click(R.id.again_button);
        assertEquals("CONNECTION SUCCEEDED", text(R.id.status_title));
        assertTrue(text(R.id.status_description).startsWith("All done! Your Blackbox has been successfully set up."));
        assertShown(true, false, false, true);

        // Install opens the install page in a browser.
        click(R.id.install_button);
        // Robolectric records the started intent instead of opening a browser, so it can be read
        // back from the shadow.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://vendor.example/install", browser.getDataString());

        // A device that never reports times out.
        BlinkupController.setDeviceReachesServer(false);
        // The sent settings are kept, but the device never reaches the server, so this poll ends
        // timed out and shows the same buttons as a failure.
        click(R.id.again_button);
        assertEquals("CONNECTION TIMED OUT", text(R.id.status_title));
        assertEquals("The Blackbox did not establish a connection to the internet.", text(R.id.status_description));
        assertShown(false, true, true, true);

        // Clear forgets the network; the resume right after it does not poll, the next one does.
        click(R.id.clear_button);
        controller.pause().resume();
        idle();
        assertEquals("VERIFYING CONNECTION...", text(R.id.status_title));
        controller.pause().resume();
        idle();
        assertEquals("BLACKBOX SETUP FAILED", text(R.id.status_title));
        // This failure text is not the never-sent one, so the activity tells a cleared network
        // apart from settings never sent.
        assertEquals("The Blackbox's network settings were cleared.", text(R.id.status_description));

        click(R.id.start_over_button);
        // Start over finishes this activity.
        assertTrue(screen.isFinishing());
    }

    private void send() {
        // Uses the same setup call as the app, with a fixed network name and password and the
        // app's API key. Any server error fails the test at once.
        BlinkupController.getInstance().setupDevice(screen, "HomeNet", "hunter22", Constants.DrareVel.API_KEY,
                new ServerErrorHandler() {
                    @Override public void onError(String errorMsg) { fail(errorMsg); }
                });
    }

    /** Which of install, check again, start over and clear are shown. */
    private void assertShown(boolean install, boolean again, boolean startOver, boolean clear) {
        assertEquals(install, screen.findViewById(R.id.install_button).isShown());
        assertEquals(again, screen.findViewById(R.id.again_button).isShown());
        assertEquals(startOver, screen.findViewById(R.id.start_over_button).isShown());
        assertEquals(clear, screen.findViewById(R.id.clear_button).isShown());
        // The busy indicator must be hidden in every outcome, whatever buttons show.
        assertFalse(screen.findViewById(R.id.busy_indicator).isShown());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including work posted by clicks and lifecycle
        // steps.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
