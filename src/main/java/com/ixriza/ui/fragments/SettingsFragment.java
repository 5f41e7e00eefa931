/*
 * Shows the app's settings as a list built from cached Settings, and rebuilds that list on every
 * onResume and after each toggle so the subtitles stay current. A row is chosen by its list
 * position, and handleSelection compares that position with the row-id constants. This works
 * because every row, headers included, is added with an id equal to its index, so the order in
 * initUi and buildSecurityOptions must match those constants. Picking a row either opens a
 * sub-screen in R.id.container, flips a stored flag, or shows a fingerprint error dialog. A
 * separate button asks for confirmation and then clears stored credentials and returns to
 * LoginActivity.
 */
package com.ixriza.ui.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.adapters.SettingsListAdapter;
import com.ixriza.models.SettingItem;
import com.ixriza.models.Settings;
import com.ixriza.persistence.Persist;
import com.ixriza.service.Constants;
import com.ixriza.ui.LoginActivity;
import com.ixriza.ui.custom.BackHandlerFragment;
import com.ixriza.ui.fragments.pin.PinEntryFragment;
import com.ixriza.ui.fragments.pin.PinResetFragment;
import com.ixriza.ui.fragments.settings.ChangePasswordFragment;
import com.ixriza.ui.fragments.settings.FingerprintFragment;
import com.ixriza.ui.fragments.settings.ManageBlackboxFragment;
import com.ixriza.ui.fragments.settings.ManageIntegrationsFragment;
import com.ixriza.ui.fragments.settings.TimezoneFragment;
import com.ixriza.ui.fragments.settings.ToneFragment;
import com.ixriza.util.AlertUtil;

import java.util.ArrayList;

public class SettingsFragment extends BackHandlerFragment {
    // Used for onBackPress
    private static final String tag = "settings";

    /**
     * These ids double as list positions: headers take 0, 3, 5 and 9, and the ids here fill the
     * gaps up to 12. Reordering the rows in initUi requires changing these values too.
     */
    private static final int ALERT = 1, TONE = 2, MANAGE_BLACKBOXES = 4,
            MANAGE_INTEGRATIONS = 6, TIMEZONE = 7, CHANGE_PASSWORD = 8,
            SET_FINGERPRINT = 10, SET_PIN_CODE = 11, PIN_CODE_LOCK = 12;

    // UI
    @BindView(R.id.logout_text)     TextView mSignedInAsTxt;
    @BindView(R.id.version)         TextView mVersionTxt;

    @BindView(R.id.settings_list)   ListView settingsList;

    ArrayList<SettingItem> settingsItems;
    SettingsListAdapter settingsAdapter;
    /**
     * Holds the list's scroll state, captured just before a toggle rebuilds the list. It is never
     * cleared, so later initUi calls from onResume reapply the last saved state.
     */
    Parcelable listViewState;
    /**
     * Loaded again from the cache in each initUi, and written back through Settings.save after
     * each toggle.
     */
    Settings settings;

    // init
    public static SettingsFragment newInstance(){
        return new SettingsFragment();
    }

    /*****************************************************/
    // region Lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        // The list is not built here but in onResume, so returning from a sub-screen shows any
        // values changed there.
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        initUi();
    }

    // End Lifecycle
    /*****************************************************/
    // end region

    /*****************************************************/
    // region MOUNTING UI

    // Call initial UI methods
    private void initUi(){
        settings = Settings.cached(getActivity());

        settingsItems = new ArrayList<>();
        // Header rows pass true as the third argument. Their ids 0, 3, 5 and 9 fill the positions
        // between the selectable rows, and tapping one of them matches no case in handleSelection.
        settingsItems.add(new SettingItem(0,"ALERTS",true));
        settingsItems.add(new SettingItem(ALERT,"Alerts")
                .setSubtitle(settings.alertsEnabled()?"Enabled":"Disabled"));
        settingsItems.add(new SettingItem(TONE,"Alert Tone")
                .setSubtitle(AlertUtil.nameFromFilename(settings.alertTone())));
        settingsItems.add(new SettingItem(3,"DEVICES",true));
        settingsItems.add(new SettingItem(MANAGE_BLACKBOXES,"Blackboxes"));
        settingsItems.add(new SettingItem(5,"ACCOUNT SETTINGS",true));
        settingsItems.add(new SettingItem(MANAGE_INTEGRATIONS,"Integrations"));
        settingsItems.add(new SettingItem(TIMEZONE,"Timezone")
                .setSubtitle(settings.time_zone.replace("_"," ")));
        settingsItems.add(new SettingItem(CHANGE_PASSWORD,"Change Password"));
        settingsItems.add(new SettingItem(9,"SECURITY",true));
        // The security rows start at position 10, right after the header with id 9.
        settingsItems.addAll(buildSecurityOptions());

        // mount the settings list
        settingsAdapter = new SettingsListAdapter(getActivity(),settingsItems);
        settingsList.setAdapter(settingsAdapter);
        settingsList.setDivider(null);
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> listView, View convertView, int position, long id) {
                // The position is passed rather than the row id, and this relies on ids being
                // equal to positions.
                handleSelection(position);
            }
        });

        // restore instance state if applicable
        if(listViewState!=null)
            settingsList.onRestoreInstanceState(listViewState);

        // bottom box properties
        mSignedInAsTxt.setText("Logged in as "+ Persist.getEmail());
        // Builds the version line, adding "-DEV" when Constants.IS_PROD is false.
        mVersionTxt.setText(com.ixriza.E.getVersionInfo() + (Constants.IS_PROD?"":"-DEV"));
    }

    /**
     * Always adds the fingerprint row first (position 10) and the pin row second (11). The
     * pin-lock row (12) is added only when a pin exists, so with no pin the list ends at position
     * 11.
     */
    private ArrayList<SettingItem> buildSecurityOptions(){
        ArrayList<SettingItem> options = new ArrayList<>();
        // The fingerprint APIs are only checked on API 23 or later; older devices get a fixed
        // "Reader Not Found" subtitle.
        if(Build.VERSION.SDK_INT>=23){
            FingerprintError fp = fingerprintStatus();
            // A null status means fingerprint unlock is usable, so the stored on/off value is
            // shown; otherwise the error's short text becomes the subtitle.
            if(fp==null){
                options.add(new SettingItem(SET_FINGERPRINT,"Fingerprint to Unlock")
                        .setSubtitle(settings.fingerprint_enabled ? "Enabled" : "Disabled"));
            }else{ // show error
                options.add(new SettingItem(SET_FINGERPRINT,"Fingerprint to Unlock")
                        .setSubtitle(fp.shortError));
            }
        }else{
            options.add(new SettingItem(SET_FINGERPRINT,"Fingerprint to Unlock")
                    .setSubtitle("Reader Not Found"));
        }

        if(Persist.hasPin()){
            options.add(new SettingItem(SET_PIN_CODE,"Reset Pin Code").setSubtitle(""));
            options.add(new SettingItem(PIN_CODE_LOCK,"Pin Code to Unlock")
                    .setSubtitle(settings.pin_code_lock_enabled?"Enabled":"Disabled"));
        }else{
            options.add(new SettingItem(SET_PIN_CODE,"Pin Code").setSubtitle("None"));
        }

        return options;
    }

    /**
     * Returns null when fingerprint unlock is usable, or else the first failing check in this
     * order: reader present, fingerprints enrolled, secure lock screen. For example, a phone that
     * has a reader but no enrolled fingerprints gets NO_FINGERPRINTS, and the keyguard is never
     * checked.
     */
    @TargetApi(23)
    private FingerprintError fingerprintStatus(){
        try {
            KeyguardManager keyguardManager =
                    getActivity().getSystemService(KeyguardManager.class);
            FingerprintManager fingerprintManager =
                    (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);

            // A missing fingerprint service is treated the same as a reader that is not detected.
            if(fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                return FingerprintError.READER_NOT_FOUND;
            }else if(!fingerprintManager.hasEnrolledFingerprints()){
                return FingerprintError.NO_FINGERPRINTS;
            }else if(!keyguardManager.isKeyguardSecure()){
                return FingerprintError.KEYGUARD_DISABLED;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return FingerprintError.NO_ACCESS;
        }
        return null;
    }
    // End mounting methods
    /*****************************************************/
    // end region

    /*****************************************************/
    // region CALLBACKS

    private void handleSelection(int position){
        switch (position){
            case ALERT:
                toggleAlert();
                break;
            case SET_PIN_CODE:
                // An existing pin opens the reset flow; otherwise the entry flow opens, so the
                // same row both creates and resets the pin.
                if(Persist.hasPin())
                    getFragmentManager().beginTransaction().replace(R.id.container,
                            PinResetFragment.newInstance(tag)).addToBackStack(tag).commit();
                else
                    getFragmentManager().beginTransaction().replace(R.id.container,
                            PinEntryFragment.newInstance(tag, false)).addToBackStack(tag).commit();
                break;
            case TONE:
                getFragmentManager().beginTransaction().replace(R.id.container,
                        ToneFragment.newInstance()).addToBackStack(null).commit();
                break;
            case MANAGE_BLACKBOXES:
                getFragmentManager().beginTransaction().replace(R.id.container,
                        ManageBlackboxFragment.newInstance()).addToBackStack(null).commit();
                break;
            case MANAGE_INTEGRATIONS:
                getFragmentManager().beginTransaction().replace(R.id.container,
                        ManageIntegrationsFragment.newInstance()).addToBackStack(tag).commit();
                break;
            case CHANGE_PASSWORD:
                getFragmentManager().beginTransaction().replace(R.id.container,
                        ChangePasswordFragment.newInstance()).addToBackStack(null).commit();
                break;
            case SET_FINGERPRINT:
                // Below API 23 a tap does nothing; the row's subtitle already reads "Reader Not
                // Found".
                if(Build.VERSION.SDK_INT<23) break;
                // The status is checked again at tap time rather than reusing the subtitle, so
                // changes made in system settings since the list was built are taken into account.
                FingerprintError fp = fingerprintStatus();
                if(fp==null){  // ok!
                    getFragmentManager().beginTransaction().replace(R.id.container,
                            FingerprintFragment.newInstance(settings)).addToBackStack(tag).commit();
                }else{  // error with fingerprint
                    showFingerprintError(fp.description);
                }
                break;
            case PIN_CODE_LOCK:
                togglePinCodeLock();
                break;
            case TIMEZONE:
                getFragmentManager().beginTransaction().replace(R.id.container,
                        TimezoneFragment.newInstance()).addToBackStack(null).commit();
                break;
        }
    }

    @OnClick(R.id.logout_button)
    void onLogoutButtonClicked(Button b){
        logout();
    }

    // End Callbacks
    /*****************************************************/
    // end region

    /*****************************************************/
    // Region Private Helpers

    // Used for onBackPress
    @Override
    public String getTagText() {return tag;}

    @Override
    public boolean onBackPressed() {
        // by default your fragment doesn't consume the onBackPressed event
        return false;
    }

    /**
     * Flips the stored flag, saves it, captures the scroll state and rebuilds the list so the
     * subtitle shows the new value.
     */
    private void toggleAlert(){
        settings.door_open_alert_notification_enabled =
                !settings.door_open_alert_notification_enabled;
        Settings.save(getActivity(), settings);
        // The state must be captured before initUi replaces the adapter, or the scroll position
        // would be lost.
        listViewState = settingsList.onSaveInstanceState();
        initUi();
    }

    /**
     * Works like toggleAlert but for the pin-code lock flag. The row it serves exists only when a
     * pin is set.
     */
    private void togglePinCodeLock(){
        settings.pin_code_lock_enabled = !settings.pin_code_lock_enabled;
        Settings.save(getActivity(), settings);
        listViewState = settingsList.onSaveInstanceState();
        initUi();
    }

    private void logout(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sign Out")
                .setMessage("Are you sure you want to sign out of your account?")
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {}
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // clear stored credentials and unlock settings
                        Persist.saveToken(null);
                        Persist.removeToken();
                        Persist.saveUserId(null);
                        Persist.savePassword(null);
                        Persist.enableFingerprint(false);
                        Persist.enablePinCodeLock(false);
                        // navigate to login
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        // The current activity is finished, so pressing back from the login screen
                        // does not return to these settings.
                        getActivity().finish();
                    }
                });
        builder.create().show();
    }

    /**
     * Shows the error's long description. The Settings button opens the system security settings
     * in a new task that is kept out of history and out of recents.
     */
    private void showFingerprintError(String message){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Fingerprint Error")
                .setMessage(message)
                .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {}
                })
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent()
                                .setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS)
                                .addCategory(Intent.CATEGORY_DEFAULT)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        getActivity().startActivity(intent);
                    }
                });
        builder.create().show();
    }

    /**
     * Each error carries two texts: a long description used in the error dialog and a short text
     * used as the fingerprint row's subtitle.
     */
    enum FingerprintError{
        READER_NOT_FOUND("Ixriza did not find a fingerprint reader on your phone.",
                "Reader Not Found"),

        NO_FINGERPRINTS("Ixriza detected that you have not trained your phone to read " +
                "your fingerprints. Go to 'Settings -> Security -> Fingerprint' and register " +
                "at least one fingerprint.","No Fingerprints Enrolled"),

        KEYGUARD_DISABLED("It does not look like your phone uses fingerprint to unlock. " +
                "Go to 'Settings -> Security -> Fingerprint' to set up a fingerprint",
                "Keyguard Not Enabled"),

        NO_ACCESS("Ixriza was unable to access your fingerprint reader. " +
                "Please check Ixriza's permissions and try again",
                "Cannot Access Reader");

        private String description;
        private String shortError;
        FingerprintError(String description, String shortError){
            this.description = description;
            this.shortError = shortError;
        }
    }

    // End helpers
    /*****************************************************/
}
