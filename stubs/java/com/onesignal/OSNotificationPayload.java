// Stand-in for OneSignal's OSNotificationPayload (see OneSignal.java): the custom data sent.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    // Null when the notification carried no custom data.
    public JSONObject additionalData;
}
