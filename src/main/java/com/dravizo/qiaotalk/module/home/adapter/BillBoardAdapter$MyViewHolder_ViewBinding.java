/*
 * Connects a MyViewHolder to its row layout by looking up twelve views by resource id and storing
 * each in the holder's matching field, then undoes that on unbind. The constructor fills every
 * field in one pass and keeps the holder in target. unbind nulls the same fields and then target,
 * so a binding can be unbound only once.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;

public class BillBoardAdapter$MyViewHolder_ViewBinding<T extends BillBoardAdapter.MyViewHolder> implements Unbinder {
  /**
   * Holder being filled. The constructor sets it and unbind clears it, and the check in unbind
   * tests for that null.
   */
  protected T target;

  @UiThread
  public BillBoardAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from source or the view has
    // another class. The quoted field name goes into that message, so the layout must hold all
    // twelve ids with these view classes.
    target.billboardIndexTv = Utils.findRequiredViewAsType(source, R.id.billboard_index_tv, "field 'billboardIndexTv'", TextView.class);
    target.billboardItemHeadIv = Utils.findRequiredViewAsType(source, R.id.billboard_item_head_iv, "field 'billboardItemHeadIv'", SimpleDraweeView.class);
    target.billItemNameTv = Utils.findRequiredViewAsType(source, R.id.bill_item_name_tv, "field 'billItemNameTv'", TextView.class);
    target.billboardItemState = Utils.findRequiredViewAsType(source, R.id.billboard_item_state, "field 'billboardItemState'", ImageView.class);
    target.nameStateConytainer = Utils.findRequiredViewAsType(source, R.id.name_state_conytainer, "field 'nameStateConytainer'", LinearLayout.class);
    target.sexIcon = Utils.findRequiredViewAsType(source, R.id.sex_icon, "field 'sexIcon'", ImageView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.billboardItemAddress = Utils.findRequiredViewAsType(source, R.id.billboard_item_address, "field 'billboardItemAddress'", TextView.class);
    target.billMoneyPerMin = Utils.findRequiredViewAsType(source, R.id.bill_money_per_min, "field 'billMoneyPerMin'", TextView.class);
    target.creameIcon = Utils.findRequiredViewAsType(source, R.id.creame_icon, "field 'creameIcon'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.billBoardMiddleContainer = Utils.findRequiredViewAsType(source, R.id.bill_board_middle_container, "field 'billBoardMiddleContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.billboardIndexTv = null;
    target.billboardItemHeadIv = null;
    target.billItemNameTv = null;
    target.billboardItemState = null;
    target.nameStateConytainer = null;
    target.sexIcon = null;
    target.age = null;
    target.billboardItemAddress = null;
    target.billMoneyPerMin = null;
    target.creameIcon = null;
    target.dateTv = null;
    target.billBoardMiddleContainer = null;

    // Dropping the holder reference arms the check above for any later call.
    this.target = null;
  }
}
