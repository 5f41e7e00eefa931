// Stand-in for OneSignal's OSNotification (see OneSignal.java).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
}
