/*
 * Fills CameraOpenSelecter's three bound fields by finding each id under the source view with a
 * required type check; unbind sets them back to null and releases the target.
 */
package com.dravizo.qiaotalk.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;

public class CameraOpenSelecter_ViewBinding<T extends CameraOpenSelecter> implements Unbinder {
  protected T target;

  @UiThread
  public CameraOpenSelecter_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or has another type; the message names the field.
    target.cameraStateIcon = Utils.findRequiredViewAsType(source, R.id.camera_state_icon, "field 'cameraStateIcon'", ImageView.class);
    target.cameraStateTv = Utils.findRequiredViewAsType(source, R.id.camera_state_tv, "field 'cameraStateTv'", TextView.class);
    target.incomeCloseCamera = Utils.findRequiredViewAsType(source, R.id.income_close_camera, "field 'incomeCloseCamera'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cameraStateIcon = null;
    target.cameraStateTv = null;
    target.incomeCloseCamera = null;

    this.target = null;
  }
}
