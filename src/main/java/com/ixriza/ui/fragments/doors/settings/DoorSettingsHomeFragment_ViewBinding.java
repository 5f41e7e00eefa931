/*
 * Wires DoorSettingsHomeFragment to its layout. The constructor finds the history button and the
 * two last-action text views by id and stores them in the fragment's fields, then puts a
 * debouncing click listener on six buttons: history, close, manage users, edit name, favorite and
 * activity alert. Each of those views is kept in its own field so unbind can later remove its
 * listener; unbind also nulls the three fragment fields and refuses a second call.
 */
package com.ixriza.ui.fragments.doors.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class DoorSettingsHomeFragment_ViewBinding implements Unbinder {
  private DoorSettingsHomeFragment target;

  /**
   * Each of the six view fields holds one clicked button; of these, only the history button is
   * also stored on the fragment, the other five exist only here.
   */
  private View view2131230813;

  private View view2131230938;

  private View view2131230876;

  private View view2131230819;

  private View view2131230832;

  private View view2131230750;

  @UiThread
  public DoorSettingsHomeFragment_ViewBinding(final DoorSettingsHomeFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the historyButton field and its click handler; findRequiredView
    // throws when the id is missing, quoting this description.
    view = Utils.findRequiredView(source, R.id.door_history_button, "field 'historyButton' and method 'onDoorHistoryButtonClicked'");
    target.historyButton = Utils.castView(view, R.id.door_history_button, "field 'historyButton'", Button.class);
    view2131230813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks the clicked view is a Button to match the handler's parameter type,
        // though none of these handlers use it.
        target.onDoorHistoryButtonClicked(Utils.castParam(p0, "doClick", 0, "onDoorHistoryButtonClicked", 0, Button.class));
      }
    });
    // Both text views are required; a layout without either id makes the constructor throw.
    target.lastActionTime = Utils.findRequiredViewAsType(source, R.id.last_action_time, "field 'lastActionTime'", TextView.class);
    target.lastActionDescription = Utils.findRequiredViewAsType(source, R.id.last_action_description, "field 'lastActionDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_close_button, "method 'onCloseButtonClicked'");
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked(Utils.castParam(p0, "doClick", 0, "onCloseButtonClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_users_button, "method 'onDoorUserButtonClicked'");
    view2131230876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoorUserButtonClicked(Utils.castParam(p0, "doClick", 0, "onDoorUserButtonClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_name_button, "method 'onDoorNameButtonClicked'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoorNameButtonClicked(Utils.castParam(p0, "doClick", 0, "onDoorNameButtonClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_button, "method 'onDoorFavoriteButtonClicked'");
    view2131230832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoorFavoriteButtonClicked(Utils.castParam(p0, "doClick", 0, "onDoorFavoriteButtonClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_alert_button, "method 'onDoorActivityAlertButtonClicked'");
    view2131230750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onDoorActivityAlertButtonClicked takes no parameter, so the clicked view is not cast or
        // passed on.
        target.onDoorActivityAlertButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorSettingsHomeFragment target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyButton = null;
    target.lastActionTime = null;
    target.lastActionDescription = null;

    // Removing each listener means a click after unbind can no longer reach the fragment through
    // this binding.
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
    view2131230876.setOnClickListener(null);
    view2131230876 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
    view2131230750.setOnClickListener(null);
    view2131230750 = null;
  }
}
