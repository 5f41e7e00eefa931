/*
 * Sets WalkthroughFragment's videoView to the view with id video in the given root, and clears it
 * on unbind, where a second call throws IllegalStateException.
 */
package com.ixriza.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.R;

public class WalkthroughFragment_ViewBinding implements Unbinder {
  private WalkthroughFragment target;

  @UiThread
  public WalkthroughFragment_ViewBinding(WalkthroughFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks R.id.video or that view is not a VideoView.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkthroughFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
