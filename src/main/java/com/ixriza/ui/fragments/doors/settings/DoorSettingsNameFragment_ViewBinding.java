/*
 * Binds DoorSettingsNameFragment to its layout. The constructor stores the name field and back
 * button in the fragment's fields and puts debouncing click listeners on the back, close and save
 * buttons, which call onBackClicked, onCloseButtonClicked and onSaveButtonClicked. The three
 * clicked views are kept here so unbind can detach their listeners after it nulls the two fragment
 * fields; a second unbind throws.
 */
package com.ixriza.ui.fragments.doors.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class DoorSettingsNameFragment_ViewBinding implements Unbinder {
  private DoorSettingsNameFragment target;

  /**
   * Holds the back button for unbind; view2131230938 and view2131230915 do the same for close and
   * save, which have no field on the fragment.
   */
  private View view2131230937;

  private View view2131230938;

  private View view2131230915;

  @UiThread
  public DoorSettingsNameFragment_ViewBinding(final DoorSettingsNameFragment target, View source) {
    this.target = target;

    View view;
    // The name field is required; findRequiredViewAsType throws when the id is missing or the view
    // is not an EditText.
    target.doorName = Utils.findRequiredViewAsType(source, R.id.door_name, "field 'doorName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.setting_back_button, "field 'backButton' and method 'onBackClicked'");
    target.backButton = Utils.castView(view, R.id.setting_back_button, "field 'backButton'", Button.class);
    view2131230937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_close_button, "method 'onCloseButtonClicked'");
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This page's onCloseButtonClicked takes no parameter, so no cast is made here, unlike the
        // save handler below.
        target.onCloseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "method 'onSaveButtonClicked'");
    view2131230915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked(Utils.castParam(p0, "doClick", 0, "onSaveButtonClicked", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorSettingsNameFragment target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doorName = null;
    target.backButton = null;

    // Detaching each listener stops later clicks from reaching the fragment after unbind.
    view2131230937.setOnClickListener(null);
    view2131230937 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
    view2131230915.setOnClickListener(null);
    view2131230915 = null;
  }
}
