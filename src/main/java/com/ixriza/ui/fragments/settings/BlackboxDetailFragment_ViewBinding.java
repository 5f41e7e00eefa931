/*
 * Binds BlackboxDetailFragment to its layout. Five views, the menu list and four labels, are
 * looked up by id and stored in the fragment's fields. Taps on the close button reach
 * onCloseButtonClicked, with the tapped view passed as a Button. unbind clears the five fields and
 * the close listener, and may run only once.
 */
package com.ixriza.ui.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class BlackboxDetailFragment_ViewBinding implements Unbinder {
  private BlackboxDetailFragment target;

  private View closeButtonView;

  @UiThread
  public BlackboxDetailFragment_ViewBinding(final BlackboxDetailFragment target, View source) {
    this.target = target;

    View view;
    target.blackboxMenu = Utils.findRequiredViewAsType(source, R.id.blackboxes_menu, "field 'blackboxMenu'", ListView.class);
    // The fragment's blackboxName field is bound to the view whose id is title.
    target.blackboxName = Utils.findRequiredViewAsType(source, R.id.title, "field 'blackboxName'", TextView.class);
    target.blackboxCode = Utils.findRequiredViewAsType(source, R.id.blackbox_code, "field 'blackboxCode'", TextView.class);
    target.blackboxVersion = Utils.findRequiredViewAsType(source, R.id.blackbox_version, "field 'blackboxVersion'", TextView.class);
    target.blackboxDoors = Utils.findRequiredViewAsType(source, R.id.blackbox_doors, "field 'blackboxDoors'", TextView.class);
    // The close button has no fragment field; closeButtonView keeps it only so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam hands the tapped view to the handler as a Button and throws if the view is of
        // another type.
        target.onCloseButtonClicked(Utils.castParam(p0, "doClick", 0, "onCloseButtonClicked", 0, Button.class));
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BlackboxDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of touching
    // views that are already gone.
    this.target = null;

    target.blackboxMenu = null;
    target.blackboxName = null;
    target.blackboxCode = null;
    target.blackboxVersion = null;
    target.blackboxDoors = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
