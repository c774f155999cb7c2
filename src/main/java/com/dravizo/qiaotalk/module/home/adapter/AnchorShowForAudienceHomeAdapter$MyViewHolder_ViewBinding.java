/*
 * Looks up the ten views of one anchor card by id, including the sex tag and status widgets, and
 * stores them in the holder's fields; unbind clears all ten. The constructor runs once per created
 * holder. unbind may run only once, because it nulls target and throws if target is already null.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.SexTagView;
import com.dravizo.qiaotalk.widget.StatusSelecterView;

public class AnchorShowForAudienceHomeAdapter$MyViewHolder_ViewBinding<T extends AnchorShowForAudienceHomeAdapter.MyViewHolder> implements Unbinder {
  /**
   * Holder being filled; null after unbind.
   */
  protected T target;

  /**
   * Each lookup fails with an exception naming the field if source has no view with that id or the
   * view is not of the given class, so the card layout must carry all ten ids.
   */
  @UiThread
  public AnchorShowForAudienceHomeAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.simpleBg = Utils.findRequiredViewAsType(source, R.id.simple_bg, "field 'simpleBg'", SimpleDraweeView.class);
    target.minFeeTv = Utils.findRequiredViewAsType(source, R.id.min_fee_tv, "field 'minFeeTv'", TextView.class);
    target.gridItemHeader = Utils.findRequiredViewAsType(source, R.id.grid_item_header, "field 'gridItemHeader'", FrameLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.nameContainer = Utils.findRequiredViewAsType(source, R.id.name_container, "field 'nameContainer'", LinearLayout.class);
    target.gridItemAddress = Utils.findRequiredViewAsType(source, R.id.grid_item_address, "field 'gridItemAddress'", TextView.class);
    target.gridItemBottomContainer = Utils.findRequiredViewAsType(source, R.id.grid_item_bottom_container, "field 'gridItemBottomContainer'", RelativeLayout.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simple_head, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.sexTagView = Utils.findRequiredViewAsType(source, R.id.grip_recycler_item_layout_sex_tag, "field 'sexTagView'", SexTagView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'statusView'", StatusSelecterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null here and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.simpleBg = null;
    target.minFeeTv = null;
    target.gridItemHeader = null;
    target.nameTv = null;
    target.nameContainer = null;
    target.gridItemAddress = null;
    target.gridItemBottomContainer = null;
    target.simpleDraweeView = null;
    target.sexTagView = null;
    target.statusView = null;

    this.target = null;
  }
}
