/*
 * Wires a SettingsFragment to its inflated layout. The constructor looks up the settings list, two
 * text views and the logout button inside the given root, stores them on the fragment, and routes
 * button clicks to onLogoutButtonClicked. unbind reverses this and may run only once per binding.
 */
package com.ixriza.ui.fragments;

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

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View view7f080098;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.settingsList = Utils.findRequiredViewAsType(source, R.id.settings_list, "field 'settingsList'", ListView.class);
    target.mSignedInAsTxt = Utils.findRequiredViewAsType(source, R.id.logout_text, "field 'mSignedInAsTxt'", TextView.class);
    target.mVersionTxt = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout_button, "method 'onLogoutButtonClicked'");
    // The button is kept only so unbind can detach its listener; the fragment gets no field for
    // it.
    view7f080098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLogoutButtonClicked(Utils.castParam(clickedView, "doClick", 0, "onLogoutButtonClicked", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws rather than doing nothing, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsList = null;
    target.mSignedInAsTxt = null;
    target.mVersionTxt = null;

    // Removing the listener stops a later click from reaching a fragment whose views are gone.
    view7f080098.setOnClickListener(null);
    view7f080098 = null;
  }
}
