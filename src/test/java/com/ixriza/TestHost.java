package com.ixriza;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.ixriza.persistence.Persist;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.LoginResponse;
import com.ixriza.stubs.keystore.AndroidKeyStoreProvider;
import com.ixriza.stubserver.IxrizaStubServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

/**
 * What the phone and the cloud give the app: the stand-in API server (started once, on a free
 * port, and named to the app through ixriza.staging.url) and the AndroidKeyStore provider.
 */
public final class TestHost {

    private static IxrizaStubServer server;

    public static synchronized IxrizaStubServer server() {
        if (server == null) {
            server = IxrizaStubServer.start(0);
            System.setProperty("ixriza.staging.url", server.baseUrl());
        }
        AndroidKeyStoreProvider.install();
        return server;
    }

    /** Seed data again, no stored values, no cached settings. */
    public static void reset() {
        server().reset();
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        app.deleteFile("settings");
        // Singletons outlive a test in Robolectric's reused sandbox: the earlier tests'
        // fragments stay registered for broadcasts, and ButterKnife's click gate can stay shut
        // when the looper is reset before its re-enabling runnable ran.
        try {
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in through the API and stores what LoginFragment stores. */
    public static void signIn(String email, String password) throws Exception {
        server();
        LoginResponse body = IxrizaAPI.login(email, password).execute().body();
        assertNotNull("no token for " + email, body.token());
        Persist.showOwnedDoors(true);
        Persist.saveToken(body.token());
        Persist.saveUserId(body.userid);
        Persist.saveEmail(email);
        Persist.savePassword(password);
        Persist.walkthroughShown(true);
    }

    /** Runs the main looper until the condition holds; fails after about ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            Thread.sleep(20);
        }
    }
}
