/*
 * Drives UpdateWifiActivity through changing a Blackbox's network: picking or typing a network,
 * the WPS branch, and the hand-off to ConnectionActivity with its update wording. setUp resets
 * BlinkupController and grants location before the activity is built, so Continue starts a scan
 * with no permission prompt. status() reads what was sent through the controller's token status,
 * and top() reads the page in the Wi-Fi container. Further tests check that recreating the
 * activity keeps one page and that scan results wait while the app is stopped.
 */
package com.ixriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevel.blinkup.BlinkupController;
import com.drarevel.blinkup.TokenStatusCallback;
import com.ixriza.R;
import com.ixriza.TestHost;
import com.ixriza.ui.custom.UpdateWifiDialog;
import com.ixriza.ui.fragments.wifi.BlinkUpPrepareFragment;
import com.ixriza.ui.fragments.wifi.UpdateWifiFragment;
import com.ixriza.ui.fragments.wifi.UpdateWpsFragment;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;

/** A Blackbox's Wi-Fi update in UpdateWifiActivity, ending in ConnectionActivity. */
@RunWith(RobolectricTestRunner.class)
public class UpdateWifiTest {

    /**
     * Kept so tests can recreate, pause, stop and restart the same activity.
     */
    private ActivityController<UpdateWifiActivity> controller;
    private UpdateWifiActivity update;

    @Before
    public void setUp() {
        BlinkupController.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(UpdateWifiActivity.class).setup();
        update = controller.get();
    }

    @Test
    public void chosenNetworkIsSentAndConnectionSaysDone() throws Exception {
        assertTrue(top() instanceof UpdateWifiFragment);
        assertEquals("Update WiFi", text(top().getView(), R.id.title));

        WifiManager wifi = (WifiManager) update.getSystemService(Context.WIFI_SERVICE);
        // The SSID made of one space must be dropped like an empty one, which leaves only Cafe.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(" ", "00:11:22:33:44:56", "", -50, 2437),
                ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:57", "[WPA2-PSK]", -70, 2462)));
        click(top().getView(), R.id.continue_button);
        TestHost.waitFor(() -> update.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        UpdateWifiDialog dialog = (UpdateWifiDialog) update.getSupportFragmentManager().findFragmentByTag("dialog");
        ListView list = dialog.getView().findViewById(R.id.wifi_list);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        idle();
        assertFalse(dialog.isAdded());

        View page = top().getView();
        assertEquals("Cafe", ((EditText) page.findViewById(R.id.ssid)).getText().toString());
        // Showing the password swaps in the plain field, so the password is typed there.
        click(page, R.id.show_password_button);
        EditText plain = page.findViewById(R.id.plain_text);
        assertEquals(InputType.TYPE_CLASS_TEXT, plain.getInputType() & InputType.TYPE_MASK_CLASS);
        plain.setText("latte123");
        click(page, R.id.continue_button);
        assertTrue(top() instanceof BlinkUpPrepareFragment);
        // The typed password reaches BlinkUpPrepareFragment in its password argument, and the page
        // keeps the update title.
        assertEquals("latte123", top().getArguments().getString("password"));
        assertEquals("Update WiFi", text(top().getView(), R.id.title));

        click(top().getView(), R.id.begin_button);
        Intent next = shadowOf(update).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());
        JSONObject sent = status();
        assertEquals("Cafe", sent.getString("ssid"));
        assertTrue(sent.getBoolean("has_password"));

        // Built from the intent the begin tap started, so it gets the same extras, isUpdating
        // among them.
        ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class, next).setup().get();
        idle();
        View screen = connection.getWindow().getDecorView();
        assertEquals("Update WiFi", text(screen, R.id.title));
        assertEquals("CONNECTION SUCCEEDED", text(screen, R.id.status_title));
        assertEquals("Congrats! Your Blackbox WiFi settings have been successfully updated.",
                text(screen, R.id.status_description));
        assertEquals("DONE", text(screen, R.id.install_button));
        // In update mode DONE finishes the connection screen and starts nothing.
        click(screen, R.id.install_button);
        assertTrue(connection.isFinishing());
        assertEquals(null, shadowOf(connection).getNextStartedActivity());
    }

    @Test
    public void manualEntryThenWpsSendsNoNetwork() throws Exception {
        View page = top().getView();
        click(page, R.id.manual_button);
        EditText ssid = page.findViewById(R.id.ssid);
        assertTrue(ssid.isShown());
        assertEquals(InputType.TYPE_CLASS_TEXT, ssid.getInputType() & InputType.TYPE_MASK_CLASS);
        ssid.setText("HomeNet");
        // Continue with an SSID and no password leads to the page that offers WPS.
        click(page, R.id.continue_button);

        click(top().getView(), R.id.wps_button);
        assertTrue(top() instanceof UpdateWpsFragment);
        click(top().getView(), R.id.begin_button);
        assertTrue(top() instanceof BlinkUpPrepareFragment);
        click(top().getView(), R.id.begin_button);
        // The started intent carries isUpdating as true, which selects the update texts on the
        // connection screen.
        assertTrue(shadowOf(update).getNextStartedActivity().getBooleanExtra("isUpdating", false));
        JSONObject sent = status();
        assertEquals("wps", sent.getString("mode"));
        // getBoolean throws when the key is missing, so this also requires has_password to be
        // present and false, since no PIN was entered.
        assertFalse(sent.has("ssid") || sent.getBoolean("has_password"));
    }

    @Test
    public void turningThePhoneKeepsOnePage() {
        // recreate destroys and rebuilds the activity, as a rotation does; restoring must not add
        // a second page beside the restored one.
        update = controller.recreate().get();
        assertEquals(1, ((ViewGroup) update.findViewById(R.id.wifi_container)).getChildCount());
        assertTrue(top() instanceof UpdateWifiFragment);
    }

    @Test
    public void searchGoesOnAfterTheAppIsLeftAndResumed() throws Exception {
        click(top().getView(), R.id.continue_button);
        assertEquals("SEARCHING...", text(top().getView(), R.id.continue_button));

        // Home during the search: a scan that ends while the app is away opens nothing.
        controller.pause().saveInstanceState(new Bundle()).stop();
        WifiManager wifi = (WifiManager) update.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:57", "[WPA2-PSK]", -70, 2462)));
        // The results set here stay in the shadow WifiManager, so the second broadcast below sees
        // Cafe too.
        update.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        assertEquals(null, update.getSupportFragmentManager().findFragmentByTag("dialog"));

        // Back in the app, the next scan shows its networks.
        controller.restart().resume();
        // The search is still running after the restart, so this broadcast alone brings up the
        // dialog, with no new tap.
        update.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        assertTrue(update.getSupportFragmentManager().findFragmentByTag("dialog") instanceof UpdateWifiDialog);
    }

    /** What the Blackbox reports after the send (the stand-in's token status). */
    private static JSONObject status() throws Exception {
        // Only onSuccess fills the slot, so the wait ends once the controller reports the sent
        // network as JSON.
        final JSONObject[] out = new JSONObject[1];
        BlinkupController.getInstance().getTokenStatus(new TokenStatusCallback() {
            @Override public void onSuccess(JSONObject json) { out[0] = json; }
            @Override public void onError(String errorMsg) { }
            @Override public void onTimeout() { }
        });
        TestHost.waitFor(() -> out[0] != null);
        return out[0];
    }

    private Fragment top() {
        // The page now in R.id.wifi_container.
        return update.getSupportFragmentManager().findFragmentById(R.id.wifi_container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Each click is followed by running the main looper, so the next assertion sees its
        // result.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
