/*
 * Connects ConnectionActivity's annotated fields and click handlers to the views of its layout,
 * following the ButterKnife binding pattern. The constructor looks up each required view by id and
 * casts it into the matching field. For the four buttons it also attaches a debouncing click
 * listener that calls the activity's handler. References to those four views are kept so that
 * unbind can detach their listeners; unbind then nulls every field and may run only once.
 */
package com.ixriza.ui;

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

public class ConnectionActivity_ViewBinding implements Unbinder {
  private ConnectionActivity target;

  private View startOverView;
  private View installView;
  private View checkAgainView;
  private View clearView;

  @UiThread
  public ConnectionActivity_ViewBinding(ConnectionActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set with
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectionActivity_ViewBinding(final ConnectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or has another type; the quoted text
    // names the field in that error.
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleLabel'", TextView.class);
    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.busy_indicator, "field 'busyIndicator'", ProgressBar.class);
    target.statusTitle = Utils.findRequiredViewAsType(source, R.id.status_title, "field 'statusTitle'", TextView.class);
    target.statusDescription = Utils.findRequiredViewAsType(source, R.id.status_description, "field 'statusDescription'", TextView.class);
    // Each button is found once, cast into its field and kept in a view field so unbind can clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.start_over_button, "field 'startOverButton' and method 'onStartOverButtonClicked'");
    target.startOverButton = Utils.castView(view, R.id.start_over_button, "field 'startOverButton'", Button.class);
    startOverView = view;
    // DebouncingOnClickListener drops a rapid second click, so a double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartOverButtonClicked();
      }
    });
    // Same steps as the start over button, routed to onInstallButtonClicked.
    view = Utils.findRequiredView(source, R.id.install_button, "field 'installButton' and method 'onInstallButtonClicked'");
    target.installButton = Utils.castView(view, R.id.install_button, "field 'installButton'", Button.class);
    installView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstallButtonClicked();
      }
    });
    // Same steps, routed to checkAgainButtonClicked.
    view = Utils.findRequiredView(source, R.id.again_button, "field 'checkAgainButton' and method 'checkAgainButtonClicked'");
    target.checkAgainButton = Utils.castView(view, R.id.again_button, "field 'checkAgainButton'", Button.class);
    checkAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAgainButtonClicked();
      }
    });
    // Same steps, routed to onClearButtonClicked.
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'onClearButtonClicked'");
    target.clearButton = Utils.castView(view, R.id.clear_button, "field 'clearButton'", Button.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionActivity target = this.target;
    // A second call throws here, because the first call nulled target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.titleLabel = null;
    target.busyIndicator = null;
    target.statusTitle = null;
    target.statusDescription = null;
    target.startOverButton = null;
    target.installButton = null;
    target.checkAgainButton = null;
    target.clearButton = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    startOverView.setOnClickListener(null);
    startOverView = null;
    installView.setOnClickListener(null);
    installView = null;
    checkAgainView.setOnClickListener(null);
    checkAgainView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
