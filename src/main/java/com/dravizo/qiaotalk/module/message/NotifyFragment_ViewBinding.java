/*
 * Connects NotifyFragment's four bound view fields to views in its inflated layout and nulls them
 * again on unbind. ButterKnife.bind in onCreateView creates it, and the fragment unbinds it in
 * onDestroyView.
 */
package com.dravizo.qiaotalk.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.MyCircleImageView;

public class NotifyFragment_ViewBinding<T extends NotifyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NotifyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, so the
    // layout must supply all four views.
    target.notifyRecycler = Utils.findRequiredViewAsType(source, R.id.notify_xrecycler, "field 'notifyRecycler'", RecyclerView.class);
    target.emptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'emptyIcon'", MyCircleImageView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.notifyRecycler = null;
    target.emptyIcon = null;
    target.emptyTv = null;
    target.emptyRl = null;

    this.target = null;
  }
}
