/*
 * Builds a pager of door fragments from a list of devices, with one fragment per door. The doors
 * are split once, up front, into those flagged as owned and all others. mDoors and mFragments
 * point at one of the two pairs at a time; the owned pair is active first, and showOwnedDoors or
 * showInvitedDoors swaps them and refreshes the pager. Because getItemPosition returns
 * POSITION_NONE, every refresh makes the pager discard and re-fetch all pages.
 */
package com.ixriza.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixriza.models.Device;
import com.ixriza.models.Door;
import com.ixriza.ui.fragments.doors.DoorFragment;

import java.util.ArrayList;

public class DoorPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<DoorFragment> mOwnedDoorFragments;
    private ArrayList<DoorFragment> mInvitedDoorFragments;
    private ArrayList<Door> mInvitedDoors;
    private ArrayList<Door> mOwnedDoors;
    private ArrayList<Device> mDevices;

    /**
     * After construction these are aliases of either the owned or the invited lists, so a door and
     * its fragment share the same index.
     */
    private ArrayList<Door> mDoors;
    private ArrayList<DoorFragment> mFragments;


    public DoorPagerAdapter(FragmentManager fm, ArrayList<Device> devices) {
        super(fm);
        this.mDevices = devices;
        mDoors = new ArrayList<>();
        mOwnedDoors = new ArrayList<>();
        mInvitedDoors = new ArrayList<>();
        mFragments = new ArrayList<>();
        mOwnedDoorFragments = new ArrayList<>();
        mInvitedDoorFragments = new ArrayList<>();

        for (Device device : mDevices) {
            for (Door door : device.getDoors()) {
                DoorFragment fragment = new DoorFragment();
                fragment.setDevice(device);
                fragment.setDoor(door);

                // Door and fragment are appended in the same order to matching lists, so index i
                // of mOwnedDoors pairs with index i of mOwnedDoorFragments, and the same holds for
                // the invited lists.
                if (door.isOwner()) {
                    mOwnedDoors.add(door);
                    mOwnedDoorFragments.add(fragment);
                } else {
                    mInvitedDoors.add(door);
                    mInvitedDoorFragments.add(fragment);
                }
            }
        }

        mDoors = mOwnedDoors;
        mFragments = mOwnedDoorFragments;
    }

    public boolean showOwnedDoors() {
        mDoors = mOwnedDoors;
        mFragments = mOwnedDoorFragments;
        notifyDataSetChanged();
        // The return tells the caller whether the newly selected group has any pages; the switch
        // happens even when it is empty.
        return mFragments.size() > 0;
    }

    public boolean showInvitedDoors() {
        mDoors = mInvitedDoors;
        mFragments = mInvitedDoorFragments;
        notifyDataSetChanged();
        return mFragments.size() > 0;
    }

    public void update() {
        notifyDataSetChanged();
    }

    @Override
    public DoorFragment getItem(int position) {
        try {
            // An empty group or out-of-range position gets a blank DoorFragment instead of an
            // exception, so the pager is never handed null.
            if (mFragments == null || mFragments.size() == 0 || position < 0 || position >= mFragments.size()) {
                return new DoorFragment();
            }

            return mFragments.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return new DoorFragment();
        }
    }

    public Device getDeviceForDoor(Door door) {
        for (Device dev : mDevices) {
            for (Door d : dev.getDoors()) {
                // Searches every device regardless of which group is shown, matching ids ignoring
                // case; null means no device holds the door.
                if (d.getId().equalsIgnoreCase(door.getId())) {
                    return dev;
                }
            }
        }

        return null;
    }

    /**
     * Only an empty group is handled, by returning a blank Door; callers must pass a position
     * below the group's size.
     */
    public Door getDoorAtIndex(int position) {
        if (mDoors == null || mDoors.size() <= 0)
            return new Door();
        else
            return mDoors.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, which is what lets a group
        // swap replace the visible fragments.
        return POSITION_NONE;
    }
}
