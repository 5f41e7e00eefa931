/*
 * Holds one door open or close event and turns its stored timestamp, in seconds, into local time
 * and date text for a chosen time zone. getDescription combines the state, the first user's full
 * name and getDate into one sentence.
 */
package com.ixriza.models;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Event implements Serializable {
    private String door_id;
    private String door_name;
    private String toggle_date_time;
    private String door_state;
    private ArrayList<User> user;
    private boolean was_success;

    public String getDoorId() {
        return door_id;
    }

    public boolean wasSuccess() {
        return was_success;
    }

    public String getDoorState() {
        return door_state;
    }

    public boolean wasOpen() {
        return door_state.equalsIgnoreCase("OPEN");
    }

    public boolean wasClose() {
        return door_state.equalsIgnoreCase("CLOSED");
    }


    /**
     * Returns the first user of the list, or null when the list is empty.
     */
    public User getUser() {
        if (user.size() > 0) {
            return user.get(0);
        }
        return null;
    }

    public String getTime(String timeZone) {
        try {
            // An id that TimeZone.getTimeZone does not recognize yields GMT instead of failing.
            DateTimeZone zone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZone));
            // toggle_date_time holds seconds as text, so "90" becomes 90000 ms; a null or
            // non-numeric value throws, is caught below and gives an empty string.
            DateTime loginDateTime = new DateTime(Long.parseLong(toggle_date_time) * 1000L).withZone(zone);
            // Prints like "3:05 PM".
            DateTimeFormatter formatter = DateTimeFormat.forPattern("h:mm aa");
            Log.d("Event", "Time = " + formatter.print(loginDateTime));
            return formatter.print(loginDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public String getDate(String timeZone) {
        try {
            DateTimeZone zone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZone));
            DateTime loginDateTime = new DateTime(Long.parseLong(toggle_date_time) * 1000L).withZone(zone);
            // Month and day without leading zeros or year.
            DateTimeFormatter formatter = DateTimeFormat.forPattern("M/d");
            Log.d("Event", "Date = " + formatter.print(loginDateTime));
            return formatter.print(loginDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public String getDescription(String timezone) {
        // Any state other than OPEN reads as "closed".
        return "Door " + (wasOpen() ? "opened" : "closed") + " by " + getUser().getFullName() + " on " + getDate(timezone);
    }
}
