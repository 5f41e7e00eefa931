// Stand-in for DrareVel's BlinkUp SDK controller (device provisioning: the phone flashes Wi-Fi
// settings to a Blackbox, which then reports to DrareVel's server), which no registry here
// serves. It keeps the network it was asked to send, refuses an empty API key through the
// ServerErrorHandler, opens intentBlinkupComplete once the send is done, and answers
// getTokenStatus from what it holds, on the main looper as the real polling does. Host side:
// setDeviceReachesServer(false) makes a poll after a send time out, reset() forgets everything.
package com.drarevel.blinkup;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class BlinkupController {

    private static BlinkupController instance;
    private static boolean deviceReachesServer = true;

    // Opened when a send completes.
    public Intent intentBlinkupComplete;

    private String sentSsid;
    private String sentPassword;
    private boolean sentWps;
    private boolean sent;
    private boolean cleared;
    private Handler poller;

    public static BlinkupController getInstance() {
        if (instance == null) {
            instance = new BlinkupController();
        }
        return instance;
    }

    // Host side: whether a device that was sent settings reports to the server (false: polls end
    // in onTimeout).
    public static void setDeviceReachesServer(boolean reaches) {
        deviceReachesServer = reaches;
    }

    // Host side: a fresh controller, nothing sent, the device reaching the server.
    public static void reset() {
        if (instance != null) {
            instance.cancelTokenStatusPolling();
        }
        instance = null;
        deviceReachesServer = true;
    }

    public void setupDevice(Activity activity, String ssid, String password, String apiKey,
                            ServerErrorHandler errorHandler) {
        send(activity, ssid, password, false, apiKey, errorHandler);
    }

    // WPS: no SSID; password is the optional WPS PIN.
    public void setupDevice(Activity activity, String password, String apiKey,
                            ServerErrorHandler errorHandler) {
        send(activity, null, password, true, apiKey, errorHandler);
    }

    private void send(Activity activity, String ssid, String password, boolean wps, String apiKey,
                      ServerErrorHandler errorHandler) {
        if (apiKey == null || apiKey.trim().length() == 0) {
            errorHandler.onError("Invalid API key");
            return;
        }
        sentSsid = ssid;
        sentPassword = password;
        sentWps = wps;
        sent = true;
        cleared = false;
        if (intentBlinkupComplete != null) {
            activity.startActivity(intentBlinkupComplete);
        }
    }

    // Flashes "forget the network" to the device.
    public void clearDevice(Activity activity) {
        sentSsid = null;
        sentPassword = null;
        sent = false;
        cleared = true;
    }

    public void getTokenStatus(final TokenStatusCallback callback) {
        cancelTokenStatusPolling();
        poller = new Handler(Looper.getMainLooper());
        poller.post(new Runnable() {
            @Override
            public void run() {
                if (!sent) {
                    callback.onError(cleared ? "The Blackbox's network settings were cleared."
                            : "No network settings have been sent to a Blackbox.");
                    return;
                }
                if (!deviceReachesServer) {
                    callback.onTimeout();
                    return;
                }
                try {
                    JSONObject info = new JSONObject();
                    info.put("mode", sentWps ? "wps" : "wifi");
                    if (sentSsid != null) {
                        info.put("ssid", sentSsid);
                    }
                    info.put("has_password", sentPassword != null && sentPassword.length() > 0);
                    callback.onSuccess(info);
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        });
    }

    public void cancelTokenStatusPolling() {
        if (poller != null) {
            poller.removeCallbacksAndMessages(null);
            poller = null;
        }
    }

    // The stand-in opens no flashing screen of its own, so no result of its comes back here.
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
