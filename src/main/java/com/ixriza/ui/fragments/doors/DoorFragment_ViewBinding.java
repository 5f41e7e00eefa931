/*
 * Sets DoorFragment's mDoorView to the DoorWidget with id door_garage_door_widget in the given
 * root and clears it on unbind; unbinding twice throws.
 */
package com.ixriza.ui.fragments.doors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.R;

public class DoorFragment_ViewBinding implements Unbinder {
  private DoorFragment target;

  @UiThread
  public DoorFragment_ViewBinding(DoorFragment target, View source) {
    this.target = target;

    // Throws unless the layout holds a DoorWidget under that id.
    target.mDoorView = Utils.findRequiredViewAsType(source, R.id.door_garage_door_widget, "field 'mDoorView'", DoorWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDoorView = null;
  }
}
