/*
 * Shows whether a newly set up device reached the internet, using token status polling on the
 * shared blinkup controller. Each resume starts a check and hides all action buttons through
 * resetUi; the callback then fills the status texts and reveals the buttons for success, error or
 * timeout. Polling is cancelled on pause, and the isClearing flag stops the resume that follows a
 * clear from starting a new check. Launch extras can replace the title and the success text, and
 * can turn the install button into a DONE action that closes the screen.
 */
package com.ixriza.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarevel.blinkup.BlinkupController;
import com.drarevel.blinkup.TokenStatusCallback;
import com.ixriza.R;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ConnectionActivity extends FragmentActivity {

    @BindView(R.id.title)
    TextView titleLabel;

    @BindView(R.id.busy_indicator)
    ProgressBar busyIndicator;

    @BindView(R.id.status_title)
    TextView statusTitle;

    @BindView(R.id.status_description)
    TextView statusDescription;

    @BindView(R.id.start_over_button)
    Button startOverButton;

    @BindView(R.id.install_button)
    Button installButton;

    @BindView(R.id.again_button)
    Button checkAgainButton;

    @BindView(R.id.clear_button)
    Button clearButton;

    private BlinkupController blinkup;

    /**
     * Set just before clearDevice runs; the next onResume consumes it instead of polling and
     * resets it to false.
     */
    private boolean isClearing = false;
    /**
     * When true, the install button reads DONE and only finishes; otherwise it opens a web page
     * through ACTION_VIEW.
     */
    private boolean isUpdating = false;

    /**
     * Shown on success; the successDescription extra overrides it.
     */
    private String successDescription = "All done! Your Blackbox has been successfully set up. Head out to your garage to continue the install process";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_connection);
        ButterKnife.bind(this);

        // The controller is a shared instance, so polling started here is cancelled in onPause.
        blinkup = BlinkupController.getInstance();

        // Extras are optional, and each one is applied only when present.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("title") != null) {
                titleLabel.setText(extras.getString("title"));
            }
            if (extras.getString("successDescription") != null) {
                successDescription = extras.getString("successDescription");
            }
            // Only a true extra is copied, so isUpdating stays false when the extra is absent or
            // false.
            if (extras.getBoolean("isUpdating")) {
                isUpdating = extras.getBoolean("isUpdating");
            }
        }

        if (isUpdating) {
            installButton.setText("DONE");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The busy indicator is shown before polling starts, and resetUi hides any buttons that an
        // earlier result revealed.
        if (!isClearing) {
            busyIndicator.setVisibility(View.VISIBLE);
            blinkup.getTokenStatus(callback);
            resetUi();
        } else {
            isClearing = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops polling so no callback updates views while the screen is in the background;
        // onResume starts a fresh check.
        busyIndicator.setVisibility(View.GONE);
        statusTitle.setText("VERIFYING CONNECTION...");
        blinkup.cancelTokenStatusPolling();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Each handler hides the busy indicator. Success reveals the clear and install buttons, while
     * error and timeout reveal the clear, start over and check again buttons.
     */
    private TokenStatusCallback callback = new TokenStatusCallback() {
        @Override
        public void onSuccess(JSONObject planInfo) {
            busyIndicator.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
            statusTitle.setText("CONNECTION SUCCEEDED");
            statusDescription.setText(successDescription);

            installButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String message) {
            busyIndicator.setVisibility(View.GONE);
            statusTitle.setText("BLACKBOX SETUP FAILED");
            statusDescription.setText(message);

            clearButton.setVisibility(View.VISIBLE);
            startOverButton.setVisibility(View.VISIBLE);
            checkAgainButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTimeout() {
            busyIndicator.setVisibility(View.GONE);
            statusTitle.setText("CONNECTION TIMED OUT");
            statusDescription.setText("The Blackbox did not establish a connection to the internet.");

            clearButton.setVisibility(View.VISIBLE);
            startOverButton.setVisibility(View.VISIBLE);
            checkAgainButton.setVisibility(View.VISIBLE);
        }
    };

    @OnClick(R.id.install_button)
    void onInstallButtonClicked() {
        if (isUpdating) {
            finish();
        } else {
            Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/install"));
            startActivity(openLink);
        }
    }

    @OnClick(R.id.again_button)
    void checkAgainButtonClicked() {
        // Hides the previous result's buttons before polling again; the text set after the call
        // replaces the old message while waiting.
        resetUi();

        busyIndicator.setVisibility(View.VISIBLE);
        blinkup.getTokenStatus(callback);
        statusDescription.setText("Checking your Blackbox's connection again.");
    }

    @OnClick(R.id.start_over_button)
    void onStartOverButtonClicked() {
        resetUi();
        finish();
    }

    @OnClick(R.id.clear_button)
    void onClearButtonClicked() {
        isClearing = true;
        blinkup.clearDevice(this);
    }

    /**
     * Hides every action button and restores the verifying title; statusDescription keeps its old
     * text unless the caller changes it.
     */
    private void resetUi() {
        startOverButton.setVisibility(View.GONE);
        installButton.setVisibility(View.GONE);
        checkAgainButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        statusTitle.setText("VERIFYING CONNECTION...");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

}
