/*
 * Home page of a door's settings. It reads the door and paired device from its arguments and, each
 * time its view is created, fetches the door's history to fill the last-action time and
 * description. The history, user management and name buttons ask the listener to open the matching
 * page, passing 1, the device and the door, while close broadcasts that settings should close. The
 * activity alert button sends a settings update that turns door toggle notifications on.
 */
package com.ixriza.ui.fragments.doors.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.models.Device;
import com.ixriza.models.Door;
import com.ixriza.models.DoorSettings;
import com.ixriza.models.Event;
import com.ixriza.persistence.Persist;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.BaseResponse;
import com.ixriza.service.response.DoorSettingsResponse;
import com.ixriza.service.response.HistoryResponse;
import com.ixriza.ui.fragments.doors.DoorSettingsFragment;
import com.ixriza.util.SettingsStateListener;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class DoorSettingsHomeFragment extends Fragment {

    /**
     * Null after a rebuild through the empty constructor until onCreate takes it from the parent
     * fragment; all three navigation handlers call it.
     */
    private SettingsStateListener listener;

    private Door door;
    /**
     * Only passed on to onPageRequested; nothing in this class reads from it.
     */
    private Device device;

    @BindView(R.id.last_action_time)
    TextView lastActionTime;

    @BindView(R.id.last_action_description)
    TextView lastActionDescription;

    @BindView(R.id.door_history_button)
    Button historyButton;

    /**
     * The door and device travel in the Bundle under "door" and "device", the keys onCreate reads
     * back; the listener is kept only on the field.
     */
    public static DoorSettingsHomeFragment newInstance(SettingsStateListener listener, Device pairedDevice, Door door) {
        DoorSettingsHomeFragment fragment = new DoorSettingsHomeFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putParcelable("door", door);
        args.putParcelable("device", pairedDevice);
        fragment.setArguments(args);
        return fragment;
    }

    public DoorSettingsHomeFragment() {

    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both reads need arguments to have been set; without them getArguments() is null and this
        // throws.
        door = getArguments().getParcelable("door");
        device = getArguments().getParcelable("device");
        if (listener == null) listener = (SettingsStateListener) getParentFragment();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate (R.layout.fragment_door_settings_home, container, false);
        ButterKnife.bind(this, view);

        // Runs on every onCreateView, after bind has filled the text views that the history
        // callback writes to, so the history is fetched once per view built.
        updateUi();

        return view;
    }

    @Override
    public void onResume () {
        super.onResume();

        Log.d ("DoorSettingsHome", "onResume()");
    }

    @OnClick(R.id.setting_close_button)
    void onCloseButtonClicked (Button button) {
        // let the parent know close settings

        Intent intent = new Intent("settings-button-clicked");
        intent.putExtra("open", false);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @OnClick(R.id.door_history_button)
    void onDoorHistoryButtonClicked (Button button) {
        Log.d ("DoorSettingsHome", "Activity button clicked");
        // The SettingsState constant selects the page; the history, user management and name
        // buttons all pass 1, the device and the door the same way.
        listener.onPageRequested(DoorSettingsFragment.SettingsState.HISTORY, 1, device, door);
    }

    @OnClick(R.id.manage_users_button)
    void onDoorUserButtonClicked (Button button) {
        Log.d ("DoorSettingsHome", "Manage users button clicked");

        listener.onPageRequested(DoorSettingsFragment.SettingsState.USER_MANAGEMENT, 1, device, door);
    }

    @OnClick(R.id.edit_name_button)
    void onDoorNameButtonClicked (Button button) {
        Log.d ("DoorSettingsHome", "Door name button clicked");
        listener.onPageRequested(DoorSettingsFragment.SettingsState.DOOR_NAME, 1, device, door);
    }

    @OnClick(R.id.favorite_button)
    void onDoorFavoriteButtonClicked (Button button) {
        Log.d ("DoorSettingsHome", "Favorite button clicked");
    }

    @OnClick(R.id.activity_alert_button)
    void onDoorActivityAlertButtonClicked () {
        Log.d ("DoorSettignsHome", "Activity alert button clicked");

        // Each click sends the same fixed setting, enabled = true, rather than toggling a stored
        // value.
        saveDoorSettings();
    }

    private void updateUi () {
        refreshDoorActivity();
    }

    /**
     * loads the door history and shows the latest event as the last action
     */
    private void refreshDoorActivity () {
        // With no door, nothing is requested and the two text views keep the text they got from
        // the layout.
        if (door == null) return;
        IxrizaAPI.getDoorHistory(door.getId()).enqueue(new Callback<HistoryResponse>() {
            @Override
            public void onResponse(Response<HistoryResponse> response, Retrofit retrofit) {

                if (response.isSuccess()) {

                    ArrayList<Event> events = response.body().events();
                    // Example: for events [A, B], A's time and description are shown, both
                    // formatted with the timezone from Persist; for an empty list the two fixed
                    // all-clear texts appear instead.
                    if (events.size() > 0) {

                        Event event = events.get(0);
                        lastActionTime.setText(event.getTime(Persist.getTimezone()));
                        lastActionDescription.setText(event.getDescription(Persist.getTimezone()));
                    } else {
                        lastActionTime.setText("All Clear!");
                        lastActionDescription.setText("Door has no activity in last 7 days");
                    }
                } else {
                    // On a non-2xx code the text views are left unchanged and only the code and
                    // message are logged.
                    Log.e ("DoorSettingsHome", response.code() + " " + response.message());
                }

            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * refreshes user settings "door_settings"
     */
    private void refreshDoorSettings () {
        // Only logs the result, including the door id from the body; nothing from the response is
        // stored. Unlike refreshDoorActivity, it has no null check on door.
        IxrizaAPI.refreshDoorSettings(door.getId()).enqueue(new Callback<DoorSettingsResponse>() {
            @Override
            public void onResponse(Response<DoorSettingsResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    Log.e ("MainFragment", "Door Settings: " + response.code() + " " + response.message() + " " + response.body().doorId());
                } else {
                    Log.e ("MainFragment", response.code() + " " + response.message());
                }

            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * updates user settings "door_settings"
     */
    private void saveDoorSettings () {
        // A new DoorSettings with only these two fields set, so every other field keeps the value
        // the constructor gives it.
        DoorSettings settings = new DoorSettings();
        settings.door_toggle_notification_enabled = true;
        settings.door_id = door.getId();
        // The outcome is only logged; the page shows nothing to the user on success or failure.
        IxrizaAPI.updateDoorSettings(settings).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    Log.d ("Settings", "Successfully saved door settings!");
                } else {
                    Log.e ("Settings", response.code() + " " + response.message());
                }

            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
