/*
 * Sets up ManageIntegrationsFragment's menu field and close handler from the inflated layout. The
 * constructor keeps the close view so that unbind can detach it.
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
 * Binds the integrations menu and the close handler. Both ids are required in the layout.
 */
public class ManageIntegrationsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ManageIntegrationsFragment target;

  /**
   * Kept only for removing its listener in unbind.
   */
  private View closeButtonView;

  @UiThread
  public ManageIntegrationsFragment_ViewBinding(final ManageIntegrationsFragment target, View source) {
    this.target = target;

    View view;
    target.integrationsMenu = Utils.findRequiredViewAsType(source, R.id.integrations_menu, "field 'integrationsMenu'", ListView.class);
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClicked'");
    closeButtonView = view;
    // Debounced, so a fast double tap closes the screen only once.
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
    ManageIntegrationsFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's reference to the destroyed list.
    target.integrationsMenu = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
