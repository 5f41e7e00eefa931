/*
 * Calls the app's opened-notification handler directly through OneSignal.deliverOpened with
 * hand-built results, and checks the exact messages it logs under the "OneSignalExample" tag. The
 * first case is an action button with custom JSON while the app is in focus. The second is a body
 * tap with no button id or data while the app is not in focus. The log buffer is cleared between
 * the two cases, so each check sees only its own lines.
 */
package com.ixriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** App registers its opened-notification handler at start; it logs each open. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void openedNotificationIsLogged() throws Exception {
        // An action button with custom data, while the app is in front.
        assertTrue(OneSignal.deliverOpened(opened(OSNotificationAction.ActionType.ActionTaken, "open_door",
                new JSONObject().put("door", "3001"), true)));
        // The list has one element, so the button id, the data after a newline and the focus flag
        // all come from a single log call.
        assertEquals("[Button pressed with id: open_door, Full additionalData:\n{\"door\":\"3001\"}, App in focus: true]",
                logs().toString());

        // The body tapped, no custom data.
        ShadowLog.clear();
        assertTrue(OneSignal.deliverOpened(opened(OSNotificationAction.ActionType.Opened, null, null, false)));
        // With a null button id and null data, only the focus part is logged.
        assertEquals("[App in focus: false]", logs().toString());
    }

    /**
     * Fields not set here keep the defaults of the OneSignal classes. The button and data may be
     * null, as in the body-tap case.
     */
    private static OSNotificationOpenResult opened(OSNotificationAction.ActionType type, String button,
                                                   JSONObject data, boolean inFocus) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = type;
        result.action.actionID = button;
        result.notification = new OSNotification();
        result.notification.isAppInFocus = inFocus;
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        return result;
    }

    private static List<String> logs() {
        List<String> out = new ArrayList<>();
        // Only this tag is read, so framework logging cannot break the exact string compares.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) {
            out.add(item.msg);
        }
        return out;
    }
}
