package com.ixriza.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.App;
import com.ixriza.models.Timezone;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The time zones a user can pick, read from the list shipped in assets/timezones.json. Offsets
 * are in minutes from GMT.
 */
public class TimeZoneUtil {

    private static final String TIMEZONES_FILE = "timezones.json";

    public static ArrayList<Timezone> getTimezones() throws IOException {
        Reader reader = new InputStreamReader(App.getContext().getAssets().open(TIMEZONES_FILE), "UTF-8");
        try {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<Timezone>>() {}.getType());
        } finally {
            reader.close();
        }
    }

    /**
     * The subtitle text of an offset in minutes, for example -300 gives "GMT-5:00" and 330 gives
     * "GMT+5:30".
     */
    public static String getOffset(int offset) {
        int minutes = Math.abs(offset);
        return String.format(Locale.US, "GMT%s%d:%02d", offset < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }
}
