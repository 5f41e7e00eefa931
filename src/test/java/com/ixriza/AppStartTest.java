/*
 * Checks one cold start of the app under Robolectric. After resetting shared test state and
 * clearing the static opened-notification handler, it runs the application's onCreate again. It
 * then checks that a handler is registered by delivering a plain opened notification, and that the
 * default font path is set. Last, it builds the launcher activity and expects the sign-in fragment
 * in the container, with its email, password and login views visible.
 */
package com.ixriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixriza.ui.LoginActivity;
import com.ixriza.ui.fragments.LoginFragment;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/** The app starts: App.onCreate sets up push and fonts, and the launcher shows sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnTheSignInForm() throws Exception {
        TestHost.reset();
        // The push stand-in outlives a test: forget its handler, then start the app again.
        Field handler = OneSignal.class.getDeclaredField("openedHandler");
        handler.setAccessible(true);
        // The static field is set to null before onCreate, so the deliverOpened check below shows
        // the handler this start registers and not one left by an earlier test.
        handler.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();

        // A bare opened result: an Opened action and an empty payload, with no button id, custom
        // data or focus flag set.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        assertTrue(OneSignal.deliverOpened(result));
        assertEquals("fonts/Gibson_Regular.otf", CalligraphyConfig.get().getFontPath());

        // setup() drives create, start and resume, so the fragment transaction has run and its
        // views exist before the checks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);
        assertEquals(View.VISIBLE, login.findViewById(R.id.email).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_button).getVisibility());
    }
}
