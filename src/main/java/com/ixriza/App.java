/*
 * Application subclass that keeps a static reference to itself, registers a OneSignal handler for
 * opened notifications, and sets the default Calligraphy font. The handler only writes log lines:
 * the pressed action button id, any extra payload data, and whether the app was in focus.
 */
package com.ixriza;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {
    private static App mInstance;

    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so getContext returns null only if called before
        // onCreate has run.
        mInstance = this;
        OneSignal.startInit(this).setNotificationOpenedHandler(new IxrizaNotificationOpenedHandler()).init();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Gibson_Regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public static Context getContext() {
        return mInstance;
    }


    private class IxrizaNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotification notification = result.notification;

            JSONObject data = notification.payload.additionalData;

            OSNotificationAction.ActionType actionType = result.action.type;
            // The button id is logged only for the ActionTaken type; other open types skip this
            // line.
            if (actionType == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

            // additionalData may be null when no extra data was sent, hence the check before
            // calling toString.
            if (data != null) {
                Log.d("OneSignalExample", "Full additionalData:\n" + data.toString());
            }

            Log.d("OneSignalExample", "App in focus: " + notification.isAppInFocus);
        }
    }
}
