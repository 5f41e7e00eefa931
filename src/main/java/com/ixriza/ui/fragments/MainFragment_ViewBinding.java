/*
 * Connects a MainFragment to the widgets of its inflated layout and wires four click targets to
 * the fragment's handler methods; unbind() undoes all of it. The constructor looks up each view by
 * id in the source view and assigns it to the matching fragment field, and ButterKnife's Utils
 * helpers throw if a required view is missing or has the wrong type. The four views that get click
 * listeners are also kept in this object's own fields, so that unbind() can detach those listeners
 * later. unbind() works once per binding, and a second call throws.
 */
package com.ixriza.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;
import com.ixriza.ui.custom.PagerIndicator;
import com.ixriza.ui.fragments.doors.DoorViewPager;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind() sets it to null, and that is how a repeated unbind() is
   * detected.
   */
  private MainFragment target;

  /**
   * Each of the four view fields holds a view that received a click listener, so that unbind() can
   * remove the listener.
   */
  private View view2131230858;

  private View view2131230884;

  private View view2131230879;

  private View view2131230871;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.main_fragment_view, "field 'mRootView'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", DoorViewPager.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'mHeaderImage'", ImageView.class);
    // The description names both the field and the handler method, so a lookup failure says which
    // binding broke. castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.invited_doors_button, "field 'mInvitedDoorsButton' and method 'onInvitedDoorsButtonClicked'");
    target.mInvitedDoorsButton = Utils.castView(view, R.id.invited_doors_button, "field 'mInvitedDoorsButton'", Button.class);
    view2131230858 = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before doClick forwards the
    // click to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInvitedDoorsButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_doors_button, "field 'mMyDoorsButton' and method 'onMyDoorsButtonClicked'");
    target.mMyDoorsButton = Utils.castView(view, R.id.my_doors_button, "field 'mMyDoorsButton'", Button.class);
    view2131230884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyDoorsButtonClicked(p0);
      }
    });
    target.mZeroDoorContainer = Utils.findRequiredViewAsType(source, R.id.zero_doors_container, "field 'mZeroDoorContainer'", RelativeLayout.class);
    target.mDoorErrorTV = Utils.findRequiredViewAsType(source, R.id.zero_door_message, "field 'mDoorErrorTV'", TextView.class);
    target.mDoorSettingsView = Utils.findRequiredViewAsType(source, R.id.door_settings_container, "field 'mDoorSettingsView'", FrameLayout.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", PagerIndicator.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.doorNameLabel = Utils.findRequiredViewAsType(source, R.id.door_name, "field 'doorNameLabel'", TextView.class);
    // The menu button is bound only for its click, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.menu_button, "method 'onMenuButtonClicked'");
    view2131230879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuButtonClicked(p0);
      }
    });
    // Like the menu button, the logo is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.ixriza_logo, "method 'onIxrizaLogoClicked'");
    view2131230871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIxrizaLogoClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the remaining lines can
    // still null out its views.
    MainFragment target = this.target;
    // A binding can be cleared only once, and a second unbind() fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mViewPager = null;
    target.mHeaderImage = null;
    target.mInvitedDoorsButton = null;
    target.mMyDoorsButton = null;
    target.mZeroDoorContainer = null;
    target.mDoorErrorTV = null;
    target.mDoorSettingsView = null;
    target.pagerIndicator = null;
    target.progressBar = null;
    target.doorNameLabel = null;

    // Each listener is removed before the view reference is dropped, so the views no longer hold
    // callbacks into the fragment.
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
    view2131230884.setOnClickListener(null);
    view2131230884 = null;
    view2131230879.setOnClickListener(null);
    view2131230879 = null;
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
  }
}
