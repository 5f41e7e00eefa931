package com.ixriza.util;

import com.ixriza.models.Door;

import java.util.ArrayList;

/**
 * Texts about a blackbox that are derived from its door list.
 */
public class DeviceUtil {

    /**
     * The model follows the number of doors the blackbox controls, for example "2 Door Blackbox".
     * Null or no doors give plain "Blackbox".
     */
    public static String getBlackboxModel(ArrayList<Door> doors) {
        if (doors == null || doors.isEmpty()) {
            return "Blackbox";
        }
        return doors.size() + " Door Blackbox";
    }

    /**
     * The door names, comma separated, for example "Doors: Left, Right". Null or no doors give
     * "No doors".
     */
    public static String getDoorString(ArrayList<Door> doors) {
        if (doors == null || doors.isEmpty()) {
            return "No doors";
        }
        StringBuilder text = new StringBuilder(doors.size() == 1 ? "Door: " : "Doors: ");
        for (int i = 0; i < doors.size(); i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(doors.get(i).getName());
        }
        return text.toString();
    }
}
