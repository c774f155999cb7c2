/*
 * Connects ExpendFragment's annotated view fields to the views with matching ids in its layout and
 * clears them again on unbind.
 */
package com.dravizo.qiaotalk.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.MyCircleImageView;
import com.dravizo.qiaotalk.widget.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ExpendFragment_ViewBinding<T extends ExpendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExpendFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so the layout must contain all five views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", MyRecyclerView.class);
    target.emptyIv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'emptyIv'", MyCircleImageView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'frame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.emptyIv = null;
    target.emptyTv = null;
    target.emptyRl = null;
    target.frame = null;

    this.target = null;
  }
}
