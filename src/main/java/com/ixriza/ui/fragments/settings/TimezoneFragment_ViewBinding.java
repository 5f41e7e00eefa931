/*
 * Wires TimezoneFragment's list field, its search handler and its close handler. The search field
 * gets a TextWatcher, and only afterTextChanged passes the text on to the fragment. The watcher
 * and the views are kept so that unbind can detach them.
 */
package com.ixriza.ui.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.R;

/**
 * Binds the search field with its text watcher, the zone list and the close handler. Every id is
 * required in the layout.
 */
public class TimezoneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private TimezoneFragment target;

  private View searchFieldView;
  /**
   * Kept so unbind can remove this exact watcher instance.
   */
  private TextWatcher searchFieldTextWatcher;

  private View closeButtonView;

  @UiThread
  public TimezoneFragment_ViewBinding(final TimezoneFragment target, View source) {
    this.target = target;

    View view;
    // The search field is looked up only to attach the watcher. The fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.timezone_search, "method 'onSearchTextChanged'");
    searchFieldView = view;
    // The fragment asked for AFTER_TEXT_CHANGED only, so the other two callbacks are empty.
    searchFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // castParam checks that the Editable can be passed as the handler's CharSequence
        // parameter, and names both parameters in the error if it cannot.
        target.onSearchTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "onSearchTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(searchFieldTextWatcher);
    target.timezoneList = Utils.findRequiredViewAsType(source, R.id.timezone_list, "field 'timezoneList'", ListView.class);
    // The close handler is debounced, so a double tap pops only once.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClicked'");
    closeButtonView = view;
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
    TimezoneFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The watcher is removed through its stored reference below, before that reference is dropped.
    target.timezoneList = null;

    ((TextView) searchFieldView).removeTextChangedListener(searchFieldTextWatcher);
    searchFieldTextWatcher = null;
    searchFieldView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
