/*
 * Wraps a door settings reply whose data is a list of Payload, and each accessor reads the door
 * toggle notification fields from its first element.
 */
package com.ixriza.service.response;

import java.io.Serializable;
import java.util.ArrayList;

public class DoorSettingsResponse extends BaseResponse implements Serializable {

    private ArrayList<Payload> data;

    /**
     * A null or empty list throws inside the try and is caught, so this returns null and
     * alertEnabled returns false.
     */
    public String alertTone(){
        try {
            return data.get(0).door_toggle_notification_tone;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean alertEnabled(){
        try {
            return data.get(0).door_toggle_notification_enabled;
        } catch (Exception e) {
            return false;
        }
    }

    public String doorId(){
        try {
            return data.get(0).door_id;
        } catch (Exception e) {
            return null;
        }
    }
}
