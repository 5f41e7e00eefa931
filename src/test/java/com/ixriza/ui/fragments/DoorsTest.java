/*
 * Drives the main doors screen under Robolectric against a local test server that TestHost seeds,
 * signs into and resets. Tests start through launch, which signs in, builds MainActivity, waits
 * for the first sync and the settings file, syncs again once the pager is laid out, and then
 * pauses the Choreographer. From then on, frames advance only as idle moves the main looper clock
 * forward 50 ms at a time. waitUntil polls through TestHost.waitFor with an idle before each
 * check, so waiting also runs animations and hands server replies to the UI. The helpers reach
 * views through MainFragment's fields, the pager adapter, the settings panel's child fragment
 * manager and reflection on private fields.
 */
package com.ixriza.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriza.R;
import com.ixriza.TestHost;
import com.ixriza.adapters.DoorPagerAdapter;
import com.ixriza.models.Device;
import com.ixriza.models.Door;
import com.ixriza.persistence.Persist;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.ui.MainActivity;
import com.ixriza.ui.fragments.doors.DoorSettingsFragment;
import com.ixriza.ui.fragments.doors.DoorWidget;
import com.ixriza.ui.fragments.doors.settings.DoorSettingsActivityFragment;
import com.ixriza.ui.fragments.doors.settings.DoorSettingsHomeFragment;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The doors screen (MainActivity, MainFragment, DoorFragment, door settings panel) against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorsTest {

    /**
     * Set by launch and kept so that a test can take the activity through pause, stop and destroy
     * itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Re-read from the container each time launch or a rebuilt activity finishes waiting, so it
     * always points at the fragment currently on screen.
     */
    private MainFragment main;

    @Before
    public void setUp() throws Exception {
        // Restores the server and sign-in state before each test, so that no test sees doors,
        // names or sessions left by another.
        TestHost.reset();
    }

    @After
    public void tearDown() {
        // Undoes reseed, so the next test's TestHost.reset loads the shipped seed again instead of
        // a temp copy.
        System.clearProperty("ixriza.seed");
        // Puts Joda's default zone back to the JVM's, since one test sets it to Tokyo and later
        // date formatting would otherwise use that zone.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        TestHost.server().reset();
    }

    @Test
    public void pagesOwnedDoorsSwitchesToInvitedAndResyncs() throws Exception {
        OneSignal.sentTags().clear();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        launch("alice@example.com", "secret1");

        // The sync registers a push tag whose key and value are both g_1001 for Alice.
        assertEquals("g_1001", OneSignal.sentTags().get("g_1001"));
        assertEquals(2, adapter().getCount());
        assertEquals("Main Garage", adapter().getDoorAtIndex(0).getName());
        assertEquals("Workshop", adapter().getDoorAtIndex(1).getName());
        assertEquals("Main Garage", main.doorNameLabel.getText().toString());
        // The page indicator's private max matches the two owned doors; after paging, currentIndex
        // follows the pager to 1.
        assertEquals(2, intField(main.pagerIndicator, "max"));

        main.mViewPager.setCurrentItem(1);
        idle();
        assertEquals("Workshop", main.doorNameLabel.getText().toString());
        assertEquals(1, intField(main.pagerIndicator, "currentIndex"));

        // Switching to invited doors swaps the adapter's contents, leaving only the one door Bob
        // shares with Alice.
        tap(main.mInvitedDoorsButton);
        assertEquals(1, adapter().getCount());
        assertEquals("Bob's Garage", adapter().getDoorAtIndex(0).getName());
        assertEquals(View.GONE, main.mZeroDoorContainer.getVisibility());

        // The logo returns to owned doors and resyncs: a name changed on the server shows up.
        IxrizaAPI.saveDoorName("3001", "Front Gate").execute();
        // Tapping the logo stores the owned set as the one to show and starts a sync; the name
        // only changes once the server's reply arrives, hence the wait.
        tap(main.getView().findViewById(R.id.ixriza_logo));
        assertTrue(Persist.showOwnedDoors());
        waitUntil(() -> "Front Gate".equals(adapter().getDoorAtIndex(0).getName()));
        assertEquals(2, adapter().getCount());

        // So does a shake.
        IxrizaAPI.saveDoorName("3001", "Side Gate").execute();
        // A shake is eight accelerometer events starting at timestamp 0 and ending in the same
        // kind of sync.
        shake(sensors, accelerometer, 0);
        waitUntil(() -> "Side Gate".equals(adapter().getDoorAtIndex(0).getName()));
    }

    @Test
    public void withoutTheNetworkTogglesAndSyncsEndVisiblyAndAShakeResyncsOnceItIsBack() throws Exception {
        // The menu works before the first sync has answered.
        TestHost.signIn("alice@example.com", "secret1");
        // While this block holds the server object's lock, the server's replies wait (as the
        // comment above relies on). So the menu tap happens before the first sync has any answer.
        synchronized (TestHost.server()) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            MainFragment first = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
            tap(first.getView().findViewById(R.id.menu_button));
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        }

        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        launch("alice@example.com", "secret1");
        final DoorWidget garage = widget();
        // Points the API at port 1 on the local host, where the test expects no reply; the finally
        // block restores the real base URL whatever happens.
        System.setProperty("ixriza.staging.url", "http://localhost:1/");
        try {
            // An upward fling from 90% to 40% of the pager's height asks to open the door; the
            // failed request leaves it shut and shows the no-response message.
            fling(0.9f, 0.4f);
            waitUntil(() -> "Did not receive a response from Ixriza.".equals(error(garage)));
            assertFalse(garage.isOpen());

            shake(sensors, accelerometer, 0);
            // Right after the shake the pager is hidden while the sync runs; the test then waits
            // for it to come back and for the progress bar to go away, even though the request
            // fails.
            assertEquals(View.INVISIBLE, main.mViewPager.getVisibility());
            waitUntil(() -> main.mViewPager.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, main.progressBar.getVisibility());
        } finally {
            System.setProperty("ixriza.staging.url", TestHost.server().baseUrl());
        }
        IxrizaAPI.saveDoorName("3001", "Side Gate").execute();
        // Sensor timestamps are in nanoseconds, so this second shake's events start 5 s after the
        // first shake's events.
        shake(sensors, accelerometer, 5000000000L);
        waitUntil(() -> "Side Gate".equals(adapter().getDoorAtIndex(0).getName()));
    }

    @Test
    public void anEmptyDoorSetShowsItsMessage() throws Exception {
        launch("bob@example.com", "secret2");
        tap(main.mInvitedDoorsButton);
        assertEquals(View.VISIBLE, main.mZeroDoorContainer.getVisibility());
        assertEquals("No doors have been shared with you yet", main.mDoorErrorTV.getText().toString());
        // With no shared doors, the indicator's max drops to 0 and the empty-set message replaces
        // the pager.
        assertEquals(0, intField(main.pagerIndicator, "max"));
        tap(main.mMyDoorsButton);
        assertEquals(View.GONE, main.mZeroDoorContainer.getVisibility());

        // Alice owning nothing: Bob owns her device here.
        reseed("\"owner\": \"1001\"", "\"owner\": \"1002\"");
        launch("alice@example.com", "secret1");
        tap(main.mInvitedDoorsButton);
        assertEquals("Bob's Garage", adapter().getDoorAtIndex(0).getName());
        tap(main.mMyDoorsButton);
        assertEquals(View.VISIBLE, main.mZeroDoorContainer.getVisibility());
        assertEquals("You do not own any doors yet", main.mDoorErrorTV.getText().toString());
    }

    @Test
    public void flingsOpenAndCloseDoorsAndShowRefusals() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player's shadow in creation order, so index 0 is the first sound played
        // and index 1 the second.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Gives every data source default media info, which Robolectric's media player needs
        // before it will prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        launch("alice@example.com", "secret1");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        final DoorWidget garage = widget();

        // A down fling on a closed door sends nothing.
        fling(0.5f, 0.9f);
        idle();
        // The door's history still holds its two seeded events, which shows the down fling on a
        // closed door sent no request.
        assertEquals(2, IxrizaAPI.getDoorHistory("3001").execute().body().events().size());
        assertFalse(garage.isOpen());

        fling(0.9f, 0.4f);
        waitUntil(() -> garage.isOpen());
        // Right after the open succeeds, the door is still drawn moving, the phone vibrates in the
        // given pattern and the opening sound is playing.
        assertTrue(garage.isMoving());
        assertEquals("open", serverDoor("3001").getState());
        assertArrayEquals(new long[]{0, 50, 50, 50, 50, 50}, shadowOf(vibrator).getPattern());
        assertEquals(R.raw.door_opening, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        main.mViewPager.setCurrentItem(1);
        idle();
        final DoorWidget workshop = widget();
        // The workshop door starts open, so a downward fling from 50% to 90% of the height closes
        // it and plays the closing sound.
        fling(0.5f, 0.9f);
        waitUntil(() -> !workshop.isOpen());
        assertEquals("closed", serverDoor("3002").getState());
        assertEquals(R.raw.door_closing, players.get(1).getSourceResId());

        // Bob takes Alice off his door; her toggle is refused with the server's message.
        String alice = Persist.getToken();
        // Acts as Bob for one request by swapping in his token, then restores Alice's. The widget
        // is never told, so its next toggle meets the server's refusal.
        Persist.saveToken(IxrizaAPI.login("bob@example.com", "secret2").execute().body().token());
        IxrizaAPI.removeUserFromDoor("2002", "3003", "1001").execute();
        Persist.saveToken(alice);
        tap(main.mInvitedDoorsButton);
        idle();
        final DoorWidget bobs = widget();
        fling(0.9f, 0.4f);
        waitUntil(() -> "You do not have access to that door.".equals(error(bobs)));
        assertFalse(bobs.isOpen());
        // A refused toggle ends with a single 300 ms vibration instead of the pattern used on
        // success.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        // Once the screen is closed, the busy ring's animation ends within its 4 s cycle.
        controller.pause().stop().destroy();
        // A hundred idles of 50 ms each move the clock 5 s, longer than the busy ring's 4 s cycle,
        // so a ring still running afterwards would be one that never stops.
        for (int i = 0; i < 100; i++) idle();
        assertFalse(busyRing(bobs).isRunning());
    }

    @Test
    @Config(qualifiers = "+hdpi")
    public void anOpenDoorStands180dpAboveItsClosedPlaceAtAFractionalDensity() throws Exception {
        launch("alice@example.com", "secret1");
        main.mViewPager.setCurrentItem(1);
        idle();
        DoorWidget workshop = widget();
        assertTrue(workshop.isOpen());
        // At hdpi the density is 1.5, so 180 dp is 180 × 1.5 = 270 px between the closed top limit
        // and the open door's top.
        assertEquals(270, intField(workshop, "garageDoorClosedTopLimit") - intField(workshop, "garageDoorActualTopPos"));
    }

    @Test
    public void settingsLabelOpensPanelWithLastActionAndHistory() throws Exception {
        // The phone's own zone is not the account's.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Tokyo"));
        launch("alice@example.com", "secret1");
        // The panel is made for Bob's door; MY DOORS, on the same index, turns it to Main Garage.
        tap(main.mInvitedDoorsButton);
        resync();
        tap(main.mMyDoorsButton);
        tapSettingsLabel(widget());
        // A bottom margin of 0 means the settings panel has slid fully up; a negative margin means
        // it is down.
        waitUntil(() -> panelMargin() == 0);
        // The newest event, 22:16 UTC, in Alice's New York time.
        waitUntil(() -> "5:16 PM".equals(text(page().getView(), R.id.last_action_time)));

        click(page().getView(), R.id.door_history_button);
        waitUntil(() -> list(R.id.activity_list).getAdapter() != null);
        ListView history = list(R.id.activity_list);
        // Both seeded events are listed. Row 0 is the newest, and 22:16 UTC on a November day is
        // 17:16 in New York (UTC−5), shown as 5:16 PM on 11/14.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("5:16 PM", text(history.getAdapter().getView(0, null, history), R.id.time));
        assertEquals("11/14", text(history.getAdapter().getView(0, null, history), R.id.date));

        // Close button and Back both slide the panel down; a second Back leaves the screen.
        click(page().getView(), R.id.setting_close_button);
        // Closing also returns the panel to its home page, so the next opening starts there.
        waitUntil(() -> panelMargin() < 0 && page() instanceof DoorSettingsHomeFragment);
        // After a resync and a switch of sets, the SETTINGS spot of Bob's door leaves the panel down.
        resync();
        DoorWidget garage = widget();
        tap(main.mInvitedDoorsButton);
        tapSettingsLabel(garage);
        // Sixty idles give the panel 3 s of clock in which it could have slid up; it must still be
        // down.
        for (int i = 0; i < 60; i++) idle();
        assertTrue(panelMargin() < 0);
        tap(main.mMyDoorsButton);
        tapSettingsLabel(widget());
        waitUntil(() -> panelMargin() == 0);
        // The first Back only lowers the open panel; the second, with the panel down, finishes the
        // activity.
        activity.onBackPressed();
        waitUntil(() -> panelMargin() < 0);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A door with no events.
        main.mViewPager.setCurrentItem(1);
        waitUntil(() -> "All Clear!".equals(text(page().getView(), R.id.last_action_time)));
        click(page().getView(), R.id.door_history_button);
        waitUntil(() -> page().getView().findViewById(R.id.empty_message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTurnOfThePhoneOnTheHistoryPageBringsTheDoorsBack() throws Exception {
        launch("alice@example.com", "secret1");
        click(page().getView(), R.id.door_history_button);
        waitUntil(() -> list(R.id.activity_list).getAdapter() != null);
        // The system rebuilds the activity and its fragments with their empty constructors.
        Bundle saved = new Bundle();
        // Saving state and destroying the controller mimics a rotation; the bundle carries the
        // fragment state into the new activity.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // launch left the Choreographer paused; unpausing lets the rebuilt activity lay out and
        // sync without the clock being moved by hand.
        ShadowChoreographer.setPaused(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        waitUntil(() -> {
            main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
            return main != null && main.mViewPager.getVisibility() == View.VISIBLE;
        });
        assertEquals("Main Garage", main.doorNameLabel.getText().toString());
    }

    @Test
    public void renamesDoorAndSavesActivityAlert() throws Exception {
        launch("alice@example.com", "secret1");
        click(page().getView(), R.id.activity_alert_button);
        // Polls the server rather than the UI, because the toggle only counts once the server's
        // settings show the alert as enabled.
        waitUntil(() -> IxrizaAPI.refreshDoorSettings("3001").execute().body().alertEnabled());

        click(page().getView(), R.id.edit_name_button);
        EditText name = (EditText) page().getView().findViewById(R.id.door_name);
        assertEquals("Main Garage", name.getText().toString());
        name.setText("Front Door");
        click(page().getView(), R.id.save_button);
        waitUntil(() -> "Front Door".equals(main.doorNameLabel.getText().toString()));
        // After saving, the panel returns to the page holding the edit button; the next edit must
        // start from there.
        waitUntil(() -> page().getView().findViewById(R.id.edit_name_button) != null);
        assertEquals("Front Door", serverDoor("3001").getName());

        // Alice goes back and opens the history while the server is still saving the next name.
        click(page().getView(), R.id.edit_name_button);
        final Fragment namePage = page();
        ((EditText) namePage.getView().findViewById(R.id.door_name)).setText("Back Door");
        // While the lock is held, the Back Door save cannot finish, so the panel can leave the
        // name page and reach the history page first.
        synchronized (TestHost.server()) {
            click(namePage.getView(), R.id.save_button);
            click(namePage.getView(), R.id.setting_back_button);
            // The name page is detached once its activity is null, so the history button clicked
            // next belongs to the home page.
            waitUntil(() -> namePage.getActivity() == null);
            click(page().getView(), R.id.door_history_button);
            waitUntil(() -> page() instanceof DoorSettingsActivityFragment);
        }
        waitUntil(() -> "Back Door".equals(main.doorNameLabel.getText().toString()));
        idle();
        // The late save reply renames the door but does not pull the panel away from the history
        // page.
        assertTrue(page() instanceof DoorSettingsActivityFragment);
    }

    @Test
    public void removesActiveAndPendingUsersAndInvites() throws Exception {
        // Alice owns both boxes here, and Bob is a guest on the second one's door.
        reseed("\"owner\": \"1002\"", "\"owner\": \"1001\"", "[ \"1001\" ]", "[ \"1002\" ]");
        launch("alice@example.com", "secret1");
        // The panel, opened for the first box, follows the pager to the second box's door.
        main.mViewPager.setCurrentItem(2);
        idle();
        click(page().getView(), R.id.manage_users_button);
        waitUntil(() -> rows() == 3); // Alice, Bob, footer
        removeRow("Bob Baker");
        waitUntil(() -> rows() == 2);
        assertEquals(1, IxrizaAPI.getUsersForDoor("2002", "3003").execute().body().users().size());

        // The list's footer holds ADD NEW USER.
        ListView users = list(R.id.users_list);
        // With Bob gone, row 1 is the footer, and its first child is the control that opens the
        // invite form.
        tap(((ViewGroup) users.getAdapter().getView(1, null, users)).getChildAt(0));
        // An empty email is rejected on the page itself with a visible message, before any request
        // is sent.
        click(page().getView(), R.id.invite_button);
        TextView message = (TextView) page().getView().findViewById(R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Please enter a valid email address.", message.getText().toString());

        ((EditText) page().getView().findViewById(R.id.email)).setText("dave@example.com");
        click(page().getView(), R.id.invite_button);
        waitUntil(() -> rows() == 3);
        removeRow("dave@example.com");
        waitUntil(() -> rows() == 2);
        // Removing the invite leaves the server's user list for door 3003 at one entry, as it was
        // before the invite.
        assertEquals(1, IxrizaAPI.getUsersForDoor("2002", "3003").execute().body().users().size());
    }

    @Test
    public void removalsTheServerRefusesKeepTheirRowAndRemovalsInTurnDropTheirOwn() throws Exception {
        // Bob is a guest on Main Garage, and carol@example.com is invited to it.
        reseed("\"state\": \"closed\", \"users\": [],", "\"state\": \"closed\", \"users\": [ \"1002\" ],");
        launch("alice@example.com", "secret1");
        click(page().getView(), R.id.manage_users_button);
        waitUntil(() -> rows() == 4); // Alice, Bob, carol, footer

        // The session has expired: the server refuses, and carol's row stays.
        TestHost.server().reset();
        final View carol = row("carol@example.com");
        removeRow("carol@example.com");
        // The request has ended once the row's busy indicator is gone; the row count staying at 4
        // shows the refused removal kept carol's row.
        waitUntil(() -> carol.findViewById(R.id.busy_indicator).getVisibility() == View.GONE);
        assertEquals(4, rows());

        // Signed in again, Alice removes Bob, then carol while Bob's request is on its way.
        TestHost.signIn("alice@example.com", "secret1");
        View carolsRow = row("carol@example.com");
        removeRow("Bob Baker");
        // The row view is held from before Bob's removal, so this click still targets carol even
        // after the list is rebuilt without Bob.
        carolsRow.findViewById(R.id.remove_user).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        waitUntil(() -> rows() == 3);
        // Confirming only after Bob's row is gone shows that the second removal drops carol's row
        // and not another. Alice stays first, and the server keeps just her.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows() == 2);
        assertEquals("Alice Archer", text(list(R.id.users_list).getChildAt(0), R.id.user_name));
        assertEquals(1, IxrizaAPI.getUsersForDoor("2001", "3001").execute().body().users().size());
    }

    // ---- helpers ----

    /** Restarts the stand-in on the seed with each text replaced by the one after it. */
    private static void reseed(String... replacements) throws Exception {
        // The path is relative to the working directory, so tests must run from the project root
        // where the seed file lives.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // Arguments are read as pairs (search text, replacement); an odd count would read one past
        // the end of the array.
        for (int i = 0; i < replacements.length; i += 2) seed = seed.replace(replacements[i], replacements[i + 1]);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.getBytes(StandardCharsets.UTF_8));
        // TestHost.reset below reads this property to restart the server on the edited copy;
        // tearDown clears it again.
        System.setProperty("ixriza.seed", file.toString());
        TestHost.reset();
    }

    /** Signs in, opens the main screen and waits for the sync and the account settings. */
    private void launch(String email, String password) throws Exception {
        TestHost.signIn(email, password);
        // Frames run freely during setup, so layout and the first sync's view changes are not held
        // back while waiting.
        ShadowChoreographer.setPaused(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil(() -> {
            main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
            // The settings file on disk marks the account settings as fetched; the visible pager
            // marks the sync as done.
            return main != null && main.mViewPager.getVisibility() == View.VISIBLE
                    && activity.getFileStreamPath("settings").exists();
        });
        // The stand-in answers before the first layout; the panel takes its size from the pager at
        // sync, so sync once more now that the pager is laid out.
        main.syncUserData();
        waitUntil(() -> main.mViewPager.getVisibility() == View.VISIBLE);
        // From here frames run only as the clock moves: the door widget's busy ring never stops.
        ShadowChoreographer.setPaused(true);
    }

    /** Syncs again and waits for the panel that the sync makes. */
    private void resync() throws Exception {
        // The panel is captured first because a sync replaces it. Waiting for a different fragment
        // in the container shows this sync's panel has arrived.
        final Fragment panel = main.getFragmentManager().findFragmentById(R.id.door_settings_container);
        main.syncUserData();
        waitUntil(() -> main.getFragmentManager().findFragmentById(R.id.door_settings_container) != panel);
    }

    private static void idle() {
        // Advances the main looper's clock 50 ms and runs every task due in that time, including
        // Choreographer frames while they are paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each poll idles before checking, so the condition sees UI work and server replies posted
        // since the last check.
        TestHost.waitFor(() -> {
            idle();
            return condition.call();
        });
    }

    private DoorPagerAdapter adapter() {
        return (DoorPagerAdapter) main.mViewPager.getAdapter();
    }

    private DoorWidget widget() {
        // The pager's adapter builds the door fragment for the current index, and its widget is
        // the view that flings and settings taps act on.
        return adapter().getItem(main.mViewPager.getCurrentItem()).getWidget();
    }

    /** The page shown in the door settings panel. */
    private Fragment page() {
        DoorSettingsFragment settings = (DoorSettingsFragment) main.getFragmentManager()
                .findFragmentById(R.id.door_settings_container);
        // Null until a sync has put a settings panel in the container.
        return settings == null ? null
                : settings.getChildFragmentManager().findFragmentById(R.id.door_settings_fragment);
    }

    private ListView list(int id) {
        return (ListView) page().getView().findViewById(id);
    }

    /** Rows of the users page, footer included; -1 before the list is filled. */
    private int rows() {
        // Relies on page() being non-null; it returns -1 while the page has no view or the list no
        // adapter yet.
        ListView users = page().getView() == null ? null : list(R.id.users_list);
        return users == null || users.getAdapter() == null ? -1 : users.getAdapter().getCount();
    }

    private int panelMargin() {
        return ((ViewGroup.MarginLayoutParams) main.mDoorSettingsView.getLayoutParams()).bottomMargin;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        tap(root.findViewById(id));
    }

    private static void tap(View view) {
        // performClick runs the listener at once, and the idle then lets any posted transactions
        // or redraws happen.
        view.performClick();
        idle();
    }

    /** Taps Remove on the row of that name and confirms. */
    private void removeRow(final String name) throws Exception {
        click(row(name), R.id.remove_user);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The users page's row of that name, once it is shown. */
    private View row(final String name) throws Exception {
        final View[] row = new View[1];
        waitUntil(() -> {
            ListView users = list(R.id.users_list);
            // Only laid-out child views are scanned, so the row must be on screen. Rows without a
            // name label, such as the footer, are skipped.
            for (int i = 0; i < users.getChildCount(); i++) {
                TextView label = (TextView) users.getChildAt(i).findViewById(R.id.user_name);
                if (label != null && name.equals(label.getText().toString())) row[0] = users.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static void shake(SensorManager sensors, Sensor accelerometer, long from) {
        // Eight events with 20 on each axis, 50,000,000 ns (50 ms) apart, so one burst covers 350
        // ms from the given start time.
        for (int i = 0; i < 8; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{20, 20, 20})
                    .setTimestamp(from + i * 50000000L).build());
        }
    }

    /** A vertical fling on the pager, between fractions of its height, beside the labels. */
    private void fling(float from, float to) {
        int h = main.mViewPager.getHeight();
        long t = SystemClock.uptimeMillis();
        // Splits the move into thirds; for 0.9 to 0.4 the points are 0.9, about 0.733, about 0.567
        // and 0.4 of the height, an upward fling.
        float[] ys = {from, from + (to - from) / 3, from + 2 * (to - from) / 3, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // x = 10 keeps the touch at the left edge, and the event times step 10 ms apart from
            // down to up.
            main.mViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 10, ys[i] * h, 0));
        }
    }

    /** Taps the pager where that owned door's widget draws its SETTINGS label above the frame. */
    private void tapSettingsLabel(DoorWidget widget) {
        float x = widget.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // Scans down the widget's centre line in 4 px steps, asking the widget itself which point
        // hits its SETTINGS label, then sends a down and an up 50 ms later to the pager at that
        // point.
        for (int y = 0; y < widget.getHeight(); y += 4) {
            if (widget.settingsButtonClicked(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))) {
                main.mViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                main.mViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no SETTINGS label");
    }

    private static Door serverDoor(String id) throws Exception {
        // Runs a full sync as the signed-in user and searches each device's doors; it returns null
        // if no door has that id.
        for (Device device : IxrizaAPI.sync().execute().body().devices()) {
            for (Door door : device.getDoors()) {
                if (door.getId().equals(id)) return door;
            }
        }
        return null;
    }

    private static String error(DoorWidget widget) throws Exception {
        Field f = DoorWidget.class.getDeclaredField("mErrorStr");
        f.setAccessible(true);
        // Reads the widget's private error text by reflection; trim drops surrounding whitespace
        // so it compares with the plain message.
        return ((String) f.get(widget)).trim();
    }

    private static Animator busyRing(DoorWidget widget) throws Exception {
        Field f = DoorWidget.class.getDeclaredField("indeterminateAnimator");
        f.setAccessible(true);
        return (Animator) f.get(widget);
    }

    private static int intField(Object target, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass would not be found.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(target);
    }
}
