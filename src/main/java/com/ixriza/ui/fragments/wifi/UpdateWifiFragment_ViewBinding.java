/*
 * Binds UpdateWifiFragment's view fields to its layout and routes events to it. Text changes in
 * the masked and plain password fields go to onPasswordTextChanged and onPlainTextChanged, and
 * taps on the continue and manual buttons go to their handlers. Each watched view is kept together
 * with its watcher, so unbind can detach exactly that watcher. unbind nulls all ten view fields on
 * the fragment and throws if called a second time. The show-password box is bound only as a field,
 * because the fragment sets its listener in initUi.
 */
package com.ixriza.ui.fragments.wifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

public class UpdateWifiFragment_ViewBinding implements Unbinder {
  private UpdateWifiFragment target;

  private View view2131230901;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object; a new
   * instance would leave the old one attached.
   */
  private TextWatcher view2131230901TextWatcher;

  private View view2131230905;

  private TextWatcher view2131230905TextWatcher;

  private View view2131230793;

  private View view2131230877;

  @UiThread
  public UpdateWifiFragment_ViewBinding(final UpdateWifiFragment target, View source) {
    this.target = target;

    View view;
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleLabel'", TextView.class);
    target.subtitleLabel = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleLabel'", TextView.class);
    target.instructionLabel = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'instructionLabel'", TextView.class);
    target.ssidField = Utils.findRequiredViewAsType(source, R.id.ssid, "field 'ssidField'", EditText.class);
    // The lookup fails with this description in its message if the layout lacks the view. The view
    // is then cast to EditText for the field.
    view = Utils.findRequiredView(source, R.id.password, "field 'passwordField' and method 'onPasswordTextChanged'");
    target.passwordField = Utils.castView(view, R.id.password, "field 'passwordField'", EditText.class);
    view2131230901 = view;
    view2131230901TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230901TextWatcher);
    // The plain field gets its own watcher, so either field keeps mPasswordStr current no matter
    // which one is visible.
    view = Utils.findRequiredView(source, R.id.plain_text, "field 'plainTextField' and method 'onPlainTextChanged'");
    target.plainTextField = Utils.castView(view, R.id.plain_text, "field 'plainTextField'", EditText.class);
    view2131230905 = view;
    view2131230905TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPlainTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230905TextWatcher);
    // The continue and manual buttons each get a debounced listener that calls the fragment's
    // handler without passing the view.
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onContinueButtonClicked'");
    target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", Button.class);
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_button, "field 'manualButton' and method 'onManualButtonClicked'");
    target.manualButton = Utils.castView(view, R.id.manual_button, "field 'manualButton'", Button.class);
    view2131230877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManualButtonClicked();
      }
    });
    // These two are bound after the listeners. initUi runs only after bind returns in
    // onCreateView, so they are set before the fragment uses them.
    target.securityLabel = Utils.findRequiredViewAsType(source, R.id.security_label, "field 'securityLabel'", TextView.class);
    target.showPasswordButton = Utils.findRequiredViewAsType(source, R.id.show_password_button, "field 'showPasswordButton'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateWifiFragment target = this.target;
    // target is cleared first, so a second unbind fails this check rather than touching null
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLabel = null;
    target.subtitleLabel = null;
    target.instructionLabel = null;
    target.ssidField = null;
    target.passwordField = null;
    target.plainTextField = null;
    target.continueButton = null;
    target.manualButton = null;
    target.securityLabel = null;
    target.showPasswordButton = null;

    ((TextView) view2131230901).removeTextChangedListener(view2131230901TextWatcher);
    view2131230901TextWatcher = null;
    view2131230901 = null;
    ((TextView) view2131230905).removeTextChangedListener(view2131230905TextWatcher);
    view2131230905TextWatcher = null;
    view2131230905 = null;
    // Click listeners are taken off the two buttons so they no longer reach the released fragment.
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
  }
}
