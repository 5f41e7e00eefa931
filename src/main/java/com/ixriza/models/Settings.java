/*
 * Holds the user's alert, time zone and security settings and moves them between a cache file,
 * local persistence and the server. cached reads back the copy that save writes under the name
 * "settings". save also stores the fingerprint, PIN lock and PIN values through Persist before
 * sending everything to the server.
 */
package com.ixriza.models;

import android.content.Context;
import android.util.Log;

import com.ixriza.persistence.Persist;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.BaseResponse;
import com.ixriza.service.response.SettingsResponse;
import com.ixriza.util.Cache;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class Settings implements Serializable {

    public String user_id = "12313131231231231";

    // Notifications
    public boolean door_open_alert_notification_enabled;
    public String door_open_alert_notification_tone;

    // Time
    public String time_zone;

    // Security
    public String pin_code;
    public boolean fingerprint_enabled;

    public boolean pin_code_lock_enabled;

    public Settings() {
        // Notifications
        door_open_alert_notification_enabled = true;
        door_open_alert_notification_tone = "door_open_2";

        // Time
        time_zone = "America/New_York";

        // Security
        pin_code = null;
        fingerprint_enabled = false;
        pin_code_lock_enabled = false;

    }

    /**
     * Alert, tone, time zone and PIN come from the server response, but the fingerprint and
     * PIN-lock switches come from Persist instead.
     */
    public Settings(SettingsResponse saved) {
        // Notifications
        door_open_alert_notification_enabled = saved.alertEnabled();
        door_open_alert_notification_tone = saved.alertTone();
        time_zone = saved.timezone();
        pin_code = saved.pinCode();


        fingerprint_enabled = Persist.fingerprintEnabled();

        pin_code_lock_enabled = Persist.pinCodeLockEnabled();
    }


    public boolean alertsEnabled() {
        return door_open_alert_notification_enabled;
    }

    public String alertTone() {
        return door_open_alert_notification_tone;
    }

    public static Settings cached(Context context) {
        // Without a context nothing can be read, so defaults are returned.
        if (context == null) {
            return new Settings();
        }
        try {
            return (Settings) Cache.readObjectFromFile(context, "settings");
        } catch (Exception e) {
            e.printStackTrace();
            return new Settings();
        }
    }

    public static void save(final Context context, final Settings settings) {
        Persist.enableFingerprint(settings.fingerprint_enabled);
        Persist.enablePinCodeLock(settings.pin_code_lock_enabled);
        Persist.savePin(settings.pin_code);

        // The cache is written before the network call, so local settings change even if the
        // server update fails.
        Cache.writeObjectToFile(context, settings, "settings");


        IxrizaAPI.updateSettings(settings).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                // The outcome is only logged; nothing is retried or rolled back.
                if (response.isSuccess()) {
                    Log.d("Settings", "Successfully saved!");
                } else {
                    Log.e("Settings", response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
