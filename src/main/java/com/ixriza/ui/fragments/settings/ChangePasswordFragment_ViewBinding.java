/*
 * Binds ChangePasswordFragment to its layout. The three password fields and the change button are
 * stored in the fragment. Taps on the change and close buttons call their handlers with the tapped
 * view cast to Button. unbind, allowed once, nulls those four fields and detaches both listeners.
 */
package com.ixriza.ui.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  private View changeButtonView;

  private View closeButtonView;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", EditText.class);
    // One lookup serves both the changeButton field and the click listener, so this id must name a
    // Button or castView throws.
    view = Utils.findRequiredView(source, R.id.change_button, "field 'changeButton' and method 'onChangeButtonClicked'");
    target.changeButton = Utils.castView(view, R.id.change_button, "field 'changeButton'", Button.class);
    changeButtonView = view;
    // Debouncing only drops a tap that arrives before the next main-thread pass. The fragment's
    // own inProgress flag is what blocks taps during the network request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeButtonClicked(Utils.castParam(p0, "doClick", 0, "onChangeButtonClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClicked'");
    // Kept only so unbind can remove the close listener; the fragment has no field for this
    // button.
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked(Utils.castParam(p0, "doClick", 0, "onCloseButtonClicked", 0, Button.class));
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views means a repeated unbind fails at the check above rather
    // than touching references that are already null.
    this.target = null;

    target.oldPassword = null;
    target.newPassword = null;
    target.confirmPassword = null;
    target.changeButton = null;

    changeButtonView.setOnClickListener(null);
    changeButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
