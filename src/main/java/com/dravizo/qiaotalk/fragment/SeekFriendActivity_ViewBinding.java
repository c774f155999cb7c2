/*
 * Connects SeekFriendActivity's four view fields to the views with the matching ids under the
 * source view, and sets them back to null on unbind. The constructor has to run before the
 * activity touches those fields. unbind works once, because a second call finds target null and
 * throws IllegalStateException.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class SeekFriendActivity_ViewBinding<T extends SeekFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SeekFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is passed along for the error raised when the view is missing or has a
    // different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.serchId = Utils.findRequiredViewAsType(source, R.id.serch_id, "field 'serchId'", EditText.class);
    target.seekTv = Utils.findRequiredViewAsType(source, R.id.seek_tv, "field 'seekTv'", TextView.class);
    target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.serchId = null;
    target.seekTv = null;
    target.loadingEnterView = null;

    // Clearing target is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
