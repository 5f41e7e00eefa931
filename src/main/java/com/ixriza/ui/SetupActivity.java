/*
 * Hosts the setup layout and forwards each activity result to the shared blinkup controller,
 * passing this activity as the context, while Calligraphy wraps the base context for fonts.
 */
package com.ixriza.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import com.drarevel.blinkup.BlinkupController;
import com.ixriza.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SetupActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping happens here, before any view is inflated, so that Calligraphy's font handling
        // applies to this layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BlinkupController.getInstance().handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
