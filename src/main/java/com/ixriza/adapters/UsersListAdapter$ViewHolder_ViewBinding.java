/*
 * Connects a UsersListAdapter.ViewHolder to the views of one inflated row. The constructor looks
 * up each bound view in the source view and stores it in the holder's fields, then routes clicks
 * on the remove button to the holder's onRemoveClicked. ButterKnife.bind in the holder's
 * constructor reaches this class by its name. unbind reverses this work and may run only once.
 */
package com.ixriza.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class UsersListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UsersListAdapter.ViewHolder target;

  /**
   * Keeps the remove button view so unbind can detach its click listener.
   */
  private View view2131230911;

  @UiThread
  public UsersListAdapter$ViewHolder_ViewBinding(final UsersListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.pending = Utils.findRequiredViewAsType(source, R.id.pending, "field 'pending'", TextView.class);
    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.busy_indicator, "field 'busyIndicator'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.remove_user, "field 'removeButton' and method 'onRemoveClicked'");
    target.removeButton = Utils.castView(view, R.id.remove_user, "field 'removeButton'", Button.class);
    view2131230911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRemoveClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersListAdapter.ViewHolder target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.pending = null;
    target.busyIndicator = null;
    target.removeButton = null;

    view2131230911.setOnClickListener(null);
    view2131230911 = null;
  }
}
