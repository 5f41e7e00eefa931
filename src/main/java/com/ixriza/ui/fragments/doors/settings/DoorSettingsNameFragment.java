/*
 * Lets the user rename a door. onCreate reads the door from the arguments, and the bound text
 * field starts with the door's current name. Save hides the keyboard and sends the text to the
 * server; on a successful reply it broadcasts "settings-have-changed", then "door-name-changed"
 * with the new name, and finally pops itself through the listener. Back pops the page, and close
 * pops it and also broadcasts "settings-button-clicked" with open=false.
 */
package com.ixriza.ui.fragments.doors.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.models.Door;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.BaseResponse;
import com.ixriza.util.SettingsStateListener;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class DoorSettingsNameFragment extends Fragment {

    /**
     * Set by newInstance, or taken from the parent fragment in onCreate when still null; back,
     * close and a successful save all call it.
     */
    private SettingsStateListener listener;

    private Door door;

    @BindView(R.id.setting_back_button)
    Button backButton;

    @BindView(R.id.door_name)
    EditText doorName;

    /**
     * The door goes into the Bundle under "door", the key onCreate reads; the listener is set
     * straight on the field.
     */
    public static DoorSettingsNameFragment newInstance(SettingsStateListener listener, Door door) {
        DoorSettingsNameFragment fragment = new DoorSettingsNameFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putParcelable("door", door);
        fragment.setArguments(args);

        return fragment;
    }

    public DoorSettingsNameFragment() {

    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws when no arguments were set, because getArguments() is then null.
        door = getArguments().getParcelable("door");
        // The parent fragment must implement SettingsStateListener, or the cast throws.
        if (listener == null) listener = (SettingsStateListener) getParentFragment();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate (R.layout.fragment_door_settings_name, container, false);
        ButterKnife.bind(this, view);

        // Runs after bind so doorName exists when initUi writes the current name into it.
        initUi();

        return view;
    }

    @OnClick(R.id.setting_back_button)
    void onBackClicked () {
        listener.onBackRequested();
    }

    @OnClick(R.id.setting_close_button)
    void onCloseButtonClicked () {
        // Pops the page first, then tells listeners in this process, through the local broadcast
        // below, that settings should close.
        listener.onBackRequested ();
        // let the parent know close settings

        Intent intent = new Intent("settings-button-clicked");
        intent.putExtra("open", false);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
    @OnClick(R.id.save_button)
    void onSaveButtonClicked (Button button) {

        // hide keyboard
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(doorName.getWindowToken(), 0);

        // Read once into a final local so the callback broadcasts exactly the name that was sent,
        // even if the field changes meanwhile; empty text is sent as it stands.
        final String name = doorName.getText().toString();
        IxrizaAPI.saveDoorName(door.getId(), name).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {

                    // Both checks must pass: a 2xx reply whose body reports failure goes to the
                    // error branch, which logs that 2xx code and message.
                    if (response.isSuccess() && response.body().succeeded()) {
                        Log.d ("DoorSettingsName", "Saved");

                        // let activity and parent fragment know settings were changed
                        Intent intent = new Intent("settings-have-changed");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                        intent = new Intent("door-name-changed");
                        intent.putExtra("name", name);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                        // The page is popped only after both broadcasts are sent, and only while it
                        // is shown: once left, a pop would take the page opened since.
                        if (isAdded()) listener.onBackRequested();

                    } else {
                        Log.e ("DoorSettingsName", response.code() + " " + response.message());
                    }

            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the page stays open and the field keeps the typed name, so the user
                // can press save again.
                t.printStackTrace();
            }
        });
    }

    private void initUi () {
        doorName.setText(door.getName());
    }
}
