/*
 * Attaches a PinResetFragment to its inflated layout. The constructor finds the password field,
 * the error label and the login button, stores them in the fragment's fields, and sends taps on
 * the login and close buttons to the fragment's handlers. unbind removes all of this and may run
 * only once per binding.
 */
package com.ixriza.ui.fragments.pin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class PinResetFragment_ViewBinding implements Unbinder {
  private PinResetFragment target;

  private View loginButtonView;

  private View closeButtonView;

  @UiThread
  public PinResetFragment_ViewBinding(final PinResetFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the layout lacks the id
    // or the view has another type. A broken layout therefore fails at bind time rather than
    // leaving a null to be hit later.
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onLoginButtonClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // The debouncing listener ignores a tap that arrives before its reset runs on the next
    // main-thread pass. A quick double tap therefore calls onLoginButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClicked'");
    // The close button has no field in the fragment; this reference exists only so unbind can
    // remove its listener.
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
    PinResetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.password = null;
    target.errorMessage = null;
    target.loginButton = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
