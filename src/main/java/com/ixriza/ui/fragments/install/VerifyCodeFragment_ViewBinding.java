/*
 * Connects a VerifyCodeFragment to its inflated layout. The constructor finds the verify button,
 * code field, error text and scan button in the source view and stores them in the fragment's
 * fields. It also attaches click listeners that forward to the fragment's handlers. It keeps its
 * own references to the two clickable views so that unbind can later detach their listeners and
 * null out the fragment's fields; unbind must follow the constructor and may run only once.
 */
package com.ixriza.ui.fragments.install;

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

public class VerifyCodeFragment_ViewBinding implements Unbinder {
  private VerifyCodeFragment target;

  private View view2131230982;
  private View view2131230916;

  @UiThread
  public VerifyCodeFragment_ViewBinding(final VerifyCodeFragment target, View source) {
    this.target = target;

    View view;
    // The verify button is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.verify_button, "field 'verifyButton' and method 'verifyButtonClicked'");
    target.verifyButton = Utils.castView(view, R.id.verify_button, "field 'verifyButton'", Button.class);
    view2131230982 = view;
    // DebouncingOnClickListener routes each click through doClick, which passes the clicked view
    // on to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyButtonClicked(p0);
      }
    });
    target.blackboxCode = Utils.findRequiredViewAsType(source, R.id.blackbox_code, "field 'blackboxCode'", EditText.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    // The scan button is only a click target, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.scan_button, "method 'onScanButtonClicked'");
    view2131230916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCodeFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyButton = null;
    target.blackboxCode = null;
    target.errorMessage = null;

    view2131230982.setOnClickListener(null);
    view2131230982 = null;
    view2131230916.setOnClickListener(null);
    view2131230916 = null;
  }
}
