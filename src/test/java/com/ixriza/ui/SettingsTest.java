/*
 * Drives MainActivity under Robolectric to check the settings list, the screens its rows open, the
 * PIN and fingerprint locks and sign-out. Each check compares the screen with what is stored in
 * Persist, the cached Settings and on the server. Every test starts from a reset host with one
 * signed-in account and then builds the activity itself, most through openSettings, which waits
 * for the first sync to write the settings file before it opens the menu. The helpers share the
 * controller and activity fields. Each tap or click ends by running the main looper, so assertions
 * see the screen after all posted work. Rows are addressed by adapter position, so the tests
 * depend on the list's order.
 */
package com.ixriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriza.R;
import com.ixriza.TestHost;
import com.ixriza.models.Settings;
import com.ixriza.persistence.Persist;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.ui.custom.FingerprintDialog;
import com.ixriza.ui.fragments.MainFragment;
import com.ixriza.ui.fragments.SettingsFragment;
import com.ixriza.ui.fragments.pin.PinEntryFragment;
import com.ixriza.ui.fragments.pin.PinResetFragment;
import com.ixriza.ui.fragments.pin.PinSavedFragment;
import com.ixriza.ui.fragments.settings.AlexaFragment;
import com.ixriza.ui.fragments.settings.BlackboxDetailFragment;
import com.ixriza.ui.fragments.settings.ChangePasswordFragment;
import com.ixriza.ui.fragments.settings.FingerprintFragment;
import com.ixriza.ui.fragments.settings.ManageBlackboxFragment;
import com.ixriza.ui.fragments.settings.ManageIntegrationsFragment;
import com.ixriza.ui.fragments.settings.TimezoneFragment;
import com.ixriza.ui.fragments.settings.ToneFragment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

/** The settings screen, its screens, the PIN and fingerprint locks and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Several tests rebuild the activity part-way through; the helpers read these fields, so both
     * must be replaced together.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Wipes shared host state and signs in before any activity exists, so each activity's
        // first sync sees this account.
        TestHost.reset();
        TestHost.signIn("alice@example.com", "secret1");
        // The fingerprint permission is granted up front, so the reader state each test sets up or
        // removes is the only thing that varies.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
    }

    @Test
    public void eachRowOpensItsOwnScreen() throws Exception {
        // The fake reader must be in place before the activity opens; without it the fingerprint
        // row answers with the no-reader dialog instead of opening FingerprintFragment.
        fingerprintReader();
        openSettings();
        // Pairs of list position and the screen a tap there must show; the alerts toggle at 1 has
        // its own test, and positions not listed are not checked here.
        Object[][] rows = {{2, ToneFragment.class}, {4, ManageBlackboxFragment.class},
                {6, ManageIntegrationsFragment.class}, {7, TimezoneFragment.class},
                {8, ChangePasswordFragment.class}, {10, FingerprintFragment.class},
                {11, PinEntryFragment.class}};
        for (Object[] row : rows) {
            tapRow((Integer) row[0]);
            assertEquals(row[1], screen().getClass());
            // Returns to the settings list so the next tap hits the same positions.
            back();
        }
    }

    @Test
    public void alertsRowTogglesAndSavesLocallyAndOnServer() throws Exception {
        openSettings();
        assertEquals("Enabled", subtitle(1));
        // The tap flips the row and the local cache at once, while the server copy changes later,
        // so the wait refetches settings until alerts read as off.
        tapRow(1);
        assertEquals("Disabled", subtitle(1));
        assertFalse(Settings.cached(activity).alertsEnabled());
        TestHost.waitFor(() -> !IxrizaAPI.refreshSettings().execute().body().alertEnabled());
    }

    @Test
    public void toneTapChecksAndSavesIt() throws Exception {
        openSettings();
        tapRow(2);
        ListView tones = find(R.id.tone_list);
        // Picks the first tone; only its row may show the checkmark, the stored value is its key
        // door_open_1, and after going back the subtitle shows the display name.
        tapItem(tones, 0);
        // getView with no recycled view builds a fresh row, so the checkmark reflects the
        // adapter's current choice rather than a stale on-screen child.
        assertEquals(View.VISIBLE, tones.getAdapter().getView(0, null, tones).findViewById(R.id.checkmark).getVisibility());
        assertEquals(View.INVISIBLE, tones.getAdapter().getView(1, null, tones).findViewById(R.id.checkmark).getVisibility());
        assertEquals("door_open_1", Settings.cached(activity).alertTone());
        back();
        assertEquals("Door Open 1", subtitle(2));
    }

    @Test
    public void timezoneSearchFiltersAndTapSavesZone() throws Exception {
        openSettings();
        tapRow(7);
        final ListView zones = find(R.id.timezone_list);
        ((EditText) find(R.id.timezone_search)).setText("pac");
        TestHost.waitFor(() -> zones.getAdapter().getCount() == 1);
        // The tap stores the zone id both in Persist and in the cached settings; the settings
        // subtitle then shows it with the underscore as a space.
        tapItem(zones, 0);
        assertEquals("America/Los_Angeles", Persist.getTimezone());
        assertEquals("America/Los_Angeles", Settings.cached(activity).time_zone);
        back();
        assertEquals("America/Los Angeles", subtitle(7));
    }

    @Test
    public void blackboxListOpensDetailAndUpdateWifi() throws Exception {
        openSettings();
        tapRow(4);
        final ListView boxes = find(R.id.blackbox_list);
        // The adapter is set only once the box list has loaded, so the wait keeps the count check
        // from running on no list at all.
        TestHost.waitFor(() -> boxes.getAdapter() != null);
        // Only Alice's own box: not Bob's, where she is invited to a door.
        assertEquals(1, boxes.getAdapter().getCount());
        tapItem(boxes, 0);
        assertTrue(screen() instanceof BlackboxDetailFragment);
        assertEquals("Blackbox Code: BBX-A1001", text(R.id.blackbox_code));
        // The first entry of the detail screen's menu starts UpdateWifiActivity instead of
        // swapping a fragment, so the check reads the started-activity queue.
        tapItem(find(R.id.blackboxes_menu), 0);
        assertEquals(UpdateWifiActivity.class.getName(), nextStarted());
    }

    @Test
    public void alexaAsksForPinAndOpensAlexaApp() throws Exception {
        // Registers an activity with a MAIN/LAUNCHER filter for that package on the shadow package
        // manager, so a lookup for the package's launcher finds something to start.
        ComponentName alexa = new ComponentName("com.amazon.dee.app", "com.amazon.dee.app.Launcher");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alexa);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alexa, launcher);
        openSettings();
        Persist.savePin("1234");
        tapRow(6);
        tapItem(find(R.id.integrations_menu), 0);
        assertTrue(screen() instanceof AlexaFragment);
        click(R.id.continue_button);
        assertEquals(activity.getString(R.string.pin_code_instructions_enter_alexa), text(R.id.instructions));
        // Entering the stored PIN lets the flow go on and start the launcher activity registered
        // above, which getNextStartedActivity then returns.
        typePin("1234");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.amazon.dee.app", started.getComponent().getPackageName());
    }

    @Test
    public void changePasswordChecksFieldsAndShowsServerAnswer() throws Exception {
        openSettings();
        tapRow(8);
        // With every field empty the dialog is checked with no wait, as is the mismatch case
        // below, so both are answered before any server reply is needed.
        click(R.id.change_button);
        assertEquals("You must complete all fields to change your password.", dialogMessage());
        setText(R.id.old_password, "wrong");
        setText(R.id.new_password, "newpass1");
        setText(R.id.confirm_password, "newpass2");
        click(R.id.change_button);
        assertEquals("The new passwords entered do not match.", dialogMessage());
        setText(R.id.confirm_password, "newpass1");
        click(R.id.change_button);
        // A wrong old password is only caught by the server, so its message arrives later and the
        // test waits for the dialog text.
        TestHost.waitFor(() -> "Your current password is not correct.".equals(dialogMessage()));
        setText(R.id.old_password, "secret1");
        click(R.id.change_button);
        TestHost.waitFor(() -> "Your password has been successfully changed!".equals(dialogMessage()));
        // Confirming the success dialog closes the screen and returns to the settings list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen() instanceof SettingsFragment);
        // Logging in with the new password shows that the server, not only the screen, took the
        // change.
        assertTrue(IxrizaAPI.login("alice@example.com", "newpass1").execute().body().token() != null);

        // The answer to a change left behind by closing the screen is dropped
        tapRow(8);
        final TextView change = find(R.id.change_button);
        setText(R.id.old_password, "newpass1");
        setText(R.id.new_password, "newpass2");
        setText(R.id.confirm_password, "newpass2");
        // The second change is sent and the screen left before its answer; the button label going
        // back to CHANGE PASSWORD marks the answer as handled, and the settings list must still be
        // showing after it.
        change.performClick();
        back();
        TestHost.waitFor(() -> "CHANGE PASSWORD".equals(change.getText().toString()));
        assertTrue(screen() instanceof SettingsFragment);
    }

    @Test
    public void pinIsSetConfirmedLockedAndReset() throws Exception {
        openSettings();
        assertEquals("None", subtitle(11));
        tapRow(11);
        // Backspace on an empty digit goes back to the one before
        View digit2 = find(R.id.digit2);
        digit2.requestFocus();
        // A KEYCODE_DEL down event on the empty second field must move focus to the first.
        digit2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(find(R.id.digit1).isFocused());
        // The first entry switches to the confirm prompt; a mismatching second entry shows the
        // error, and the matching third one enables saving.
        typePin("1234");
        assertEquals(activity.getString(R.string.pin_code_instructions_confirm), text(R.id.instructions));
        typePin("9999");
        assertEquals("Pin codes do not match. Try again.", text(R.id.instructions));
        typePin("1234");
        click(R.id.save_button);
        assertTrue(screen() instanceof PinSavedFragment);
        assertEquals("1234", Persist.getPin());
        click(R.id.done_button);
        // Once a PIN exists, a new row appears at 12; tapping it turns the lock on in Persist.
        assertEquals("Pin Code to Unlock", row(12).getTitle());
        tapRow(12);
        assertEquals("Enabled", subtitle(12));
        assertTrue(Persist.pinCodeLockEnabled());

        // Reset: the account password first, then a new pin
        tapRow(11);
        // With a PIN saved, row 11 opens the reset screen instead of PIN entry.
        assertTrue(screen() instanceof PinResetFragment);
        setText(R.id.password, "wrong");
        click(R.id.login_button);
        // The password is checked by the server, so the error text arrives asynchronously.
        TestHost.waitFor(() -> "PASSWORD INCORRECT".equals(text(R.id.error_message)));
        setText(R.id.password, "secret1");
        // The answer arrives while the app is in the background
        find(R.id.login_button).performClick();
        // State is saved and the activity stopped while the request is still out; the stored PIN
        // must still be cleared while stopped, and the switch to PIN entry must happen once the
        // activity resumes.
        controller.pause().saveInstanceState(new Bundle()).stop();
        TestHost.waitFor(() -> !Persist.hasPin());
        controller.start().resume();
        TestHost.waitFor(() -> screen() instanceof PinEntryFragment);
        assertFalse(Persist.hasPin());
        // The entry screen comes back in its set-a-new-PIN mode, with nothing stored.
        assertEquals(activity.getString(R.string.pin_code_title_set), text(R.id.title));
    }

    @Test
    public void pinLockUnlocksOnRightPinAndResetsAfterThreeWrong() throws Exception {
        // A stored PIN with the lock enabled before the activity is built makes start-up show
        // PinEntryFragment instead of the doors.
        Persist.savePin("1234");
        Persist.enablePinCodeLock(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        assertTrue(screen() instanceof PinEntryFragment);
        // Two wrong PINs leave the entry screen up; the third, typed below after a pause and
        // resume, brings the count to three.
        typePin("1111");
        typePin("2222");
        assertTrue(screen() instanceof PinEntryFragment);
        // Leaving the app and coming back keeps the lock up with its failed attempts
        controller.pause().resume();
        idle();
        typePin("3333");
        assertTrue(screen() instanceof PinResetFragment);
        // Leaving and coming back while the reset page is up must keep that page rather than put
        // the entry lock over it.
        controller.pause().resume();
        idle();
        assertTrue(screen() instanceof PinResetFragment);
        // Once the reset page is closed, the next return locks again
        click(R.id.close_button);
        controller.pause().resume();
        idle();
        assertTrue(screen() instanceof PinEntryFragment);
        // The right PIN replaces the lock with MainFragment.
        typePin("1234");
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void fingerprintRowShowsReaderStateAndScreenTurnsUnlockOnAndOff() throws Exception {
        openSettings();
        // No reader is faked yet, so the shadow reports no hardware and the row says so.
        assertEquals("Reader Not Found", subtitle(10));
        tapRow(10);
        assertEquals("Ixriza did not find a fingerprint reader on your phone.", dialogMessage());

        // The fake reader is set on the application's services while the activity stays open, and
        // the next tap on the row already opens FingerprintFragment.
        ShadowFingerprintManager reader = fingerprintReader();
        tapRow(10);
        assertTrue(screen() instanceof FingerprintFragment);
        click(R.id.fingerprint_button);
        // Turning it on waits for a recognised finger
        assertFalse(Persist.fingerprintEnabled());
        // authenticationSucceeds plays a recognised finger to the listener the screen registered;
        // only then is the flag stored.
        reader.authenticationSucceeds();
        idle();
        assertTrue(Persist.fingerprintEnabled());
        back();
        assertEquals("Enabled", subtitle(10));
        tapRow(10);
        // Turning it off needs no finger and clears both Persist and the cached settings.
        click(R.id.fingerprint_button);
        assertFalse(Persist.fingerprintEnabled());
        assertFalse(Settings.cached(activity).fingerprint_enabled);

        // A phone whose fingerprint service is missing has no reader
        activity.deleteFile("settings");
        // Only create runs before the service is removed, so everything from start onward runs
        // without it.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        removeFingerprintService();
        controller.start().resume().visible();
        TestHost.waitFor(() -> new File(activity.getFilesDir(), "settings").exists());
        // Opens the settings list as openSettings does, on the activity built without the service.
        click(R.id.menu_button);
        assertEquals("Reader Not Found", subtitle(10));
    }

    @Test
    public void fingerprintLockUnlocksOnRecognisedFinger() throws Exception {
        ShadowFingerprintManager reader = fingerprintReader();
        // Fingerprint unlock is on and a reader is present, so start-up shows the
        // FingerprintDialog tagged fingerprintFragment over an empty container.
        Persist.enableFingerprint(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        FingerprintDialog dialog = (FingerprintDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("fingerprintFragment");
        assertTrue(dialog.isAdded());
        // Leaving the app takes the lock down; the return puts up one new lock.
        controller.pause().resume();
        idle();
        assertFalse(dialog.isAdded());
        // The lookup must be repeated, because the tag now names a newer dialog while the old
        // instance stays detached.
        dialog = (FingerprintDialog) activity.getSupportFragmentManager().findFragmentByTag("fingerprintFragment");
        assertTrue(dialog.isAdded());
        // While the lock is up, nothing sits in the main container.
        assertNull(screen());
        // A recognised finger dismisses the dialog and puts MainFragment into the container.
        reader.authenticationSucceeds();
        idle();
        assertTrue(screen() instanceof MainFragment);
        assertFalse(dialog.isAdded());

        // Without a reader the lock can't be shown, so the doors are
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        removeFingerprintService();
        controller.start().resume();
        idle();
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void signOutClearsCredentialsAndFlags() throws Exception {
        openSettings();
        // The flags are set after the activity opens, so sign-out, not start-up, is what finds
        // them on.
        Persist.enablePinCodeLock(true);
        Persist.enableFingerprint(true);
        click(R.id.logout_button);
        // Confirms the sign-out dialog; its positive button triggers the clearing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(Persist.getToken());
        assertNull(Persist.getUserId());
        assertNull(Persist.getPassword());
        assertFalse(Persist.pinCodeLockEnabled());
        assertFalse(Persist.fingerprintEnabled());
        // The login screen is started and MainActivity finishes.
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    // Opens MainActivity, waits for its first sync to store the settings, then taps the menu.
    private void openSettings() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestHost.waitFor(() -> new File(activity.getFilesDir(), "settings").exists());
        click(R.id.menu_button);
        assertTrue(screen() instanceof SettingsFragment);
    }

    /**
     * Fakes a usable reader on the application's services: hardware present, one enrolled
     * fingerprint and a secure keyguard. The returned shadow lets a test play a recognised finger.
     * It must run before the code that checks the reader.
     */
    private ShadowFingerprintManager fingerprintReader() {
        ShadowFingerprintManager reader = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
                .setIsKeyguardSecure(true);
        return reader;
    }

    private void removeFingerprintService() {
        // Reaches past the activity's wrapper to its ContextImpl, whose shadow can remove the
        // fingerprint service so that lookups return null; it must run after create and before the
        // code that asks for the service.
        Context base = ((ContextWrapper) activity.getBaseContext()).getBaseContext();
        ((ShadowContextImpl) Shadow.extract(base)).removeSystemService(Context.FINGERPRINT_SERVICE);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        // Unchecked cast to whatever view type the caller assigns; a wrong type fails with
        // ClassCastException at the caller.
        return (T) activity.findViewById(id);
    }

    private Fragment screen() {
        // The fragment now in the main container, or null when there is none, as while the
        // fingerprint lock is up.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private com.ixriza.models.SettingItem row(int position) {
        // The model object behind a row, used for its title since the row at 12 only exists once a
        // PIN is saved.
        return (com.ixriza.models.SettingItem) settingsList().getAdapter().getItem(position);
    }

    private String subtitle(int position) {
        ListView list = settingsList();
        // Builds a fresh row from the adapter instead of reading an on-screen child, so it works
        // for rows scrolled out of view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.subtitle))
                .getText().toString();
    }

    private ListView settingsList() {
        return find(R.id.settings_list);
    }

    private void tapRow(int position) {
        tapItem(settingsList(), position);
    }

    private void tapItem(ListView list, int position) {
        // Clicks by position with a null view and the position as id, then runs the looper so the
        // resulting screen change has landed.
        list.performItemClick(null, position, position);
        idle();
    }

    private void typePin(String pin) {
        // Fills the four digit fields with one character each, so pin must have exactly four
        // characters; for 1234 the first field gets 1 and the fourth gets 4.
        int[] digits = {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4};
        for (int i = 0; i < 4; i++) {
            // Robolectric's activity reports only the focus a test gives it
            shadowOf(activity).setCurrentFocus(find(digits[i]));
            setText(digits[i], pin.substring(i, i + 1));
        }
        // A single idle after all four digits lets the page react to the complete PIN.
        idle();
    }

    private void setText(int id, String value) {
        ((EditText) find(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown yet.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private String nextStarted() {
        // getNextStartedActivity takes the intent off Robolectric's recorded queue, so each
        // started activity is seen once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void idle() {
        // Runs everything queued on the main looper, including posted fragment transactions and
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
