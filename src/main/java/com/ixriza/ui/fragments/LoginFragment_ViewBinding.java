/*
 * Connects LoginFragment's annotated fields and handlers to views in its inflated layout, and
 * undoes that link later. The constructor resolves each id in source and assigns the typed view to
 * the matching fragment field. For the two text fields and four buttons, it also keeps the view in
 * a field and attaches a forwarding listener. Focus changes go to onFocusChanged, and clicks go to
 * the named click methods through DebouncingOnClickListener. unbind may be called only once; it
 * nulls every fragment field and detaches each stored listener.
 */
package com.ixriza.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131230821;

  private View view2131230901;

  private View view2131230869;

  private View view2131230912;

  private View view2131230940;

  private View view2131230910;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class.
    target.loginContainer = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'loginContainer'", LinearLayout.class);
    target.mVersionTV = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionTV'", TextView.class);
    // The view is found once and cast separately because the same view fills the field and
    // receives the focus listener; the description names both for any error.
    view = Utils.findRequiredView(source, R.id.email, "field 'mEmailET' and method 'onFocusChanged'");
    target.mEmailET = Utils.castView(view, R.id.email, "field 'mEmailET'", EditText.class);
    view2131230821 = view;
    // A plain focus listener with no debouncing, so every focus change on either field reaches
    // onFocusChanged.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.password, "field 'mPasswordET' and method 'onFocusChanged'");
    target.mPasswordET = Utils.castView(view, R.id.password, "field 'mPasswordET'", EditText.class);
    view2131230901 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'loginButtonClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    view2131230869 = view;
    // DebouncingOnClickListener ignores clicks that come before the previous one has finished
    // posting, so a fast double tap calls loginButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_password_button, "field 'mResetPasswordButton' and method 'resetPasswordButtonClicked'");
    target.mResetPasswordButton = Utils.castView(view, R.id.reset_password_button, "field 'mResetPasswordButton'", Button.class);
    view2131230912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPasswordButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_button, "field 'mSetupButton' and method 'setupButtonClicked'");
    target.mSetupButton = Utils.castView(view, R.id.setup_button, "field 'mSetupButton'", Button.class);
    view2131230940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setupButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.redeem_button, "field 'mRedeemButton' and method 'redeemButtonClicked'");
    target.mRedeemButton = Utils.castView(view, R.id.redeem_button, "field 'mRedeemButton'", Button.class);
    view2131230910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeemButtonClicked(p0);
      }
    });
    target.mMessageTV = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageTV'", TextView.class);
    target.mLogoIV = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the fragment's fields can still be cleared after this.target is
    // nulled, which is what makes a second unbind fail.
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginContainer = null;
    target.mVersionTV = null;
    target.mEmailET = null;
    target.mPasswordET = null;
    target.loginButton = null;
    target.mResetPasswordButton = null;
    target.mSetupButton = null;
    target.mRedeemButton = null;
    target.mMessageTV = null;
    target.mLogoIV = null;

    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // the fragment.
    view2131230821.setOnFocusChangeListener(null);
    view2131230821 = null;
    view2131230901.setOnFocusChangeListener(null);
    view2131230901 = null;
    view2131230869.setOnClickListener(null);
    view2131230869 = null;
    view2131230912.setOnClickListener(null);
    view2131230912 = null;
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
  }
}
