/*
 * Wires FingerprintFragment's two annotated fields and its two click handlers to views found in
 * the inflated layout. The constructor keeps the clickable views so that unbind can detach their
 * listeners and clear the fragment's fields.
 */
package com.ixriza.ui.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

/**
 * Binds the status text, the on/off button and the close handler. Every id is required in the
 * layout.
 */
public class FingerprintFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind can be told apart from the first.
   */
  private FingerprintFragment target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View fingerprintButtonView;

  private View closeButtonView;

  @UiThread
  public FingerprintFragment_ViewBinding(final FingerprintFragment target, View source) {
    this.target = target;

    View view;
    target.status = Utils.findRequiredViewAsType(source, R.id.fingerprint_status, "field 'status'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.fingerprint_button, "field 'fingerprintButton' and method 'onFingerprintButtonClicked'");
    target.fingerprintButton = Utils.castView(view, R.id.fingerprint_button, "field 'fingerprintButton'", Button.class);
    fingerprintButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap cannot start two
    // handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFingerprintButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClicked'");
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
    FingerprintFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed views.
    target.status = null;
    target.fingerprintButton = null;

    fingerprintButtonView.setOnClickListener(null);
    fingerprintButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
