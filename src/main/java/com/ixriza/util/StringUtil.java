package com.ixriza.util;

public class StringUtil {

    /**
     * True for one or more ASCII digits and nothing else. Null, empty, signs and points give false.
     */
    public static boolean isNumeric(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
