/*
 * Connects SuggesstionBackActivity's title bar, text field and loading overlay to the views with
 * the matching ids under the source view. unbind nulls them again. A second unbind throws
 * IllegalStateException because target has already been cleared.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class SuggesstionBackActivity_ViewBinding<T extends SuggesstionBackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SuggesstionBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is passed along for the error raised when the view is missing or has a
    // different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.editIntroduce = Utils.findRequiredViewAsType(source, R.id.edit_introduce, "field 'editIntroduce'", EditText.class);
    target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.editIntroduce = null;
    target.loadingEnterView = null;

    // Nulling target makes any later unbind fail the check above.
    this.target = null;
  }
}
