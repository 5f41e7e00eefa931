package com.ixriza.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixriza.R;
import com.ixriza.persistence.Persist;
import com.ixriza.ui.fragments.LoginFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher. A signed-in user (stored token) goes straight to MainActivity; otherwise LoginFragment
 * is shown in fragment_container, where PasswordResetFragment is later added over it.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Persist.getToken() != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);

        // Added once; after a re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new LoginFragment()).commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
