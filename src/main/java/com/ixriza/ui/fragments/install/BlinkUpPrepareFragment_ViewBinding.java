/*
 * Connects a BlinkUpPrepareFragment to its inflated layout. The constructor looks up the title and
 * begin button and stores them in the fragment's fields. It also attaches click listeners that
 * call beginButtonClicked, wpsButtonClicked and clearButtonClicked. Each clicked view is kept in a
 * field so unbind can detach its listener; unbind may run once and throws on a second call.
 */
package com.ixriza.ui.fragments.install;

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
    // The begin button is both a bound field and a click source, so it is looked up once and then
    // cast. The required lookups throw if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.begin_button, "field 'beginButton' and method 'beginButtonClicked'");
    target.beginButton = Utils.castView(view, R.id.begin_button, "field 'beginButton'", Button.class);
    view2131230762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginButtonClicked(p0);
      }
    });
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
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLabel = null;
    target.beginButton = null;

    // Fragment fields are cleared first, then each stored view loses the listener it was given and
    // the stored reference is dropped.
    view2131230762.setOnClickListener(null);
    view2131230762 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
