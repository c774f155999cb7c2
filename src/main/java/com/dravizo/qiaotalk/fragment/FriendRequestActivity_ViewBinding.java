/*
 * Attaches FriendRequestActivity's title bar and request list fields to views found by id in a
 * source view, each required to be present with the expected type. unbind sets both fields to null
 * and drops the target, so a repeated unbind throws instead of running twice.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.MyRecyclerView;
import com.dravizo.qiaotalk.widget.TitleBar;

public class FriendRequestActivity_ViewBinding<T extends FriendRequestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FriendRequestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.requestFriendXrecycler = Utils.findRequiredViewAsType(source, R.id.request_friend_xrecycler, "field 'requestFriendXrecycler'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.requestFriendXrecycler = null;

    this.target = null;
  }
}
