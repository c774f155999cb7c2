/*
 * Connects a HomeAudienceForAnchorFragment to its views. The constructor finds the RecyclerView
 * and the empty-state RelativeLayout by id in the source view and assigns them to the fragment.
 * unbind sets them back to null.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;

public class HomeAudienceForAnchorFragment_ViewBinding<T extends HomeAudienceForAnchorFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeAudienceForAnchorFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.anchorRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_tag_anchor_recyclerView, "field 'anchorRecyclerView'", RecyclerView.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.anchorRecyclerView = null;
    target.emptyRl = null;

    this.target = null;
  }
}
