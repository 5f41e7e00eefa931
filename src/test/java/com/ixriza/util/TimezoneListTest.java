/*
 * Checks that the timezone adapter loads its shipped list under Robolectric, with at least twelve
 * entries, and that the rows for New York and Kolkata show their GMT offsets as subtitles. It also
 * checks that an offset of 0 is written with a plus sign.
 */
package com.ixriza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.R;
import com.ixriza.adapters.TimezoneListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimezoneListTest {

    @Test
    public void shippedListLoadsAndRowsShowTheOffset() {
        Context app = RuntimeEnvironment.getApplication();
        TimezoneListAdapter adapter = new TimezoneListAdapter(app);
        // The lower bound only checks that the list loaded; it does not check an exact count.
        assertTrue(adapter.getCount() >= 12);

        int found = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            String name = adapter.getItem(i).timezone_name;
            if (name.equals("America/New_York") || name.equals("Asia/Kolkata")) {
                // A null convertView makes the adapter build a new row, and the FrameLayout gives
                // it a parent to inflate against.
                View row = adapter.getView(i, null, new FrameLayout(app));
                String subtitle = ((TextView) row.findViewById(R.id.subtitle)).getText().toString();
                // The expected text does not change with the date, so this passes only while the
                // row's offset does not move with daylight saving. Kolkata's half hour shows up as
                // :30.
                assertEquals(name.equals("Asia/Kolkata") ? "GMT+5:30" : "GMT-5:00", subtitle);
                found++;
            }
        }
        // The settings default zone is in the list
        assertEquals(2, found);
        // Zero is written as +0:00, not with a minus sign.
        assertEquals("GMT+0:00", TimeZoneUtil.getOffset(0));
    }
}
