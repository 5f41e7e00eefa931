/*
 * Holds one door's alert switch and tone, either with defaults or copied from a server response.
 */
package com.ixriza.models;

import com.ixriza.service.response.DoorSettingsResponse;

import java.io.Serializable;

public class DoorSettings implements Serializable {

    public boolean door_toggle_notification_enabled;
    public String door_toggle_notification_tone;
    public String door_id;

    public DoorSettings() {
        door_toggle_notification_enabled = false;
        door_toggle_notification_tone = "door_open_2";
        door_id = "";
    }

    public DoorSettings(DoorSettingsResponse settingsResponse) {
        door_toggle_notification_enabled = settingsResponse.alertEnabled();
        door_toggle_notification_tone = settingsResponse.alertTone();
        // Both constructors leave door_id empty; it is not read from the response.
        door_id = "";
    }
}
