/*
 * Connects a PinEntryFragment to its inflated layout. The constructor finds the title,
 * instructions, save, close and four digit views and assigns them to the fragment's fields. It
 * wires the two buttons to click handlers and gives each digit box a TextWatcher that forwards
 * only afterTextChanged. Every listened view and watcher is also kept in this class, because
 * unbind needs those same instances to detach them. unbind must follow the constructor and may run
 * once; it clears the fragment's fields, then removes the listeners and drops its own references.
 */
package com.ixriza.ui.fragments.pin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;
import com.ixriza.ui.custom.PinCodeEditText;

public class PinEntryFragment_ViewBinding implements Unbinder {
  private PinEntryFragment target;

  /**
   * These view fields exist only so unbind can detach listeners; each paired TextWatcher field
   * holds the exact watcher that removeTextChangedListener needs.
   */
  private View view2131230915;
  private View view2131230788;
  private View view2131230805;
  private TextWatcher view2131230805TextWatcher;
  private View view2131230806;
  private TextWatcher view2131230806TextWatcher;
  private View view2131230807;
  private TextWatcher view2131230807TextWatcher;
  private View view2131230808;
  private TextWatcher view2131230808TextWatcher;

  @UiThread
  public PinEntryFragment_ViewBinding(final PinEntryFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.instructions = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'instructions'", TextView.class);
    // The view is found once as a plain View, then cast for the field and kept for listener
    // removal.
    view = Utils.findRequiredView(source, R.id.save_button, "field 'saveButton' and method 'onSaveButtonClicked'");
    target.saveButton = Utils.castView(view, R.id.save_button, "field 'saveButton'", Button.class);
    view2131230915 = view;
    // Clicks pass through DebouncingOnClickListener's doClick to the fragment's save handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onCloseButtonClicked'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", Button.class);
    view2131230788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.digit1, "field 'digit1' and method 'onFirstDigitChanged'");
    target.digit1 = Utils.castView(view, R.id.digit1, "field 'digit1'", PinCodeEditText.class);
    view2131230805 = view;
    // onTextChanged and beforeTextChanged are empty; only afterTextChanged reaches the fragment,
    // matching its AFTER_TEXT_CHANGED hooks.
    view2131230805TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // castParam passes the Editable on typed as CharSequence, the parameter type
        // onFirstDigitChanged declares.
        target.onFirstDigitChanged(Utils.castParam(p0, "afterTextChanged", 0, "onFirstDigitChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(view2131230805TextWatcher);
    // Boxes two to four follow the same pattern, each forwarding to its own digit handler.
    view = Utils.findRequiredView(source, R.id.digit2, "field 'digit2' and method 'onSecondDigitChanged'");
    target.digit2 = Utils.castView(view, R.id.digit2, "field 'digit2'", PinCodeEditText.class);
    view2131230806 = view;
    view2131230806TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onSecondDigitChanged(Utils.castParam(p0, "afterTextChanged", 0, "onSecondDigitChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(view2131230806TextWatcher);
    view = Utils.findRequiredView(source, R.id.digit3, "field 'digit3' and method 'onThirdDigitChanged'");
    target.digit3 = Utils.castView(view, R.id.digit3, "field 'digit3'", PinCodeEditText.class);
    view2131230807 = view;
    view2131230807TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onThirdDigitChanged(Utils.castParam(p0, "afterTextChanged", 0, "onThirdDigitChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(view2131230807TextWatcher);
    view = Utils.findRequiredView(source, R.id.digit4, "field 'digit4' and method 'onFourthDigitChanged'");
    target.digit4 = Utils.castView(view, R.id.digit4, "field 'digit4'", PinCodeEditText.class);
    view2131230808 = view;
    view2131230808TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onFourthDigitChanged(Utils.castParam(p0, "afterTextChanged", 0, "onFourthDigitChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(view2131230808TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinEntryFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.instructions = null;
    target.saveButton = null;
    target.closeButton = null;
    target.digit1 = null;
    target.digit2 = null;
    target.digit3 = null;
    target.digit4 = null;

    // Listeners are removed so the views stop calling into the fragment once its fields are
    // cleared.
    view2131230915.setOnClickListener(null);
    view2131230915 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
    ((TextView) view2131230805).removeTextChangedListener(view2131230805TextWatcher);
    // The watcher reference is dropped only after removal, since removal needs the same instance
    // that was added.
    view2131230805TextWatcher = null;
    view2131230805 = null;
    ((TextView) view2131230806).removeTextChangedListener(view2131230806TextWatcher);
    view2131230806TextWatcher = null;
    view2131230806 = null;
    ((TextView) view2131230807).removeTextChangedListener(view2131230807TextWatcher);
    view2131230807TextWatcher = null;
    view2131230807 = null;
    ((TextView) view2131230808).removeTextChangedListener(view2131230808TextWatcher);
    view2131230808TextWatcher = null;
    view2131230808 = null;
  }
}
