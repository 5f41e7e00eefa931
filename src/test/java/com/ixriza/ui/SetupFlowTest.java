/*
 * Drives SetupActivity, reached from the login screen's setup button, through code entry, code
 * scanning, network choice, WPS and the BlinkUp step that hands off to ConnectionActivity. Each
 * test starts with host state and BlinkupController reset. status() reads what was sent through
 * the controller's token status. Pages are read from the setup container through top(), and every
 * click runs the main looper so page changes have landed before assertions. Scans are faked by
 * putting results into the shadow WifiManager and, where needed, by granting permissions and
 * delivering the permission result by hand.
 */
package com.ixriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevel.blinkup.BlinkupController;
import com.drarevel.blinkup.TokenStatusCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixriza.R;
import com.ixriza.TestHost;
import com.ixriza.ui.custom.WifiDialog;
import com.ixriza.ui.fragments.install.BlinkUpPrepareFragment;
import com.ixriza.ui.fragments.install.CodeScanFragment;
import com.ixriza.ui.fragments.install.SetupWifiFragment;
import com.ixriza.ui.fragments.install.SetupWpsFragment;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;

/** Code entry and scan, network choice and BlinkUp in SetupActivity. */
@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {

    /**
     * A valid code of exactly 16 characters; dropping its first character gives the 15-character
     * case.
     */
    private static final String CODE = "ABCD1234EFGH5678";

    private ActivityController<SetupActivity> controller;
    private FragmentActivity setup;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        // Clears what earlier tests sent, so status() only sees this test's send.
        BlinkupController.reset();
        // Opened from the login screen's setup button.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Starting from the login screen gives SetupActivity the same intent the app builds,
        // extras included.
        click(login.getWindow().getDecorView(), R.id.setup_button);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(SetupActivity.class, intent).setup();
        setup = controller.get();
    }

    @Test
    public void codeMustHaveSixteenCharacters() {
        TextView error = setup.findViewById(R.id.error_message);
        EditText code = setup.findViewById(R.id.blackbox_code);
        // The keyboard is told the field takes text.
        assertEquals(InputType.TYPE_CLASS_TEXT, code.getInputType() & InputType.TYPE_MASK_CLASS);

        // Whitespace alone counts as no code at all, not as a three-character code.
        code.setText("   ");
        click(R.id.verify_button);
        assertEquals("You must enter your Blackbox code.", error.getText().toString());
        assertTrue(error.isShown());

        // Fifteen characters fail the length check, and the page stays on code entry.
        code.setText(CODE.substring(1));
        click(R.id.verify_button);
        assertEquals("The Blackbox code must be 16 exactly characters.", error.getText().toString());
        assertFalse(top() instanceof SetupWifiFragment);

        code.setText(CODE);
        click(R.id.verify_button);
        // A valid code hides the error and moves on to the Wi-Fi page.
        assertFalse(error.isShown());
        assertTrue(top() instanceof SetupWifiFragment);
        assertTrue(top().getView().isShown());
    }

    @Test
    public void scannedCodeFillsTheField() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.scan_button);
        assertTrue(top() instanceof CodeScanFragment);

        // Camera frames showing the code's QR symbol, fed until the scanner decodes one.
        final Camera camera = Camera.open();
        // Camera.open returns Robolectric's camera, whose preview size sets the frame dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The symbol's side is a third of the shorter side; for a 320 by 240 preview that is 80
        // pixels, centred with offsets of 120 across and 80 down.
        int w = size.width, h = size.height, side = Math.min(w, h) / 3;
        BitMatrix qr = new QRCodeWriter().encode(CODE, BarcodeFormat.QR_CODE, side, side);
        // A YUV 4:2:0 frame holds w*h luminance bytes plus half as many for colour, so w*h*3/2 in
        // all; 0xFF makes it white, and dark modules are written as 0 into the luminance plane
        // only.
        final byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // The index is row-major: row y plus the vertical offset, column x plus the
                // horizontal one, which is row y+80 and column x+120 in the 320 by 240 example.
                if (qr.get(x, y)) frame[(y + (h - side) / 2) * w + x + (w - side) / 2] = 0;
            }
        }
        final ZXingScannerView scanner = setup.findViewById(R.id.scanner_view);
        final EditText code = setup.findViewById(R.id.blackbox_code);
        // One frame may not decode, so the same frame is fed on every wait check until the field
        // holds the code.
        TestHost.waitFor(() -> {
            scanner.onPreviewFrame(frame, camera);
            return CODE.equals(code.getText().toString());
        });
        // After a decode the scan page closes and the code entry field shows again.
        TestHost.waitFor(() -> !(top() instanceof CodeScanFragment));
        assertTrue(code.isShown());
    }

    @Test
    public void chosenNetworkGoesToBlinkUpAndOnToConnection() throws Exception {
        toWifiPage();
        final View page = top().getView();
        EditText ssid = page.findViewById(R.id.ssid);
        EditText password = page.findViewById(R.id.password);
        EditText plain = page.findViewById(R.id.plain_text);
        TextView manual = page.findViewById(R.id.manual_button);
        final TextView proceed = page.findViewById(R.id.continue_button);

        // Enter manually shows the fields, a second tap hides them again.
        click(page, R.id.manual_button);
        assertTrue(ssid.isShown() && password.isShown());
        // The plain-text input class means the keyboard offers ordinary text for the SSID.
        assertEquals(InputType.TYPE_CLASS_TEXT, ssid.getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals("SEARCH NEARBY", manual.getText().toString());
        assertEquals("CONTINUE", proceed.getText().toString());
        click(page, R.id.manual_button);
        assertFalse(ssid.isShown() || password.isShown());
        assertEquals("CHOOSE NETWORK", proceed.getText().toString());

        // Choose network scans once location is granted; blank SSIDs are not offered.
        WifiManager wifi = (WifiManager) setup.getSystemService(Context.WIFI_SERVICE);
        // Three results: one with a blank SSID that must be dropped, and an open network with
        // empty capabilities.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412),
                ShadowScanResult.newInstance("", "00:11:22:33:44:56", "[WPA2-PSK]", -50, 2437),
                ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:57", "", -70, 2462)));
        // Location is not granted yet, so the tap asks for it and shows the searching label
        // meanwhile.
        click(page, R.id.continue_button);
        assertEquals("SEARCHING...", proceed.getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(setup).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Robolectric does not answer permission requests itself, so the test grants them and
        // calls onRequestPermissionsResult with the request's own code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        setup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The scan and its dialog arrive asynchronously; the dialog is found by its tag.
        TestHost.waitFor(() -> setup.getSupportFragmentManager().findFragmentByTag("dialog") != null);

        WifiDialog dialog = (WifiDialog) setup.getSupportFragmentManager().findFragmentByTag("dialog");
        ListView list = dialog.getView().findViewById(R.id.wifi_list);
        // Two entries in scan order with the blank one removed: HomeNet, then Cafe.
        assertEquals(2, list.getCount());
        assertEquals("Cafe", list.getItemAtPosition(1));
        // Choosing HomeNet closes the dialog, fills the SSID, shows the password field and sets
        // the button back to CONTINUE.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertEquals("HomeNet", ssid.getText().toString());
        assertTrue(password.isShown());
        assertEquals("CONTINUE", proceed.getText().toString());

        // Show password swaps the masked field for the plain one and back, keeping the text.
        password.setText("hunter22");
        click(page, R.id.show_password_button);
        assertTrue(plain.isShown() && !password.isShown());
        assertEquals(InputType.TYPE_CLASS_TEXT, plain.getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals("hunter22", plain.getText().toString());
        click(page, R.id.show_password_button);
        assertTrue(password.isShown() && !plain.isShown());
        assertEquals("hunter22", password.getText().toString());

        // Continue hands on what was typed, in the plain field too.
        click(page, R.id.show_password_button);
        plain.setText("hunter23");
        // Continue takes the password from the field now shown, here the plain one, and passes it
        // to BlinkUpPrepareFragment in its password argument.
        click(page, R.id.continue_button);
        assertTrue(top() instanceof BlinkUpPrepareFragment);
        assertEquals("hunter23", top().getArguments().getString("password"));
        assertEquals("Setup Blackbox", ((TextView) top().getView().findViewById(R.id.title)).getText().toString());

        // Begin sends SSID and password with the API key and opens the connection screen.
        click(top().getView(), R.id.begin_button);
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());
        // The controller reports the mode, the SSID and whether a password came with it.
        JSONObject sent = (JSONObject) status();
        assertEquals("wifi", sent.getString("mode"));
        assertEquals("HomeNet", sent.getString("ssid"));
        assertTrue(sent.getBoolean("has_password"));
    }

    @Test
    public void wpsSendsNoNetworkAndClearForgetsIt() throws Exception {
        toWifiPage();
        View page = top().getView();
        click(page, R.id.manual_button);
        ((EditText) page.findViewById(R.id.ssid)).setText("HomeNet");
        click(page, R.id.continue_button);

        click(top().getView(), R.id.wps_button);
        assertTrue(top() instanceof SetupWpsFragment);
        ((EditText) top().getView().findViewById(R.id.pin_code)).setText("12345670");
        click(top().getView(), R.id.begin_button);
        assertTrue(top() instanceof BlinkUpPrepareFragment);

        click(top().getView(), R.id.begin_button);
        assertEquals(ConnectionActivity.class.getName(),
                shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        JSONObject sent = (JSONObject) status();
        assertEquals("wps", sent.getString("mode"));
        assertFalse(sent.has("ssid"));
        assertTrue(sent.getBoolean("has_password"));

        // After clearing, the controller answers through onError, so status() returns a String.
        click(top().getView(), R.id.clear_button);
        assertTrue(status() instanceof String);
    }

    @Test
    public void scanEndingAfterTheScreenClosedIsIgnored() {
        // Granted up front, so the tap starts the scan without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        toWifiPage();
        click(top().getView(), R.id.continue_button);
        assertEquals("SEARCHING...", ((TextView) top().getView().findViewById(R.id.continue_button)).getText().toString());

        // The user backs out before the scan ends; its networks then reach no screen.
        controller.pause().stop().destroy();
        WifiManager wifi = (WifiManager) setup.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412)));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    private void toWifiPage() {
        ((EditText) setup.findViewById(R.id.blackbox_code)).setText(CODE);
        click(R.id.verify_button);
    }

    /** What the Blackbox reports after the last send (the stand-in's token status). */
    private static Object status() throws Exception {
        // A one-element array lets the anonymous callback hand back either the JSON object or the
        // error string; onTimeout leaves it null, so the wait goes on.
        final Object[] out = new Object[1];
        BlinkupController.getInstance().getTokenStatus(new TokenStatusCallback() {
            @Override public void onSuccess(JSONObject json) { out[0] = json; }
            @Override public void onError(String errorMsg) { out[0] = errorMsg; }
            @Override public void onTimeout() { }
        });
        TestHost.waitFor(() -> out[0] != null);
        return out[0];
    }

    /** The page last placed in the setup container. */
    private Fragment top() {
        // Reads the R.id.fragment container, which holds one page at a time.
        return setup.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private void click(int id) {
        // Clicks within the whole window, for views that belong to no single page.
        click(setup.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        // Runs the looper after each click so page changes and dialogs are in place.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
