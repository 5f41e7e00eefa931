/*
 * Wraps a settings reply whose data is a list of Payload, and reads the time zone, PIN code and
 * door-open alert fields from its first element.
 */
package com.ixriza.service.response;

import java.io.Serializable;
import java.util.ArrayList;

public class SettingsResponse extends BaseResponse implements Serializable {

    private ArrayList<Payload> data;

    public String alertTone(){
        try {
            return data.get(0).door_open_alert_notification_tone;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null or empty list throws inside the try and is caught, so this returns false and the
     * string getters return null.
     */
    public boolean alertEnabled(){
        try {
            return data.get(0).door_open_alert_notification_enabled;
        } catch (Exception e) {
            return false;
        }
    }

    public String timezone(){
        try {
            return data.get(0).time_zone;
        } catch (Exception e) {
            return null;
        }
    }

    public String pinCode() {
        try {
            return data.get(0).pin_code;
        } catch (Exception e) {
            return null;
        }
    }
}
