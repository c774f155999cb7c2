/*
 * Connects the fragment's three view fields to views in the inflated layout and clears them again
 * on unbind. ButterKnife.bind in ConVersitionFragment creates it and keeps the Unbinder it
 * returns.
 */
package com.dravizo.qiaotalk.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ConVersitionFragment_ViewBinding<T extends ConVersitionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ConVersitionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.conversitionRecyclerView = Utils.findRequiredViewAsType(source, R.id.conversition_recyclerView, "field 'conversitionRecyclerView'", MyRecyclerView.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'frame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conversitionRecyclerView = null;
    target.emptyRl = null;
    target.frame = null;

    this.target = null;
  }
}
