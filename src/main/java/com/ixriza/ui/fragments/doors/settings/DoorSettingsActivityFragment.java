/*
 * Fetches a door's history once per created view and shows it in a list. onCreate reads the door
 * from the arguments, onCreateView inflates and binds the layout and hides the empty message and
 * progress bar, and onViewCreated then shows the progress bar and starts the request. The callback
 * hides the progress bar and either fills the list through a HistoryListAdapter or shows the empty
 * message. Back and close both call the listener's onBackRequested; close also broadcasts that
 * settings should close.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.R;
import com.ixriza.adapters.HistoryListAdapter;
import com.ixriza.models.Door;
import com.ixriza.models.Event;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.HistoryResponse;
import com.ixriza.util.SettingsStateListener;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Settings page listing one door's event history. The door is passed as an argument, and a
 * fragment rebuilt through the empty constructor takes its listener from the parent fragment.
 */
public class DoorSettingsActivityFragment extends Fragment {

    /**
     * Set directly by newInstance; otherwise null until onCreate fills it, so every click handler
     * relies on onCreate having run first.
     */
    private SettingsStateListener listener;
    private Door door;
    /**
     * Created only when a successful response holds at least one event; stays null otherwise.
     */
    private HistoryListAdapter adapter;

    @BindView(R.id.setting_back_button)
    Button backButton;

    @BindView(R.id.activity_list)
    ListView activityList;

    @BindView(R.id.empty_message)
    TextView emptyMessage;

    @BindView(R.id.progress_bar)
    ProgressBar busyIndicator;


    /**
     * The door goes into the arguments Bundle under "door", the same key onCreate reads back; the
     * listener is written straight to the field and is not part of the arguments.
     */
    public static DoorSettingsActivityFragment newInstance(SettingsStateListener listener, Door door) {
        DoorSettingsActivityFragment fragment = new DoorSettingsActivityFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putParcelable("door", door);
        fragment.setArguments(args);

        return fragment;
    }

    public DoorSettingsActivityFragment() {

    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built without setArguments, so this line
        // needs a fragment made through newInstance or given the same Bundle.
        door = getArguments().getParcelable("door");
        // The cast throws ClassCastException when the parent fragment does not implement
        // SettingsStateListener.
        if (listener == null) listener = (SettingsStateListener) getParentFragment();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate (R.layout.fragment_door_settings_activity, container, false);
        ButterKnife.bind(this, view);

        // Must come after ButterKnife.bind, because initUi writes to the bound views.
        initUi();

        return view;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstances) {
        super.onViewCreated(view, savedInstances);

        // initUi hid the progress bar in onCreateView; it becomes visible here and stays so until
        // one of the two callbacks hides it.
        busyIndicator.setVisibility(View.VISIBLE);

        // Retrofit's enqueue runs the request in the background and, on Android, calls back on the
        // main thread, which is why the callbacks can change views directly.
        IxrizaAPI.getDoorHistory(door.getId()).enqueue(new Callback<HistoryResponse>() {
            @Override
            public void onResponse(Response<HistoryResponse> response, Retrofit retrofit) {


                busyIndicator.setVisibility(View.GONE);

                // A non-2xx code is only logged, leaving both the list and the empty message
                // hidden.
                if (response.isSuccess()) {

                    ArrayList<Event> events = response.body().events();
                    Log.d("DoorSettingsActivity", "Events: " + events.size());
                    // Example: a body with zero events shows the empty message and leaves the list
                    // without an adapter; a body with three events gives the adapter all three,
                    // read again from response.body().
                    if (events.size() > 0) {

                        emptyMessage.setVisibility(View.GONE);

                        adapter = new HistoryListAdapter(getActivity(), response.body().events());
                        activityList.setAdapter(adapter);
                    } else {
                        emptyMessage.setVisibility(View.VISIBLE);
                    }

                } else {
                    Log.e ("DoorSettingsActivity", response.code() + " " + response.message());
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure the page ends with neither a list nor an empty message,
                // only the logged stack trace.
                emptyMessage.setVisibility(View.GONE);
                busyIndicator.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });
    }

    @OnClick(R.id.setting_back_button)
    void onBackClicked () {
        // Back only pops this page; unlike close, it sends no broadcast.
        listener.onBackRequested();
    }

    @OnClick(R.id.setting_close_button)
    void onCloseButtonClicked (Button button) {
        // The page is popped first, then the broadcast below goes out through
        // LocalBroadcastManager, which reaches only receivers registered in this app's process.
        listener.onBackRequested ();
        // let the parent know close settings

        Intent intent = new Intent("settings-button-clicked");
        intent.putExtra("open", false);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Both start hidden so that a fresh view shows nothing until onViewCreated turns on the
     * progress bar.
     */
    private void initUi () {
        emptyMessage.setVisibility(View.GONE);
        busyIndicator.setVisibility(View.GONE);

    }

}
