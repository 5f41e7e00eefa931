/*
 * Wraps a TimeZone and labels it with its whole-hour standard offset and a shortened id.
 */
package com.ixriza.models;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SupportedTimeZone {
    private TimeZone timeZone;
    public long gmtOffset;
    public String displayName;
    public String timezoneId;

    public SupportedTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        this.timeZone.useDaylightTime();
        displayName = timeZone.getDisplayName();
        timezoneId = timeZone.getID();
        int offsetInMillis = timeZone.getRawOffset();
        // The raw offset leaves out daylight time; -18000000 ms gives -5, and America/New_York is
        // labeled "(GMT-5:00) New York".
        gmtOffset = TimeUnit.HOURS.convert(offsetInMillis, TimeUnit.MILLISECONDS);
    }

    public String getLabel() {
        return "(GMT" + (gmtOffset >= 0 ? "+" : "") + gmtOffset + ":00) " + timezoneId.replace("America/", "").replace("_"," ");
    }
}
