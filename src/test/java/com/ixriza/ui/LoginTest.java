/*
 * Runs the sign-in flow against the test API server. It covers form checks, a wrong password, a
 * good sign-in and what Persist then holds, the walkthrough shown only on the first sign-in, and
 * replies that arrive after the form or reset screen is gone. It also plays the walkthrough clip
 * to its end, follows the initial page's buttons, and checks that a stored sign-in skips the form
 * until the user signs out from settings. Network replies are awaited with TestHost.waitFor, while
 * plain clicks only need the looper idled. Each test starts from TestHost.reset.
 */
package com.ixriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixriza.R;
import com.ixriza.TestHost;
import com.ixriza.persistence.Persist;
import com.ixriza.ui.fragments.InitialFragment;
import com.ixriza.ui.fragments.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Sign-in, password reset, the walkthrough and launching when signed in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void signInStoresTheAccountAndOpensWalkthroughThenMain() throws Exception {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final TextView message = login.findViewById(R.id.message);
        EditText email = login.findViewById(R.id.email);
        EditText password = login.findViewById(R.id.password);

        // Empty fields are checked before any request. An empty email, then an empty password,
        // each show their message at once, and the button keeps its LOG IN text.
        click(login, R.id.login_button);
        assertEquals("Please enter an email address.", message.getText().toString());
        email.setText("alice@example.com");
        click(login, R.id.login_button);
        assertEquals("Please enter your password.", message.getText().toString());
        assertEquals("LOG IN", ((TextView) login.findViewById(R.id.login_button)).getText().toString());

        password.setText("wrong");
        click(login, R.id.login_button);
        // A rejected sign-in only shows the message: no token is saved and no screen is started.
        TestHost.waitFor(() -> "Sorry, that login info is not correct.".equals(message.getText().toString()));
        assertNull(Persist.getToken());
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText("secret1");
        click(login, R.id.login_button);
        TestHost.waitFor(login::isFinishing);
        // On this first sign-in the walkthrough has not been marked as shown, so it comes before
        // the main screen.
        assertEquals(WalkthroughActivity.class.getName(), nextStarted(login));
        assertTrue(Persist.getToken() != null && Persist.getUserId() != null);
        assertEquals("alice@example.com", Persist.getEmail());
        assertEquals("secret1", Persist.getPassword());

        // The walkthrough is shown once; the next sign-in goes to the doors.
        Persist.removeToken();
        final Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("alice@example.com", ((EditText) again.findViewById(R.id.email)).getText().toString());
        ((EditText) again.findViewById(R.id.password)).setText("secret1");
        click(again, R.id.login_button);
        TestHost.waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(again));

        // A sign-in answered after the form was left is dropped
        Persist.removeToken();
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) left.get().findViewById(R.id.password)).setText("secret1");
        final TextView button = (TextView) left.get().findViewById(R.id.login_button);
        // No idle follows the click, so the request is still pending when the activity is
        // destroyed. The wait ends once the button text is back to LOG IN.
        button.performClick();
        left.pause().stop().destroy();
        TestHost.waitFor(() -> "LOG IN".equals(button.getText().toString()));
    }

    @Test
    public void resetPasswordAnswersEachCase() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.reset_password_button);
        // The reset screen replaces the login fragment in the same container, so its views are
        // found through that fragment's view.
        View reset = login.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        final TextView message = reset.findViewById(R.id.message);
        final EditText email = reset.findViewById(R.id.email);

        // An empty email is rejected locally, before any request.
        click(reset, R.id.send_button);
        assertEquals("Please enter your email address.", message.getText().toString());

        email.setText("nobody@example.com");
        click(reset, R.id.send_button);
        TestHost.waitFor(() -> "No account was found for that email address.".equals(message.getText().toString()));

        email.setText("bob@example.com");
        click(reset, R.id.send_button);
        TestHost.waitFor(() -> "Success! Check your email.".equals(message.getText().toString()));
        // A successful send also clears the email field.
        assertEquals("", email.getText().toString());

        // An answer that comes after the screen was closed is dropped
        final TextView send = reset.findViewById(R.id.send_button);
        email.setText("bob@example.com");
        send.performClick();
        // Back pops the reset fragment while its request is still pending, before the looper has
        // run.
        login.onBackPressed();
        TestHost.waitFor(() -> "SEND RESET LINK".equals(send.getText().toString()));
    }

    @Test
    public void walkthroughClipEndsOnInitialPage() throws Exception {
        final WalkthroughActivity walk = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) walk.findViewById(R.id.video));
        // The clip is a raw resource addressed by package name and resource id, and it has already
        // started after setup.
        assertEquals("android.resource://com.ixriza/" + R.raw.walkthrough, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Calling the completion listener by hand ends the clip without playing it. The switch to
        // the initial page is awaited.
        video.getOnCompletionListener().onCompletion(null);
        TestHost.waitFor(() -> walk.getSupportFragmentManager()
                .findFragmentById(R.id.walkthrough_container) instanceof InitialFragment);

        click(walk, R.id.setup_button);
        assertEquals(SetupActivity.class.getName(), nextStarted(walk));
        click(walk, R.id.redeem_button);
        // The redeem button starts no activity.
        assertNull(shadowOf(walk).getNextStartedActivity());
        click(walk, R.id.skip_button);
        assertEquals(MainActivity.class.getName(), nextStarted(walk));
        // Skip opens the main screen and finishes the walkthrough.
        assertTrue(walk.isFinishing());
    }

    @Test
    public void signedInLaunchSkipsFormUntilSignOut() throws Exception {
        // TestHost.signIn stores a token and marks the walkthrough as shown, so launching the form
        // goes straight to the main screen.
        TestHost.signIn("alice@example.com", "secret1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(login));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.menu_button);
        TestHost.waitFor(() -> main.getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof SettingsFragment);
        // Sign out asks for confirmation, and it goes ahead only after the positive button is
        // pressed and the looper has run.
        click(main, R.id.logout_button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(main));

        Activity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After sign-out the form stays open, so the stored sign-in is gone.
        assertFalse(form.isFinishing());
        assertTrue(form.findViewById(R.id.email).isShown());
    }

    /**
     * Finds the view by id anywhere in the activity's window, fragment views included, then idles
     * so the click's posted work runs.
     */
    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when nothing was started. Each call takes the next recorded intent, so a later
     * call checks the following start.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
