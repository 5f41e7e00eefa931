/*
 * One flat data record shared by all response types: each reply fills only the fields it uses, and
 * fields never assigned keep the Java defaults of null and false.
 */
package com.ixriza.service.response;

import com.ixriza.models.Device;
import com.ixriza.models.Event;
import com.ixriza.models.User;

import java.io.Serializable;
import java.util.ArrayList;

public class Payload implements Serializable{
    // Sync response
    public ArrayList<Device> devices;

    // History response
    public ArrayList<Event> toggle_events;

    // Users
    public ArrayList<User> users;

    // Login response
    public String authentication_token;

    // Settings response
    public String time_zone;
    public String pin_code;

    // Door alert response
    public boolean door_toggle_notification_enabled;
    public String door_toggle_notification_tone;

    /**
     * SettingsResponse reads this door-open alert pair, while DoorSettingsResponse reads the
     * toggle pair above.
     */
    public boolean door_open_alert_notification_enabled;
    public String door_open_alert_notification_tone;

    public String door_id;

    public String expiration_date;
}
