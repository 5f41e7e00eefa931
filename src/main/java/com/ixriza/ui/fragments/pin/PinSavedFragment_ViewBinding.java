/*
 * Attaches PinSavedFragment to its layout. It fills the instructions and doneButton fields and
 * routes done and close taps to onDoneButtonClicked and onCloseButtonClicked. unbind clears the
 * fields and listeners and throws if called a second time.
 */
package com.ixriza.ui.fragments.pin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class PinSavedFragment_ViewBinding implements Unbinder {
  private PinSavedFragment target;

  private View doneButtonView;

  private View closeButtonView;

  @UiThread
  public PinSavedFragment_ViewBinding(final PinSavedFragment target, View source) {
    this.target = target;

    View view;
    target.instructions = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'instructions'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done_button, "field 'doneButton' and method 'onDoneButtonClicked'");
    target.doneButton = Utils.castView(view, R.id.done_button, "field 'doneButton'", Button.class);
    doneButtonView = view;
    // The debouncing listener ignores a tap that arrives before its reset runs on the next
    // main-thread pass. A fast double tap therefore runs close() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClicked'");
    // Held only so unbind can detach the close listener, since the fragment keeps no field for
    // this button.
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PinSavedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a second unbind stop at the check above.
    this.target = null;

    target.instructions = null;
    target.doneButton = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
