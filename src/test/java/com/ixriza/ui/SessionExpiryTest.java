/*
 * Checks recovery from a token the server does not know. After a real sign-in the stored token is
 * overwritten, and opening the main screen must end with the pager visible and holding two pages,
 * a new token stored and the first door's name shown. The wait gives the second sign-in and the
 * sync time to finish while the main looper runs.
 */
package com.ixriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixriza.R;
import com.ixriza.TestHost;
import com.ixriza.persistence.Persist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    // A token the server no longer knows makes MainFragment sign in again with the stored email
    // and password, then sync and show Alice's doors.
    @Test
    public void unknownTokenSignsInAgainAndShowsDoors() throws Exception {
        TestHost.signIn("alice@example.com", "secret1");
        // Only the token is replaced, so the email and password stored by signIn remain for the
        // second sign-in.
        Persist.saveToken("expired-token");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        TestHost.waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getVisibility() == View.VISIBLE);

        // A token different from the planted one shows that a fresh sign-in took place, not just a
        // retry with the old token.
        assertNotEquals("expired-token", Persist.getToken());
        TextView doorName = (TextView) activity.findViewById(R.id.door_name);
        assertEquals("Main Garage", doorName.getText().toString());
    }
}
