// Stand-in for OneSignal's OSNotificationAction (see OneSignal.java): a tap on the body
// (Opened) or on an action button (ActionTaken, with the button's id).
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened,
        ActionTaken
    }

    public ActionType type;
    public String actionID;
}
