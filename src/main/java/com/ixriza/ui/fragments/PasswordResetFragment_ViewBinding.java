/*
 * Connects a PasswordResetFragment's fields to views in its inflated layout and routes two events
 * to it: focus changes on the email field go to onEmailFocusChanged, and clicks on the send button
 * go to sendButtonClicked. The views that carry listeners are kept here so that unbind() can
 * detach them. unbind() also nulls the fragment's view fields, and a second call throws
 * IllegalStateException.
 */
package com.ixriza.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class PasswordResetFragment_ViewBinding implements Unbinder {
  private PasswordResetFragment target;

  /**
   * Holds the email field, which carries the focus listener, so unbind() can clear it.
   */
  private View view2131230821;

  /**
   * Holds the send button, which carries the click listener, so unbind() can clear it.
   */
  private View view2131230936;

  @UiThread
  public PasswordResetFragment_ViewBinding(final PasswordResetFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.reset_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.email, "field 'mEmailET' and method 'onEmailFocusChanged'");
    target.mEmailET = Utils.castView(view, R.id.email, "field 'mEmailET'", EditText.class);
    view2131230821 = view;
    // Focus changes use a plain listener with no debouncing and pass the new focus state straight
    // through.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEmailFocusChanged(p0, p1);
      }
    });
    target.mLogoIV = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoIV'", ImageView.class);
    target.mMessageTV = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_button, "field 'resetButton' and method 'sendButtonClicked'");
    target.resetButton = Utils.castView(view, R.id.send_button, "field 'resetButton'", Button.class);
    view2131230936 = view;
    // Clicks on the send button go through ButterKnife's debouncing listener before
    // sendButtonClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordResetFragment target = this.target;
    // A binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mEmailET = null;
    target.mLogoIV = null;
    target.mMessageTV = null;
    target.resetButton = null;

    // Each listener is removed with the same setter that installed it.
    view2131230821.setOnFocusChangeListener(null);
    view2131230821 = null;
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
  }
}
