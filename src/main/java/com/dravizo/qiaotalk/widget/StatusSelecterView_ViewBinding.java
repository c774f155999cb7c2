/*
 * ButterKnife binding that finds the status image, text and background views in the source view
 * and assigns them to the target's fields, failing if any of the three is missing or of the wrong
 * type. unbind nulls all three and clears the target, so a second unbind throws
 * IllegalStateException.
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

public class StatusSelecterView_ViewBinding<T extends StatusSelecterView> implements Unbinder {

  protected T target;

  @UiThread
  public StatusSelecterView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view is missing or has the
    // wrong type.
    target.viewStatusImg = Utils.findRequiredViewAsType(source, R.id.view_status_img,
        "field 'viewStatusImg'", ImageView.class);
    target.viewStatusText = Utils.findRequiredViewAsType(source, R.id.view_status_text,
        "field 'viewStatusText'", TextView.class);
    target.viewStatusBg = Utils.findRequiredViewAsType(source, R.id.view_status_bg,
        "field 'viewStatusBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.viewStatusImg = null;
    target.viewStatusText = null;
    target.viewStatusBg = null;

    // After this, target is null and any further unbind throws.
    this.target = null;
  }
}
