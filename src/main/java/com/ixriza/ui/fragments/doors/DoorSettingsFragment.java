/*
 * Hosts a door's settings pages as child fragments in the door_settings_fragment container. initUi
 * puts the home page there. Child pages call back through SettingsStateListener: onPageRequested
 * pushes a page onto the child back stack and onBackRequested pops one. Door and device travel in
 * the arguments bundle, which onCreate reads and setDoor updates.
 */
package com.ixriza.ui.fragments.doors;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixriza.R;
import com.ixriza.models.Device;
import com.ixriza.models.Door;
import com.ixriza.ui.fragments.doors.settings.DoorSettingsActivityFragment;
import com.ixriza.ui.fragments.doors.settings.DoorSettingsHomeFragment;
import com.ixriza.ui.fragments.doors.settings.DoorSettingsNameFragment;
import com.ixriza.ui.fragments.doors.settings.DoorSettingsNewUserFragment;
import com.ixriza.ui.fragments.doors.settings.DoorSettingsUsersFragment;
import com.ixriza.util.SettingsStateListener;

public class DoorSettingsFragment extends Fragment implements SettingsStateListener {

    private static final String TAG = "DoorSettings";

    private Door door;
    private Device device;

    /**
     * Set from the index passed with each page request.
     */
    private int viewDepthIndex = 0;

    private SettingsState currentState;

    /**
     * The pages reachable from the home page; onPageRequested maps each value to its fragment
     * class.
     */
    public enum SettingsState {
        HISTORY,
        USER_MANAGEMENT,
        DOOR_NAME,
        USER_INVITE
    }

    /**
     * Device and door are passed as arguments, so a fragment the system rebuilds with the empty
     * constructor gets them back in onCreate.
     */
    public static DoorSettingsFragment newInstance(Device device, Door door) {
        DoorSettingsFragment f = new DoorSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable("door", door);
        args.putParcelable("device", device);
        f.setArguments(args);
        return f;
    }

    public DoorSettingsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle, which newInstance is the only shown code to set.
        door = getArguments().getParcelable("door");
        device = getArguments().getParcelable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_door_settings, container, false);
        ButterKnife.bind(this, rootView);
        initUi();

        return rootView;
    }

    /**
     * Changing the door drops the old door's pages and rebuilds the home page so it shows the new
     * door.
     */
    public void setDoor(Door door) {
        Log.e("DoorSettingsFragment", "Setting door: " + door.getId());
        this.door = door;
        // Keeping the new door in the arguments lets onCreate restore it if the system rebuilds
        // the fragment.
        getArguments().putParcelable("door", door);
        // A null name with POP_BACK_STACK_INCLUSIVE empties the whole child back stack, so going
        // back cannot reach the old door's pages. This is skipped when the fragment is not
        // attached.
        if (isAdded()) getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        initUi();
    }

    private void initUi() {

        // The catch logs transaction failures, such as a commit after the state was saved, and
        // leaves the container without a home page.
        try {

            // No addToBackStack here, so the home page is the base of the stack and popping never
            // leaves the container empty.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.door_settings_fragment, DoorSettingsHomeFragment.newInstance(this, device, door))
                    .commit();

        } catch (Exception e) {
            Log.e(TAG, "Could not init door settings UI");
            e.printStackTrace();
        }

    }


    @Override
    public void onPageRequested(SettingsState state, int index, Device device, Door door) {

        Log.e(TAG, "Change to index: " + index);

        viewDepthIndex = index;
        currentState = state;

        Fragment fragment = null;

        // The fragments are built from the device and door the requesting page passed, not from
        // this fragment's fields.
        if (currentState == SettingsState.HISTORY) {
            fragment = DoorSettingsActivityFragment.newInstance(this, door);
        } else if (currentState == SettingsState.USER_MANAGEMENT) {
            fragment = DoorSettingsUsersFragment.newInstance(this, device, door);
        } else if (currentState == SettingsState.DOOR_NAME) {
            fragment = DoorSettingsNameFragment.newInstance(this, door);
        } else if (currentState == SettingsState.USER_INVITE) {
            fragment = DoorSettingsNewUserFragment.newInstance(this, device, door);
        }

        // The first animation pair plays when this page is pushed and the second when it is
        // popped. Adding to the back stack lets onBackRequested undo exactly one page request.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right, R.anim.slide_out_left, // push right to left
                        android.R.anim.slide_in_left, android.R.anim.slide_out_right) // pop left to right
                .replace(R.id.door_settings_fragment, fragment)
                .addToBackStack(null)
                .commit();
    }



    @Override
    public void onBackRequested() {
        Log.e("DoorSettings", "Requesting back");
        // Removes the top page. When only the home page is left the stack is empty, so nothing is
        // popped.
        getChildFragmentManager().popBackStack();
    }
}
