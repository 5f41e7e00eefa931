/*
 * Hosts UpdateWifiFragment in wifi_container and forwards each activity result to the shared
 * blinkup controller, with this activity as the context. Calligraphy wraps the base context so the
 * inflated views follow its font settings, and returning false from onCreateOptionsMenu keeps the
 * menu hidden.
 */
package com.ixriza.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.drarevel.blinkup.BlinkupController;
import com.ixriza.R;
import com.ixriza.ui.fragments.wifi.UpdateWifiFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UpdateWifiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_wifi);

        // Places UpdateWifiFragment in wifi_container once; after a re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wifi_container, UpdateWifiFragment.newInstance()).commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping happens before the layout and fragment are inflated, so Calligraphy's font
        // handling applies to them.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code, the result code and the data are passed through unchanged, together
        // with this activity.
        BlinkupController.getInstance().handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
