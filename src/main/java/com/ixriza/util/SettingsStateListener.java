package com.ixriza.util;

import com.ixriza.models.Device;
import com.ixriza.models.Door;
import com.ixriza.ui.fragments.doors.DoorSettingsFragment;

/**
 * Lets the door settings pages ask their host to push another page or go back one.
 */
public interface SettingsStateListener {

    void onPageRequested(DoorSettingsFragment.SettingsState state, int index, Device device, Door door);

    void onBackRequested();
}
