/*
 * Connects DoorSettingsActivityFragment to its inflated layout. The constructor looks up the list,
 * back button, progress bar and empty message by id and stores them in the fragment's
 * package-visible fields, then attaches debouncing click listeners that call onBackClicked and
 * onCloseButtonClicked. unbind reverses this: it nulls the fields and detaches both listeners, and
 * it may succeed only once per binding.
 */
package com.ixriza.ui.fragments.doors.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class DoorSettingsActivityFragment_ViewBinding implements Unbinder {
  private DoorSettingsActivityFragment target;

  /**
   * Keeps the back button so unbind can remove its listener; view2131230938 does the same for the
   * close button, which has no field on the fragment.
   */
  private View view2131230937;

  private View view2131230938;

  @UiThread
  public DoorSettingsActivityFragment_ViewBinding(final DoorSettingsActivityFragment target,
      View source) {
    this.target = target;

    View view;
    target.activityList = Utils.findRequiredViewAsType(source, R.id.activity_list, "field 'activityList'", ListView.class);
    // A single lookup serves both the field and the click handler; findRequiredView throws when
    // the layout lacks the id, quoting this description.
    view = Utils.findRequiredView(source, R.id.setting_back_button, "field 'backButton' and method 'onBackClicked'");
    target.backButton = Utils.castView(view, R.id.setting_back_button, "field 'backButton'", Button.class);
    view2131230937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'busyIndicator'", ProgressBar.class);
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_close_button, "method 'onCloseButtonClicked'");
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a Button before passing it on, to match
        // onCloseButtonClicked's parameter type.
        target.onCloseButtonClicked(Utils.castParam(p0, "doClick", 0, "onCloseButtonClicked", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorSettingsActivityFragment target = this.target;
    // The first unbind clears target, so a second call throws here instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityList = null;
    target.backButton = null;
    target.busyIndicator = null;
    target.emptyMessage = null;

    view2131230937.setOnClickListener(null);
    view2131230937 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
  }
}
