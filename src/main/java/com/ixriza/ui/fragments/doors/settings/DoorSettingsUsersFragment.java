/*
 * Lists the users of a door and offers a footer button for inviting a new one. newInstance and
 * onCreate carry the device, door and listener in the same way as the invite page. onCreateView
 * binds the views with the progress bar hidden. onViewCreated then shows the bar, adds the footer
 * and, when device and door are both present, loads users with IxrizaAPI.getUsersForDoor. A
 * successful reply fills the list through a UsersListAdapter, and failures are logged or shown as
 * a toast.
 */
package com.ixriza.ui.fragments.doors.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.App;
import com.ixriza.R;
import com.ixriza.adapters.UsersListAdapter;
import com.ixriza.models.Device;
import com.ixriza.models.Door;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.DoorUsersResponse;
import com.ixriza.ui.fragments.doors.DoorSettingsFragment;
import com.ixriza.util.SettingsStateListener;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class DoorSettingsUsersFragment extends Fragment {

    @BindView(R.id.setting_close_button) Button closeButton;
    @BindView(R.id.setting_back_button) Button backButton;

    @BindView(R.id.users_list)
    ListView userList;
    @BindView(R.id.progress_bar)
    ProgressBar busyIndicator;
    /**
     * Created anew on each successful load and null until the first one.
     */
    private UsersListAdapter adapter;

    private SettingsStateListener listener;
    private Door door;
    private Device device;


    /**
     * Like the invite page, device and door go in the fragment arguments, and a rebuilt fragment
     * takes its listener from the parent fragment.
     */
    public static DoorSettingsUsersFragment newInstance(SettingsStateListener listener, Device
            device, Door door){
        DoorSettingsUsersFragment fragment = new DoorSettingsUsersFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putParcelable("door", door);
        args.putParcelable("device", device);
        fragment.setArguments(args);
        return fragment;
    }

    public DoorSettingsUsersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        door = getArguments().getParcelable("door");
        device = getArguments().getParcelable("device");
        // A parent that does not implement SettingsStateListener makes this cast throw
        // ClassCastException.
        if (listener == null) listener = (SettingsStateListener) getParentFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_door_settings_users, container, false);
        ButterKnife.bind(this, view);


        // Hidden here and shown again in onViewCreated, which runs right after this method returns
        // the view.
        busyIndicator.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        busyIndicator.setVisibility(View.VISIBLE);

        // The footer is added before the device and door check, so the invite button is there even
        // when no users are requested.
        addButtonToListView();

        // Without both objects there are no ids to ask for, so the list gets no adapter.
        if (device == null || door == null) {
            return;
        }

        IxrizaAPI.getUsersForDoor(device.getId(), door.getId())
                .enqueue(new Callback<DoorUsersResponse>() {
                    @Override
                    public void onResponse(Response<DoorUsersResponse> response, Retrofit retrofit) {
                        // The bar is hidden on both success and error replies.
                        busyIndicator.setVisibility(View.GONE);

                        // Only the HTTP status is checked; a non-success reply shows nothing to
                        // the user and logs the code and message.
                        if (response.isSuccess()) {
                            Log.d("DoorSettingsUsers", "Users: "+ response.body().users().size());

                            // A new adapter replaces any earlier one and is given the device and
                            // door together with the returned user list.
                            adapter = new UsersListAdapter(getActivity(),
                                    device, door, response.body().users());
                            userList.setAdapter(adapter);
                        } else {
                            Log.e("DoorSettingsUsers", response.code()+" "+response.message());
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        busyIndicator.setVisibility(View.GONE);
                        Toast.makeText(App.getContext(), "Could not load users. Please try again.", Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }
                });
    }

    @OnClick(R.id.setting_back_button)
    void onBackClicked(){
        listener.onBackRequested();
    }

    /**
     * Unlike the invite page's close button, this one first calls onBackRequested and then
     * broadcasts settings-button-clicked with open set to false.
     */
    @OnClick(R.id.setting_close_button)
    void onCloseButtonClicked(){
        listener.onBackRequested();

        Intent intent = new Intent("settings-button-clicked");
        intent.putExtra("open", false);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Builds the footer in code: a full-width, wrap-height vertical LinearLayout with 40 pixels of
     * padding on each side, holding one orange button in the Gibson semibold font.
     */
    private void addButtonToListView () {
        Typeface gibson = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Gibson_SemiBold.otf");
        // AbsListView.LayoutParams is needed because the layout becomes a ListView child; the
        // LinearLayout constants are the inherited MATCH_PARENT and WRAP_CONTENT values.
        AbsListView.LayoutParams llp = new AbsListView.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout buttonLayout = new LinearLayout(getActivity());
        buttonLayout.setPadding(40, 40, 40, 40);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setLayoutParams(llp);

        Button inviteButton = new Button(getActivity());
        inviteButton.setText("ADD NEW USER");
        inviteButton.setTypeface(gibson);
        inviteButton.setBackgroundResource(R.drawable.orange_button);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the listener for the USER_INVITE page and passes the number 2 and this
                // page's device and door along unchanged.
                listener.onPageRequested(DoorSettingsFragment.SettingsState.USER_INVITE, 2, device, door);
            }
        });
        buttonLayout.addView(inviteButton);

        // Added on each onViewCreated, so it sits below all user rows once an adapter is set.
        userList.addFooterView(buttonLayout);
    }
}
