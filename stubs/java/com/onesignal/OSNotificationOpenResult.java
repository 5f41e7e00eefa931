// Stand-in for OneSignal's OSNotificationOpenResult (see OneSignal.java): what was opened and how.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
