/*
 * Main door screen: it syncs the user's devices from the server, shows their doors in a swipeable
 * pager and switches between owned and invited doors, with a door-settings panel that slides up
 * from the bottom. On resume it starts shake detection, runs a sync and registers three local
 * broadcast receivers, which onPause unregisters. A successful sync builds a fresh adapter,
 * restores the last door index saved in Persist for the active mode, and rebuilds the slide
 * animations and the settings panel. A sync body with code 401 triggers a login with stored
 * credentials, whose callback syncs again. Vertical flings on the pager open or close the current
 * door, and the mode flag, the panel flags and the static refresh and animation guards are shared
 * across all these paths.
 */
package com.ixriza.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ixriza.R;
import com.ixriza.adapters.DoorPagerAdapter;
import com.ixriza.models.Device;
import com.ixriza.models.Door;
import com.ixriza.models.Settings;
import com.ixriza.persistence.Persist;
import com.ixriza.service.IxrizaAPI;
import com.ixriza.service.response.LoginResponse;
import com.ixriza.service.response.SettingsResponse;
import com.ixriza.service.response.SyncResponse;
import com.ixriza.ui.custom.BackHandlerFragment;
import com.ixriza.ui.custom.PagerIndicator;
import com.ixriza.ui.fragments.doors.DoorFragment;
import com.ixriza.ui.fragments.doors.DoorSettingsFragment;
import com.ixriza.ui.fragments.doors.DoorViewPager;
import com.ixriza.util.SwipeDetector;
import com.squareup.seismic.ShakeDetector;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements ShakeDetector.Listener so hearShake runs once mShakeDetector is started in onResume;
 * the detector is stopped in onStop.
 */
public class MainFragment extends BackHandlerFragment implements ShakeDetector.Listener {

  private static final String TAG = "Main";
  /**
   * These views are bound by ButterKnife in onCreateView and stay null until then.
   */
  @BindView(R.id.door_settings_container) FrameLayout mDoorSettingsView;
  @BindView(R.id.view_pager) DoorViewPager mViewPager;
  @BindView(R.id.invited_doors_button) Button mInvitedDoorsButton;
  @BindView(R.id.header_bg) ImageView mHeaderImage;
  @BindView(R.id.pager_indicator) PagerIndicator pagerIndicator;
  @BindView(R.id.zero_doors_container) RelativeLayout mZeroDoorContainer;
  @BindView(R.id.door_name) TextView doorNameLabel;
  @BindView(R.id.progress_bar) ProgressBar progressBar;
  @BindView(R.id.my_doors_button) Button mMyDoorsButton;
  @BindView(R.id.main_fragment_view) RelativeLayout mRootView;
  @BindView(R.id.zero_door_message) TextView mDoorErrorTV;
  /**
   * Replaced on every successful sync and null until the first one, which is why the mode buttons
   * return early when it is null.
   */
  private DoorPagerAdapter mDoorPagerAdapter;
  /**
   * Set only when initSettingsView finds both a door and its device, so it can stay null;
   * onPageSelected checks it before use.
   */
  private DoorSettingsFragment mDoorSettingsFragment;
  private ShakeDetector mShakeDetector;
  private SensorManager mSensorManager;

  /**
   * Panel bottom margins in dips. UP is never assigned here, so it keeps its default of 0 and the
   * raised panel sits flush with the bottom.
   */
  private static int BOTTOM_MARGIN_UP;
  /**
   * Set in updateConfiguration to minus the pager height in dips, e.g. a 600 px pager at density 2
   * gives -300, which parks the panel just below the screen.
   */
  private static int BOTTOM_MARGIN_DOWN;

  /**
   * Both animations are rebuilt by initSettingsView after each successful sync and are null before
   * the first one.
   */
  private TranslateAnimation mDownAnimation;
  private TranslateAnimation mUpAnimation;
  /**
   * Becomes true only when the up animation ends and false when the down animation ends, so it
   * tracks the resting state, not an animation in progress.
   */
  private boolean settingsIsShowing = false;
  /**
   * Raised by the "settings-have-changed" broadcast; the settings receiver resyncs and clears it
   * when the panel is closed.
   */
  private boolean viewIsDirty = false;
  /**
   * Mirrors Persist.showOwnedDoors() and decides which saved last-door index is read and written.
   */
  private boolean showOwnedDoors;
  private GestureDetector mGestureDetector;

  /**
   * Consumes back only while the panel is up, by starting the down animation; returning false
   * leaves the press unhandled by this fragment.
   */
  @Override public boolean onBackPressed() {
    Log.w(TAG, "onBackPressed - settingsIsShowing = " + settingsIsShowing);
    if (settingsIsShowing) {
      mDoorSettingsView.startAnimation(mDownAnimation);
      return true;
    }
    return false;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_main, container, false);
    // Binding must come before initUi, which reads the bound pager and progress bar.
    ButterKnife.bind(this, view);

    initUi();
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void onResume() {
    super.onResume();

    if (showOwnedDoors) {
      Log.e(TAG, "***** Last Door: " + Persist.getLastDoor());
    }
    else {
      Log.e(TAG, "***** Last Invite Door: " + Persist.getLastInvitedDoor());
    }

    // Started on every resume but stopped in onStop, so it pairs with the fragment being visible
    // rather than in the foreground.
    mShakeDetector.start(mSensorManager);
    // Syncing on each resume also refreshes the doors after returning from SettingsFragment.
    syncUserData();
    // Receivers registered here are removed in onPause, so broadcasts sent while paused are lost.
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(mSettingsButtonReceiver, new IntentFilter("settings-button-clicked"));
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(mDirtyViewReceiver, new IntentFilter("settings-have-changed"));
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(mDoorNameReceiver, new IntentFilter("door-name-changed"));
  }

  @Override public void onPause() {
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mSettingsButtonReceiver);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDirtyViewReceiver);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDoorNameReceiver);
    super.onPause();
  }

  @Override public void onStop() {
    super.onStop();
    mShakeDetector.stop();
  }

  /**
   * Gives the pager an empty adapter so it has one before the first sync, while mDoorPagerAdapter
   * itself stays null until a sync succeeds.
   */
  private void initUi() {
    showOwnedDoors = Persist.showOwnedDoors();
    mViewPager.setAdapter(new DoorPagerAdapter(getFragmentManager(), new ArrayList<Device>()));
    mViewPager.setOnPageChangeListener(onDoorChangedListener);
    // Keeps up to five door pages on each side of the current one alive.
    mViewPager.setOffscreenPageLimit(5);
    // This detector is fed by the touch listener that updateConfiguration attaches to the pager.
    mGestureDetector = new GestureDetector(getActivity(), new SwipeGestureListener());
    mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
    mShakeDetector = new ShakeDetector(this);
    progressBar.setIndeterminate(true);
  }

  /**
   * Lowers the settings panel when its animation exists, then replaces the main container with
   * SettingsFragment on the back stack so back returns here.
   */
  @OnClick(R.id.menu_button) void onMenuButtonClicked(View view) {
    try {
      if (mDoorSettingsView == null) return;

      // The animations exist only after the first successful sync.
      if (mDownAnimation != null) mDoorSettingsView.startAnimation(mDownAnimation);
      getFragmentManager().beginTransaction().replace(R.id.container, SettingsFragment.newInstance())
          .addToBackStack(null)
          .commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Forces owned-door mode like the my-doors button, but without the page callback or indicator
   * visibility, lowers the panel, and then always resyncs, even when owned doors were already
   * shown.
   */
  @OnClick(R.id.ixriza_logo) void onIxrizaLogoClicked(View view) {
    try {
      if (!showOwnedDoors) {
        showOwnedDoors = true;
        Persist.showOwnedDoors(true);
        updateButton(mMyDoorsButton, true);
        updateButton(mInvitedDoorsButton, false);

        if (!mDoorPagerAdapter.showOwnedDoors()) {
          mDoorErrorTV.setText("You do not own any doors yet");
          pagerIndicator.setMax(0);
          mZeroDoorContainer.setVisibility(View.VISIBLE);
        } else {
          pagerIndicator.setCurrentIndex(Persist.getLastDoor());
          pagerIndicator.setMax(mDoorPagerAdapter.getCount());
          mViewPager.setCurrentItem(Persist.getLastDoor());
          mZeroDoorContainer.setVisibility((View.GONE));
        }
      }

      // Any exception in the block above is printed and the sync below still runs.
      mDoorSettingsView.startAnimation(mDownAnimation);
    } catch (Exception e) {
      e.printStackTrace();
    }
    this.syncUserData();
  }

  /**
   * Does nothing before the first sync or when owned doors are already shown.
   */
  @OnClick(R.id.my_doors_button) void onMyDoorsButtonClicked(View view) {
    if (mDoorPagerAdapter == null) return;

    if (!showOwnedDoors) {
      showOwnedDoors = true;
      Persist.showOwnedDoors(true);
      updateButton(mMyDoorsButton, true);
      updateButton(mInvitedDoorsButton, false);

      // A false result from the adapter means no owned door matched, so the indicator is zeroed
      // and the empty-state message shown.
      if (!mDoorPagerAdapter.showOwnedDoors()) {
        mDoorErrorTV.setText("You do not own any doors yet");
        pagerIndicator.setMax(0);
        mZeroDoorContainer.setVisibility(View.VISIBLE);
      } else {
        // Restores the index that onPageSelected saved the last time owned doors were shown.
        pagerIndicator.setCurrentIndex(Persist.getLastDoor());
        pagerIndicator.setMax(mDoorPagerAdapter.getCount());
        mViewPager.setCurrentItem(Persist.getLastDoor());
        // onPageSelected does not run for an index already shown, so it is run for it here.
        onDoorChangedListener.onPageSelected(mViewPager.getCurrentItem());
        mZeroDoorContainer.setVisibility((View.GONE));
        // The indicator is shown only when there is more than one door.
        showPageIndicator(mDoorPagerAdapter.getCount());
      }
    }
  }

  /**
   * Mirror of onMyDoorsButtonClicked for invited doors, using the invited-door index and empty
   * message.
   */
  @OnClick(R.id.invited_doors_button) void onInvitedDoorsButtonClicked(View view) {
    if (mDoorPagerAdapter == null) return;

    if (showOwnedDoors) {
      showOwnedDoors = false;
      Persist.showOwnedDoors(false);
      updateButton(mMyDoorsButton, false);
      updateButton(mInvitedDoorsButton, true);

      // A false result means no shared door matched, so the empty-state container is shown instead
      // of the pager.
      if (!mDoorPagerAdapter.showInvitedDoors()) {
        mDoorErrorTV.setText("No doors have been shared with you yet");

        pagerIndicator.setMax(0);
        mZeroDoorContainer.setVisibility(View.VISIBLE);
      } else {
        pagerIndicator.setCurrentIndex(Persist.getLastInvitedDoor());
        pagerIndicator.setMax(mDoorPagerAdapter.getCount());
        mViewPager.setCurrentItem(Persist.getLastInvitedDoor());
        // onPageSelected does not run for an index already shown, so it is run for it here.
        onDoorChangedListener.onPageSelected(mViewPager.getCurrentItem());
        mZeroDoorContainer.setVisibility((View.GONE));
        showPageIndicator(mDoorPagerAdapter.getCount());
      }
    }
  }

  /**
   * Sizes the panel to the pager's height and gives it an equal negative bottom margin, e.g. with
   * BOTTOM_MARGIN_DOWN -300 the panel is 300 dp tall with a -300 dp margin, so it sits fully below
   * the visible area.
   */
  private void initSettingsView() {
    RelativeLayout.LayoutParams lpParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, dipsToPixels(Math.abs(BOTTOM_MARGIN_DOWN)));
    lpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    lpParams.setMargins(0, 0, 0, dipsToPixels(BOTTOM_MARGIN_DOWN));
    mDoorSettingsView.setLayoutParams(lpParams);
    setBottomMargin(mDoorSettingsView, BOTTOM_MARGIN_DOWN);
    // Up moves from the hidden margin to the raised one; down reverses it.
    mUpAnimation = makeAnimation(BOTTOM_MARGIN_DOWN, BOTTOM_MARGIN_UP, true);
    mDownAnimation = makeAnimation(BOTTOM_MARGIN_UP, BOTTOM_MARGIN_DOWN, false);

    Door door = null;

    // Picks the door at the saved index for the current mode, read from Persist rather than from
    // the field.
    if (Persist.showOwnedDoors()) {
      door = mDoorPagerAdapter.getDoorAtIndex(Persist.getLastDoor());
    }
    else {
      door = mDoorPagerAdapter.getDoorAtIndex(Persist.getLastInvitedDoor());
    }
    Device device = mDoorPagerAdapter.getDeviceForDoor(door);
    // Without a door or its device no panel fragment is created, and mDoorSettingsFragment keeps
    // its earlier value.
    if (device == null || door == null) return;

    try {
      mDoorSettingsFragment = DoorSettingsFragment.newInstance(device, door);
      // Replacing the container swaps in a fresh panel on each resync instead of stacking them.
      getFragmentManager().beginTransaction()
          .replace(R.id.door_settings_container, mDoorSettingsFragment)
          .commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Selected buttons get a white background with black text, unselected ones a clear background
   * with white text.
   */
  private void updateButton(Button button, boolean selected) {
    try {
      if (selected) {
        button.setBackgroundColor(getResources().getColor(R.color.buttonWhite));
        button.setTextColor(getResources().getColor(R.color.black));
      } else {
        button.setBackgroundColor(getResources().getColor(R.color.buttonClear));
        button.setTextColor(getResources().getColor(R.color.buttonWhite));
      }
    } catch (IllegalStateException e){
      e.printStackTrace();
    }
  }

  /**
   * With 1 door the indicator is gone; with 3 it is visible.
   */
  private void showPageIndicator(int numPages) {
    pagerIndicator.setVisibility(numPages > 1 ? View.VISIBLE : View.GONE);
  }

  /**
   * Ignores null responses and runs only while the fragment is attached, since it touches views
   * and the fragment manager.
   */
  private void updateConfiguration(SyncResponse response) {
    if (response == null || !isAdded()) return;

    if (response.succeeded()) {
      // A success without a device list leaves the previous adapter and views as they were.
      if (response.devices() == null) return;

      showOwnedDoors = Persist.showOwnedDoors();

      // A fresh adapter is built from the synced devices on every sync.
      mDoorPagerAdapter = new DoorPagerAdapter(getFragmentManager(), response.devices());
      int startPosition = 0;

      if (showOwnedDoors) {
        startPosition = Persist.getLastDoor();
        updateButton(mMyDoorsButton, true);
        updateButton(mInvitedDoorsButton, false);
        // Switches the adapter's filter. The return value, whether any door matched, shows or hides
        // the empty-state message.
        mDoorErrorTV.setText("You do not own any doors yet");
        mZeroDoorContainer.setVisibility(mDoorPagerAdapter.showOwnedDoors() ? View.GONE : View.VISIBLE);
      } else {
        startPosition = Persist.getLastInvitedDoor();
        updateButton(mMyDoorsButton, false);
        updateButton(mInvitedDoorsButton, true);
        mDoorErrorTV.setText("No doors have been shared with you yet");
        mZeroDoorContainer.setVisibility(mDoorPagerAdapter.showInvitedDoors() ? View.GONE : View.VISIBLE);
      }

      // The adapter must be set before setCurrentItem so the restored index refers to its pages.
      mViewPager.setAdapter(mDoorPagerAdapter);
      mViewPager.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          // The gesture detector only observes; returning false lets the pager still handle
          // horizontal paging.
          mGestureDetector.onTouchEvent(event);
          return false;
        }
      });

      mViewPager.setCurrentItem(startPosition);
      pagerIndicator.setMax(mDoorPagerAdapter.getCount());
      pagerIndicator.setCurrentIndex(startPosition);
      // Reads the same saved index as startPosition, to set the door-name label.
      int lastDoor = showOwnedDoors ? Persist.getLastDoor() : Persist.getLastInvitedDoor();
      DoorFragment fragment = mDoorPagerAdapter.getItem(lastDoor);

      if (fragment != null && fragment.getDoor() != null) {
        doorNameLabel.setText(fragment.getDoor().getName());
      }

      pagerIndicator.bringToFront();

      // Must be set before initSettingsView, which sizes the panel and its animations from it.
      BOTTOM_MARGIN_DOWN = pixelsToDips(mViewPager.getHeight()) * -1;
      showPageIndicator(mDoorPagerAdapter.getCount());
      initSettingsView();
    } else {
      // A failed sync keeps whatever adapter and panel the last success built.
      Log.e(TAG, "ERROR: Sync failed. " + response.message);
    }
  }

  /**
   * Relies on mDoorPagerAdapter having been set by a successful sync.
   */
  private DoorFragment getCurrentDoorFragment() {
    return mDoorPagerAdapter.getItem(mViewPager.getCurrentItem());
  }

  /**
   * Static, so the guard is shared by all instances; both sync callbacks clear it.
   */
  private static boolean refeshingViaShake;

  /**
   * Blocks only overlapping shake-triggered syncs; syncs from onResume or the logo don't set the
   * flag.
   */
  @Override public void hearShake() {
    if (refeshingViaShake == false) {
      Log.d(TAG, "REFRESHING VIA SHAKE...");
      refeshingViaShake = true;
      syncUserData();
    } else {
      Log.e(TAG, "Shake - Sync blocked, already syncing");
    }
  }

  /**
   * Hides the pager and shows the spinner until either callback runs.
   */
  public void syncUserData() {
    // The pager is hidden while a sync is in flight. Each callback restores it and re-enables shake
    // refresh.
    mViewPager.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    IxrizaAPI.sync().enqueue(new Callback<SyncResponse>() {
      @Override public void onResponse(Response<SyncResponse> response, Retrofit retrofit) {
        refeshingViaShake = false;
        progressBar.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);

        // isSuccess covers only the HTTP status; the expired session is reported by the code
        // inside the body.
        if (response.isSuccess()) {
          Log.i("MainFragment", "Code = " + response.code());

          // Session expired: log in again with the stored credentials
          if (response.body().code == 401) {
            // authCallback saves the new token and calls syncUserData again.
            IxrizaAPI.login(Persist.getEmail(), Persist.getPassword())
                .enqueue(MainFragment.this.authCallback);
          } else {
            // Without a device list the pager is left as is, but settings are still refreshed.
            if (response.body().devices() != null) {
              Log.i("MainFragement", response.body().devices().size() + " devices");
              updateConfiguration(response.body());
            }
            // Settings are fetched only after a sync that was not a 401.
            refreshSettings();
          }
        } else {
          // An HTTP error is only logged; the pager is already visible again and no retry is made.
          Log.e("MainFragment", "Error: " + response.code() + " " + response.message());
        }
      }

      @Override public void onFailure(Throwable t) {
        refeshingViaShake = false;
        progressBar.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        t.printStackTrace();
      }
    });
  }

  /**
   * Fetches the user settings, stores them with Settings.save and saves their time zone through
   * Persist.
   */
  public void refreshSettings() {
    IxrizaAPI.refreshSettings().enqueue(new Callback<SettingsResponse>() {
      @Override public void onResponse(Response<SettingsResponse> response, Retrofit retrofit) {
        // The result is dropped once the fragment is detached, since getActivity would then be
        // null.
        if (isAdded()) {
          if (response.isSuccess()) {
            Settings settings = new Settings(response.body());
            Settings.save(getActivity(), settings);
            Persist.saveTimezone(settings.time_zone);
            Log.i("MainFragment", "Settings: " + response.code() + " " + response.message());
          } else {
            Log.e("MainFragment", response.code() + " " + response.message());
          }
        }
      }

      @Override public void onFailure(Throwable t) {
        t.printStackTrace();
      }
    });
  }

  /**
   * Passed to each door toggle; all three callbacks are empty, so toggle outcomes change nothing
   * on this screen.
   */
  private DoorFragment.DoorListener mDoorListener = new DoorFragment.DoorListener() {
    @Override public void onDoorOpening() {

    }

    @Override public void onDoorClosing() {

    }

    @Override public void onDoorToggleFailed() {

    }
  };

  private ViewPager.SimpleOnPageChangeListener onDoorChangedListener =
      new ViewPager.SimpleOnPageChangeListener() {
        // Points the settings panel at the new door, updates the name label and indicator, and
        // saves the index under the active mode's key.
        @Override public void onPageSelected(int position) {
          try {
            Door door = mDoorPagerAdapter.getDoorAtIndex(position);

            if (mDoorSettingsFragment != null && door != null) {
              mDoorSettingsFragment.setDoor(door);
            } else {
              Log.e("MainFragment", "Door was null");
            }

            doorNameLabel.setText(door.getName());
            pagerIndicator.setCurrentIndex(position);
            if (showOwnedDoors) {
              // Saves getCurrentItem rather than position; when the mode buttons call this
              // directly, setCurrentItem has just made them equal.
              Persist.saveLastDoor(mViewPager.getCurrentItem());
            } else {
              Persist.saveLastInvitedDoor(mViewPager.getCurrentItem());
            }
          } catch (IllegalStateException e) {
            Log.e(TAG, "Error in onDoorChangedListener");
            e.printStackTrace();
          } catch (Exception e) {
            Log.e(TAG, "General error in onDoorChangedListener");
            e.printStackTrace();
          }
        }
      };

  /**
   * Handles the re-login started by a 401 sync body: a returned token is saved and the sync
   * repeated; otherwise the failure is only logged.
   */
  private Callback<LoginResponse> authCallback = new Callback<LoginResponse>() {
    @Override public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
      if (response.isSuccess()) {
        Log.d("MainFragment", "Re-auth success");
        if (response.body().token() != null) {
          Persist.saveToken(response.body().token());
          MainFragment.this.syncUserData();
        } else {
          Log.e("MainFragment", "Token was null");
        }
      } else {
        Log.e("MainFragment", "Reauth: " + response.code() + " " + response.message());
      }
    }

    @Override public void onFailure(Throwable t) {
      t.printStackTrace();
    }
  };

  /**
   * Only flags the change; the resync waits until the panel is closed.
   */
  private BroadcastReceiver mDirtyViewReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      Log.d("DirtyViewReceiver", "View flagged as dirty");
      viewIsDirty = true;
    }
  };

  /**
   * Static guard: settings-button broadcasts are ignored until the running animation's
   * onAnimationEnd clears it.
   */
  private static boolean isAnimating = false;
  private BroadcastReceiver mSettingsButtonReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (isAnimating) return;
      isAnimating = true;
      // A missing "open" extra counts as a request to close.
      final boolean isOpening = intent.getBooleanExtra("open", false);
      Log.d("SettingsButtonReceiver", "Changing state");

      if (isOpening) {
        // While the panel rises, the mode buttons slide out and the door name fades in.
        YoYo.with(Techniques.SlideOutDown).duration(400).playOn(mMyDoorsButton);
        YoYo.with(Techniques.SlideOutDown).duration(400).playOn(mInvitedDoorsButton);
        YoYo.with(Techniques.FadeIn).duration(400).playOn(doorNameLabel);
        mDoorSettingsView.startAnimation(mUpAnimation);
      } else {
        mDoorSettingsView.startAnimation(mDownAnimation);
        // Resyncs only on close and only if settings changed while the panel was open.
        if (viewIsDirty) {
          MainFragment.this.syncUserData();
          viewIsDirty = false;
        }
      }
    }
  };

  /**
   * Shows a renamed door's new name from the "name" extra without waiting for a resync.
   */
  private BroadcastReceiver mDoorNameReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      String name = intent.getStringExtra("name");
      Log.d("DoorNameReceiver", "Changing door name to " + name);
      doorNameLabel.setText(name);
    }
  };

  /**
   * Translates by dipsToPixels(fromY - toY): showing goes from -300 to 0 dp, a -300 dp move up;
   * hiding goes from 0 to -300, a +300 dp move down. fillAfter holds the end position until
   * onAnimationEnd moves the real margin.
   */
  private TranslateAnimation makeAnimation(int fromY, int toY, final boolean isShowing) {
    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, dipsToPixels(fromY - toY));
    animation.setDuration(400);
    animation.setFillAfter(true);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        if (isShowing) {
          // Before rising, the panel is reset to the hidden margin and put above its siblings so
          // it slides over the pager.
          setBottomMargin(mDoorSettingsView, BOTTOM_MARGIN_DOWN);
          mDoorSettingsView.bringToFront();
        }
      }

      @Override public void onAnimationEnd(Animation animation) {
        if (!isShowing) {
          // The buttons are restored only if the panel was really up, since the down animation
          // also runs from the menu button and the logo when it is already hidden.
          if (settingsIsShowing) {
            YoYo.with(Techniques.FadeOut).duration(200).playOn(doorNameLabel);
            YoYo.with(Techniques.SlideInUp).duration(200).playOn(mMyDoorsButton);
            YoYo.with(Techniques.SlideInUp).duration(200).playOn(mInvitedDoorsButton);
          }
          settingsIsShowing = false;
          setBottomMargin(mDoorSettingsView, BOTTOM_MARGIN_DOWN);
          // The indicator goes back on top of the now hidden panel.
          pagerIndicator.bringToFront();
        } else {
          settingsIsShowing = true;
          // The margin now holds the raised position, so the translation can be cleared below
          // without a jump.
          setBottomMargin(mDoorSettingsView, BOTTOM_MARGIN_UP);
        }

        // Both directions release the guard, and clearAnimation drops the filled translation now
        // that the margin matches it.
        isAnimating = false;
        mDoorSettingsView.clearAnimation();
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });

    return animation;
  }

  /**
   * The view's layout params must be MarginLayoutParams; the margin is given in dips and converted
   * here.
   */
  private void setBottomMargin(View view, int margin) {
    ViewGroup.MarginLayoutParams p =
        (ViewGroup.MarginLayoutParams) view.getLayoutParams(); //cast to MarginLP
    p.bottomMargin = dipsToPixels(margin);
    view.requestLayout();
  }

  /**
   * Adds 0.5 before truncating: 300 dp at density 2.625 gives 787.5 + 0.5 = 788 px, while -300
   * gives -787.5 + 0.5 = -787 after truncation toward zero.
   */
  private int dipsToPixels(int dips) {
    float scale = getActivity().getResources().getDisplayMetrics().density;
    return (int) (dips * scale + 0.5f);
  }

  /**
   * Inverse of dipsToPixels: 600 px at density 2 gives 300 dp.
   */
  private int pixelsToDips(int px) {
    float scale = getActivity().getResources().getDisplayMetrics().density;
    return (int) (px / scale + 0.5f);
  }

  /**
   * Returns the fixed tag "main_fragment" for this screen.
   */
  @Override public String getTagText() {
    return "main_fragment";
  }

  /**
   * Turns vertical flings on the pager into door toggles; horizontal flings are left to the pager.
   */
  class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final String DEBUG_TAG = "Gestures";

    /**
     * Returning true on down is what lets GestureDetector go on to report the fling.
     */
    @Override public boolean onDown(MotionEvent event) {
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      try {
        SwipeDetector swipeDetector = new SwipeDetector(e1, e2, velocityX, velocityY);
        // Only a purely vertical swipe counts: down closes the current door, up opens it.
        if (swipeDetector.isDownSwipe() && !swipeDetector.isLeftSwipe()
            && !swipeDetector.isRightSwipe()) {
          Log.d(DEBUG_TAG, "DOWN");
          getCurrentDoorFragment().toggle(getActivity(), "CLOSED", mDoorListener);
          return false;
        } else if (swipeDetector.isUpSwipe() && !swipeDetector.isLeftSwipe()
            && !swipeDetector.isRightSwipe()) {
          Log.d(DEBUG_TAG, "UP");
          getCurrentDoorFragment().toggle(getActivity(), "OPEN", mDoorListener);
          return false;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The returned value goes unused, since the pager's touch listener discards the detector's
      // result and always returns false.
      return true;
    }
  }
}
