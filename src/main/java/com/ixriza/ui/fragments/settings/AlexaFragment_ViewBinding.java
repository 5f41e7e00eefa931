/*
 * Connects the two buttons in AlexaFragment's layout: close taps call onCloseButtonClicked and
 * continue taps call onContinueButtonClicked. The fragment has no bound view fields, so the
 * binding holds the two views only to remove their listeners in unbind.
 */
package com.ixriza.ui.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class AlexaFragment_ViewBinding implements Unbinder {
  private AlexaFragment target;

  private View closeButtonView;

  private View continueButtonView;

  @UiThread
  public AlexaFragment_ViewBinding(final AlexaFragment target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the quoted method if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'onContinueButtonClicked'");
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
