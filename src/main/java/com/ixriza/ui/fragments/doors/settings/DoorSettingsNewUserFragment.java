/*
 * Shows an email form that invites a user to a door through IxrizaAPI.inviteUserToDoor and reports
 * the outcome on the same page. newInstance puts device and door into the arguments, and onCreate
 * reads them back and falls back to the parent fragment for the SettingsStateListener.
 * onCreateView binds the views before any click can arrive. An invite click checks only that the
 * field is not empty, disables the button and queues the request; the callback re-enables it and
 * then either goes back through the listener or shows a red message.
 */
package com.ixriza.ui.fragments.doors.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.App;
import com.ixriza.R;
import com.ixriza.models.Device;
import com.ixriza.models.Door;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.BaseResponse;
import com.ixriza.util.EditTextUtil;
import com.ixriza.util.SettingsStateListener;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Settings page that invites a user to a door by email. Device and door are passed as arguments;
 * the listener is the parent fragment.
 */
public class DoorSettingsNewUserFragment extends Fragment {


    /**
     * Set directly by newInstance, or cast from the parent fragment in onCreate; a parent that
     * does not implement SettingsStateListener makes that cast throw ClassCastException.
     */
    private SettingsStateListener listener;

    /**
     * Filled in by ButterKnife.bind in onCreateView and null until then, so code that touches them
     * must run after the view exists.
     */
    @BindView(R.id.email) EditText emailField;
    @BindView(R.id.invite_button) Button inviteButton;

    @BindView(R.id.setting_back_button) Button backButton;
    @BindView(R.id.message) TextView messageTV;

    /**
     * Read from the arguments in onCreate; only their ids are used, as the path of the invite
     * request.
     */
    private Door door;
    private Device device;



    /**
     * Device and door go in the fragment arguments. A fragment the system rebuilds with the empty
     * constructor reads them back, and takes its listener from the parent fragment, in onCreate.
     */
    public static DoorSettingsNewUserFragment newInstance(SettingsStateListener listener, Device device, Door door){
        DoorSettingsNewUserFragment fragment = new DoorSettingsNewUserFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putParcelable("door", door);
        args.putParcelable("device", device);
        fragment.setArguments(args);
        return fragment;
    }

    public DoorSettingsNewUserFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        door = getArguments().getParcelable("door");
        device = getArguments().getParcelable("device");
        // The parent is used only when newInstance left the field null, which is the case after
        // the system rebuilds the fragment with the empty constructor.
        if (listener == null) listener = (SettingsStateListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_door_settings_new_users, container, false);
        // Binding has to come before initUi and before any click handler runs, since they rely on
        // the bound fields.
        ButterKnife.bind(this, view);

        initUi();

        return view;
    }

    @OnClick(R.id.setting_back_button)
    void onBackClicked(){
        listener.onBackRequested();
    }

    @OnClick(R.id.setting_close_button)
    void onCloseButtonClicked(){
        // Goes through LocalBroadcastManager, so only receivers registered in this app process for
        // the settings-button-clicked action get it, with the extra open set to false.
        Intent intent = new Intent("settings-button-clicked");
        intent.putExtra("open", false);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @OnClick(R.id.invite_button)
    void onInviteButtonClicked(Button button) {
        // The keyboard is hidden with the email field's window token before the input is checked.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(emailField.getWindowToken(), 0);

        // Any earlier error style is cleared first, so each attempt starts from the normal look.
        EditTextUtil.toNormalField(emailField);
        inviteButton.setText("INVITING...");

        // Only an empty field is rejected here; any other text is sent as typed, whether or not it
        // looks like an email address.
        if (emailField.getText().length() == 0) {
            inviteButton.setText("ADD NEW USER");
            EditTextUtil.toErrorField(emailField);
            showError("Please enter a valid email address.");
        } else {
            // The button stays off while the invite is on its way, so it is sent once.
            inviteButton.setEnabled(false);
            IxrizaAPI.inviteUserToDoor(device.getId(), door.getId(), emailField.getText()
                    .toString())
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                            inviteButton.setEnabled(true);
                            inviteButton.setText("ADD NEW USER");
                            // Success needs both an HTTP success status and a body whose
                            // succeeded() is true; a 200 reply whose body reports failure still
                            // takes the error branch.
                            if (response.isSuccess() && response.body().succeeded()
                                    ) {
                                listener.onBackRequested();
                            } else {
                                // Logs the status and reason under the tag DoorSettingsNewUser,
                                // for example "404 Not Found".
                                Log.e("DoorSettingsNewUser", response.code() + " " + response
                                        .message());
                                EditTextUtil.toErrorField(emailField);
                                showError("Could not invite user. Please check email and try " +
                                        "again.");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // On a network failure the label is restored and a message is shown.
                            // The field keeps its normal style.
                            inviteButton.setEnabled(true);
                            inviteButton.setText("ADD NEW USER");
                            showError("Could not invite user. Please try again.");
                            t.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Writes the text into the message view, colours it red and makes it visible; nothing in this
     * class hides it again, so an earlier message stays until a new one replaces it.
     */
    private void showError(String text) {

        int color = ContextCompat.getColor(App.getContext(), R.color.red);
        messageTV.setText(text);
        messageTV.setTextColor(color);
        messageTV.setVisibility(View.VISIBLE);
    }

    private void initUi(){

    }

}
