// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal 3.x), which no registry here
// serves. It keeps the handler that init registered and the tags sent; the host delivers an
// opened notification with deliverOpened and reads the tags with sentTags.
package com.onesignal;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private NotificationOpenedHandler openedHandler;

        Builder() {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public void init() {
            OneSignal.openedHandler = openedHandler;
        }
    }

    private static NotificationOpenedHandler openedHandler;
    private static final Map<String, String> tags = new LinkedHashMap<>();

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    // Host side: what the push service does when the user opens a notification. Returns false
    // when no handler has been registered by init.
    public static boolean deliverOpened(OSNotificationOpenResult result) {
        if (openedHandler == null) {
            return false;
        }
        openedHandler.notificationOpened(result);
        return true;
    }

    // Host side: the tags sent so far (live; clear it to start afresh).
    public static Map<String, String> sentTags() {
        return tags;
    }
}
