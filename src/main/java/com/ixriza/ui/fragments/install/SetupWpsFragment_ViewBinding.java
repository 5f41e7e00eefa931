/*
 * Binds SetupWpsFragment's PIN field and begin button from its layout and routes begin clicks to
 * onBeginButtonClicked. The begin button view is kept so that unbind, which may be called only
 * once, can detach its listener after clearing both fields.
 */
package com.ixriza.ui.fragments.install;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class SetupWpsFragment_ViewBinding implements Unbinder {
  private SetupWpsFragment target;

  private View view2131230762;

  @UiThread
  public SetupWpsFragment_ViewBinding(final SetupWpsFragment target, View source) {
    this.target = target;

    View view;
    target.wpsPinField = Utils.findRequiredViewAsType(source, R.id.pin_code, "field 'wpsPinField'", EditText.class);
    // The begin button is both a field and a click source, so one lookup serves the cast and the
    // listener.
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
    SetupWpsFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wpsPinField = null;
    target.beginButton = null;

    view2131230762.setOnClickListener(null);
    view2131230762 = null;
  }
}
