/*
 * Connects EditNickNameActivity's three view fields to views looked up by id in a source view, and
 * clears them again on unbind. Each lookup requires the view to exist with the expected type.
 * After unbind the target is dropped, so the binding can be undone only once.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class EditNickNameActivity_ViewBinding<T extends EditNickNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditNickNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.editIntroduce = Utils.findRequiredViewAsType(source, R.id.edit_introduce, "field 'editIntroduce'", EditText.class);
    target.clearIcon = Utils.findRequiredViewAsType(source, R.id.clear_icon, "field 'clearIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.editIntroduce = null;
    target.clearIcon = null;

    this.target = null;
  }
}
