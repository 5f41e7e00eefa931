package com.ixriza.ui.fragments.doors;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixriza.adapters.DoorPagerAdapter;

/**
 * Custom ViewPager to handle special touch actions on the door page
 */
public class DoorViewPager extends ViewPager {

    private DoorPagerAdapter pagerAdapter;
    private Context context;

    public DoorViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public DoorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Always returns true, so the pager takes every touch and child views never get it. The
     * settings button press is detected here instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // The adapter is read on each touch, since a sync hands the pager a new one, and it must
        // be a DoorPagerAdapter.
        pagerAdapter = (DoorPagerAdapter) getAdapter();

        DoorFragment doorFragment = pagerAdapter.getItem(getCurrentItem());
        DoorWidget door = doorFragment.getWidget();
        // The widget is null until the current page's view has been bound.
        if (door != null) {
            if (door.settingsButtonClicked(event)) {
                // A local broadcast tells listeners in the app to open the settings.
                Intent intent = new Intent("settings-button-clicked");
                intent.putExtra("open", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
        return true;
    }
}
