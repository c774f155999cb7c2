/*
 * Binds TagAnchorFragment's three view fields by id in the constructor, and fails when a view is
 * missing or has the wrong type. unbind later sets those fields and its own target to null, so the
 * fragment cannot keep destroyed views.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class TagAnchorFragment_ViewBinding<T extends TagAnchorFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TagAnchorFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is not found or its
    // view has another type.
    target.anchorRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_tag_anchor_recyclerView, "field 'anchorRecyclerView'", MyRecyclerView.class);
    target.anchorPtrFrame = Utils.findRequiredViewAsType(source, R.id.fragment_tag_anchor_ptr_frame, "field 'anchorPtrFrame'", PtrFrameLayout.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.anchorRecyclerView = null;
    target.anchorPtrFrame = null;
    target.emptyRl = null;

    this.target = null;
  }
}
