/*
 * Connects the invite fragment's fields to the views in its layout and sends three button clicks
 * to its handler methods through ButterKnife. The constructor looks up each view by id, fails when
 * a required view is missing or of the wrong type, stores it in the fragment and attaches a
 * DebouncingOnClickListener. unbind undoes this once: it clears the fragment's fields, detaches
 * the listeners and drops its own references.
 */
package com.ixriza.ui.fragments.doors.settings;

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

public class DoorSettingsNewUserFragment_ViewBinding implements Unbinder {
  private DoorSettingsNewUserFragment target;

  /**
   * The clickable views are held here so that unbind can remove their listeners.
   */
  private View view2131230937;

  private View view2131230857;

  private View view2131230938;

  @UiThread
  public DoorSettingsNewUserFragment_ViewBinding(final DoorSettingsNewUserFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field, so the error raised for a missing or wrongly typed
    // view points to it.
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.invite_button, "field 'inviteButton' and method 'onInviteButtonClicked'");
    target.inviteButton = Utils.castView(view, R.id.invite_button, "field 'inviteButton'", Button.class);
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked view into a Button to match the handler's parameter type.
        target.onInviteButtonClicked(Utils.castParam(p0, "doClick", 0, "onInviteButtonClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_back_button, "field 'backButton' and method 'onBackClicked'");
    target.backButton = Utils.castView(view, R.id.setting_back_button, "field 'backButton'", Button.class);
    view2131230937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.messageTV = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageTV'", TextView.class);
    // The close button has a click handler but no field in the fragment, so only its listener is
    // set.
    view = Utils.findRequiredView(source, R.id.setting_close_button, "method 'onCloseButtonClicked'");
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorSettingsNewUserFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailField = null;
    target.inviteButton = null;
    target.backButton = null;
    target.messageTV = null;

    // With the listeners detached, clicks can no longer reach a fragment whose view has been torn
    // down.
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
    view2131230937.setOnClickListener(null);
    view2131230937 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
  }
}
