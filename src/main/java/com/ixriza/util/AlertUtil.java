package com.ixriza.util;

import java.util.ArrayList;

/**
 * The door-open alert tones. Each name is a sound in res/raw.
 */
public class AlertUtil {

    public static ArrayList<String> tones() {
        ArrayList<String> tones = new ArrayList<>();
        tones.add("door_open_1");
        tones.add("door_open_2");
        tones.add("door_open_3");
        return tones;
    }

    /**
     * The display name of a tone file: underscores become spaces and each word starts upper case,
     * so "door_open_2" gives "Door Open 2". Null gives an empty name.
     */
    public static String nameFromFilename(String filename) {
        if (filename == null) {
            return "";
        }
        StringBuilder name = new StringBuilder();
        for (String word : filename.split("_")) {
            if (word.length() == 0) {
                continue;
            }
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
