/*
 * Connects a BlinkUpPrepareFragment to its inflated layout. The constructor looks up the title
 * label and begin button and gives the begin, WPS and clear buttons click listeners that forward
 * to the fragment's handlers. Each clicked view is kept in a field so unbind can later remove its
 * listener and null the fragment's view fields. unbind works once; a second call throws.
 */
package com.ixriza.ui.fragments.wifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class BlinkUpPrepareFragment_ViewBinding implements Unbinder {
  private BlinkUpPrepareFragment target;

  private View view2131230762;

  private View view2131230992;

  private View view2131230785;

  @UiThread
  public BlinkUpPrepareFragment_ViewBinding(final BlinkUpPrepareFragment target, View source) {
    this.target = target;

    View view;
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.begin_button, "field 'beginButton' and method 'beginButtonClicked'");
    target.beginButton = Utils.castView(view, R.id.begin_button, "field 'beginButton'", Button.class);
    view2131230762 = view;
    // The debouncing listener filters rapid repeat clicks, then passes the clicked view on to
    // beginButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginButtonClicked(p0);
      }
    });
    // The WPS and clear buttons are looked up only to attach listeners; the fragment keeps no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.wps_button, "method 'wpsButtonClicked'");
    view2131230992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wpsButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_button, "method 'clearButtonClicked'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlinkUpPrepareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails the check above instead of running on
    // null references.
    this.target = null;

    target.titleLabel = null;
    target.beginButton = null;

    view2131230762.setOnClickListener(null);
    view2131230762 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
