/*
 * Shows one door through a DoorWidget and sends open or close requests for it. setDoor and
 * setDevice only store the models, and the widget receives them in onResume. toggle skips requests
 * that the widget's current state makes pointless and lets one request be in flight at a time. On
 * the asynchronous reply it drives vibration, sound, the widget animation or error text, and the
 * caller's DoorListener.
 */
package com.ixriza.ui.fragments.doors;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.R;
import com.ixriza.models.Device;
import com.ixriza.models.Door;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.BaseResponse;
import com.ixriza.util.SoundUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class DoorFragment extends Fragment implements DoorWidget.OnDoorUpdatedListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and null before then.
     */
    @BindView(R.id.door_garage_door_widget)
    DoorWidget mDoorView;

    private Door mDoorObj;
    private Device mDeviceObj;

    // Set while a toggle request is in flight so only one is sent at a time
    private boolean requestProcessing = false;
    private Vibrator mVibrator;

    /**
     * Overwritten by each toggle call; the callbacks use toggle's own parameter, so each reply
     * reaches the listener of its own request.
     */
    private DoorListener mDoorListener;


    /**
     * For a request that is sent, onDoorOpening or onDoorClosing fires on success, and
     * onDoorToggleFailed fires on a refusal, an HTTP error or a network failure. Requests that
     * toggle drops early get no callback.
     */
    public interface DoorListener {
        void onDoorOpening();
        void onDoorClosing();
        void onDoorToggleFailed();
    }


    public static DoorFragment newInstance() {
        return new DoorFragment();
    }


    public DoorFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_door, container, false);
        // Binding has to come before initUi, which uses mDoorView.
        ButterKnife.bind(this, rootView);

        initUi();

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Models stored while the fragment was paused reach the widget here when it resumes.
        mDoorView.setDoorObject(mDoorObj);
        mDoorView.setDeviceObject(mDeviceObj);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void initUi() {
        mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        mDoorView.setOnDoorUpdatedListener(this);
    }


    /**
     * Only stores the door; the widget sees it at the next onResume.
     */
    public void setDoor(Door door) {
        mDoorObj = door;
    }


    public Door getDoor() {
        return mDoorObj;
    }


    public void setDevice(Device device) {
        mDeviceObj = device;
    }



    public DoorWidget getWidget() {
        return mDoorView;
    }

    @Override
    public void onLabelUpdated(DoorWidget.BoundingBox box) {}

    /**
     * Sends a toggle request to the API to either open or close a door
     */
    public void toggle(Context context, final String requestedDoorState, final DoorListener mDoorListener) {

        this.mDoorListener = mDoorListener;
        // Runs before the early returns, so even a dropped request clears a stale error.
        mDoorView.resetErrors();

        // Do not toggle a moving door
        if (mDoorView.isMoving()) {
            return;
        }

        // Do not toggle asking to open an open door
        if (mDoorView.isOpen() && requestedDoorState.equalsIgnoreCase("OPEN")) {
            return;
        }

        // Do not toggle asking to close a closed door
        if (!mDoorView.isOpen() && requestedDoorState.equalsIgnoreCase("CLOSED")) {
            return;
        }

        // requestProcessing is set below and cleared in both callbacks, so a second tap while a
        // reply is pending is logged and dropped.
        if (requestProcessing) {
            Log.e("DoorFragment", "Processing toggle request");
            return;
        }

        // Set only after every check has passed; each callback resets it however the request ends.
        requestProcessing = true;

        mDoorView.showLoader();

        // Needs setDoor to have been called first. The request carries the door id and the
        // requested state string as given.
        Call<BaseResponse> toggle = IxrizaAPI.toggle(mDoorObj.getId(), requestedDoorState);
        toggle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {

                // Cleared first so the flag is released even if a later line in this callback
                // throws.
                requestProcessing = false;

                Log.d("DoorFragment", "Toggle request: " + response.code());

                mDoorView.hideLoader();

                // isSuccess reflects the HTTP status, and succeeded() below is the API's verdict
                // in the body, so a successful HTTP reply can still be a refusal.
                if (response != null && response.isSuccess()) {

                    if (response.body().succeeded()) {
                        // The pattern starts at once (0 ms), then gives three 50 ms pulses with 50
                        // ms gaps; -1 means it does not repeat.
                        mVibrator.vibrate(new long[]{0, 50, 50, 50, 50, 50}, -1);

                        // Any state other than OPEN, in any letter case, is treated as a close.
                        if (requestedDoorState.equalsIgnoreCase("OPEN")) {
                            SoundUtil.playOpenNotification();
                            mDoorListener.onDoorOpening();
                            mDoorView.animateOpenDoor();
                        } else {
                            SoundUtil.playCloseNotification();
                            mDoorListener.onDoorClosing();
                            mDoorView.animateCloseDoor();
                        }

                    } else {

                        // A single 300 ms buzz sets a refusal apart from the triple pulse of
                        // success.
                        mVibrator.vibrate(300);
                        mDoorListener.onDoorToggleFailed();

                        mDoorView.setError(response.body().message);
                    }

                } else {
                    // On an HTTP error the user sees a generic message, not the server's.
                    Log.e("DoorFragment", "Error: " + response.code() + " " + response.message());
                    mDoorListener.onDoorToggleFailed();
                    mDoorView.setError("Did not receive a response from Ixriza. Please try again.");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure or an unreadable reply gives the same result for the user as
                // an HTTP error.
                requestProcessing = false;
                mDoorView.hideLoader();
                mDoorListener.onDoorToggleFailed();
                mDoorView.setError("Did not receive a response from Ixriza. Please try again.");
                t.printStackTrace();
            }
        });
    }



}
