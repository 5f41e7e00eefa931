/*
 * Binds an UpdateWpsFragment's PIN field and begin button to its layout and forwards begin taps to
 * onBeginButtonClicked. unbind removes that click listener and nulls both fragment fields. It
 * throws if the bindings were already cleared.
 */
package com.ixriza.ui.fragments.wifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class UpdateWpsFragment_ViewBinding implements Unbinder {
  private UpdateWpsFragment target;

  private View view2131230762;

  @UiThread
  public UpdateWpsFragment_ViewBinding(final UpdateWpsFragment target, View source) {
    this.target = target;

    View view;
    target.wpsPinField = Utils.findRequiredViewAsType(source, R.id.pin_code, "field 'wpsPinField'", EditText.class);
    // The begin button is bound both as a field and for its click handler; its view is kept in its
    // own field so unbind can take the listener off.
    view = Utils.findRequiredView(source, R.id.begin_button, "field 'beginButton' and method 'onBeginButtonClicked'");
    target.beginButton = Utils.castView(view, R.id.begin_button, "field 'beginButton'", Button.class);
    view2131230762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBeginButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateWpsFragment target = this.target;
    // Only the first unbind passes this check, because the line after it nulls target; callers
    // must unbind once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wpsPinField = null;
    target.beginButton = null;

    view2131230762.setOnClickListener(null);
    view2131230762 = null;
  }
}
