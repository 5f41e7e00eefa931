package com.ixriza.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixriza.R;
import com.ixriza.ui.fragments.WalkthroughFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shown once, after the first sign-in. Hosts WalkthroughFragment, which hands over to
 * InitialFragment in the same container when the clip ends.
 */
public class WalkthroughActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.walkthrough_container, new WalkthroughFragment()).commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
