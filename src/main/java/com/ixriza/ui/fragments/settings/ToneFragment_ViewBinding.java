/*
 * Wires ToneFragment's list field and its close handler. The constructor keeps the close view so
 * that unbind can detach its listener.
 */
package com.ixriza.ui.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

/**
 * Binds the tone list and the close handler. Both ids are required in the layout.
 */
public class ToneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ToneFragment target;

  /**
   * Kept only for removing its listener in unbind.
   */
  private View closeButtonView;

  @UiThread
  public ToneFragment_ViewBinding(final ToneFragment target, View source) {
    this.target = target;

    View view;
    target.toneList = Utils.findRequiredViewAsType(source, R.id.tone_list, "field 'toneList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClicked'");
    closeButtonView = view;
    // Debounced, so a fast double tap pops the back stack once.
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
    ToneFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the reference to the destroyed list view.
    target.toneList = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
