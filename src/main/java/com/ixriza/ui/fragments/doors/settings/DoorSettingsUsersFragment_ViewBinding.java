/*
 * Links the users fragment's back and close buttons, list and progress bar to their layout views,
 * and sends the two button clicks to onBackClicked and onCloseButtonClicked. The constructor finds
 * each view by id and fails when one is missing or of the wrong type. unbind may run only once: it
 * nulls the fragment's fields and removes both click listeners.
 */
package com.ixriza.ui.fragments.doors.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class DoorSettingsUsersFragment_ViewBinding implements Unbinder {
  private DoorSettingsUsersFragment target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131230937;

  private View view2131230938;

  @UiThread
  public DoorSettingsUsersFragment_ViewBinding(final DoorSettingsUsersFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.setting_back_button, "field 'backButton' and method 'onBackClicked'");
    target.backButton = Utils.castView(view, R.id.setting_back_button, "field 'backButton'", Button.class);
    view2131230937 = view;
    // A DebouncingOnClickListener holds back rapid repeat clicks before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_close_button, "field 'closeButton' and method 'onCloseButtonClicked'");
    target.closeButton = Utils.castView(view, R.id.setting_close_button, "field 'closeButton'", Button.class);
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
    // The list and progress bar only need a lookup, since no click method is tied to them.
    target.userList = Utils.findRequiredViewAsType(source, R.id.users_list, "field 'userList'", ListView.class);
    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'busyIndicator'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorSettingsUsersFragment target = this.target;
    // target is nulled on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.closeButton = null;
    target.userList = null;
    target.busyIndicator = null;

    view2131230937.setOnClickListener(null);
    view2131230937 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
  }
}
