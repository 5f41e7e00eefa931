/*
 * Checks how Settings moves between the local cache file, Persist and the server. After a reset
 * the cache gives the defaults. After sign-in, a save writes the cache and copies the security
 * flags and the PIN into Persist. Settings built from the server response take their other fields
 * from the server, but read the fingerprint and PIN-lock flags from Persist, so a local change
 * made after the upload wins. Saving a null PIN clears it from both Persist and the cache.
 */
package com.ixriza.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixriza.TestHost;
import com.ixriza.persistence.Persist;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.SettingsResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    /**
     * reset deletes the "settings" file and clears the default preferences, so the first cached
     * call finds no file.
     */
    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void savedSettingsReadBackWithSecurityFlagsFromPersist() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No cache file yet: the defaults
        Settings settings = Settings.cached(app);
        assertEquals("door_open_2", settings.alertTone());
        assertEquals("America/New_York", settings.time_zone);
        assertFalse(settings.fingerprint_enabled);

        TestHost.signIn("alice@example.com", "secret1");
        settings.door_open_alert_notification_tone = "door_open_3";
        settings.time_zone = "Europe/London";
        settings.pin_code = "1234";
        settings.fingerprint_enabled = true;
        settings.pin_code_lock_enabled = true;
        // The local checks below pass at once, while the server copy is polled for further down,
        // so the upload is not awaited here.
        Settings.save(app, settings);

        Settings cached = Settings.cached(app);
        assertEquals("door_open_3", cached.alertTone());
        assertEquals("Europe/London", cached.time_zone);
        assertEquals("1234", cached.pin_code);
        assertTrue(cached.fingerprint_enabled && cached.pin_code_lock_enabled);
        assertTrue(Persist.fingerprintEnabled() && Persist.pinCodeLockEnabled());
        assertTrue(Persist.hasPin());
        assertEquals("1234", Persist.getPin());

        // The server copy gives the rest; the flags come from Persist, also after a local change
        TestHost.waitFor(() -> "door_open_3".equals(IxrizaAPI.refreshSettings().execute().body().alertTone()));
        SettingsResponse saved = IxrizaAPI.refreshSettings().execute().body();
        // Fingerprint is turned off only in Persist, after the upload. The server still holds
        // true, yet the constructed settings get false.
        Persist.enableFingerprint(false);
        Settings fromServer = new Settings(saved);
        assertEquals("Europe/London", fromServer.time_zone);
        assertEquals("1234", fromServer.pin_code);
        assertFalse(fromServer.fingerprint_enabled);
        assertTrue(fromServer.pin_code_lock_enabled);

        // A cleared pin leaves no pin behind
        fromServer.pin_code = null;
        // The PIN must be removed from Persist, not just from the cached file.
        Settings.save(app, fromServer);
        assertFalse(Persist.hasPin());
        assertNull(Settings.cached(app).pin_code);
    }
}
