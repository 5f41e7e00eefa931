/*
 * Wires three buttons in an inflated view to click handlers on an InitialFragment, then detaches
 * them later. The constructor looks up each button by id in source, keeps it in a field and
 * attaches a DebouncingOnClickListener that forwards the click to the target. unbind must be
 * called once afterwards: it clears the target and removes each listener so the views stop calling
 * into the fragment.
 */
package com.ixriza.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class InitialFragment_ViewBinding implements Unbinder {
  private InitialFragment target;

  private View view2131230946;

  private View view2131230910;

  private View view2131230940;

  @UiThread
  public InitialFragment_ViewBinding(final InitialFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the quoted text names the
    // handler in that error.
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'scanButtonClicked'");
    view2131230946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.redeem_button, "method 'redeemButtonClicked'");
    view2131230910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeemButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_button, "method 'setupButtonClicked'");
    view2131230940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setupButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230946.setOnClickListener(null);
    view2131230946 = null;
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
  }
}
