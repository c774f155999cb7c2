/*
 * Connects a TwoTypeHolder to the two-sided card layout, which holds a left and a right copy of
 * the same profile views. The constructor looks up twenty-three views by id: eleven for the left
 * side, eleven matching ones whose ids end in 2 for the right side, and the root container. unbind
 * sets all of them and the stored target to null, and may run only once per binding.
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

public class BillBoardAdapter$TwoTypeHolder_ViewBinding<T extends BillBoardAdapter.TwoTypeHolder> implements Unbinder {
  /**
   * Holder whose fields are filled. It becomes null after unbind, which marks the binding as used
   * up.
   */
  protected T target;

  @UiThread
  public BillBoardAdapter$TwoTypeHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Left side: the same ids as the single-profile card except the picture, which is left_head. A
    // missing id or wrong view class throws IllegalStateException naming the field.
    target.leftHead = Utils.findRequiredViewAsType(source, R.id.left_head, "field 'leftHead'", SimpleDraweeView.class);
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
    // Right side: every id carries the 2 suffix so the two sides can be found separately inside
    // one layout, and each must exist in source.
    target.rightHead = Utils.findRequiredViewAsType(source, R.id.right_head, "field 'rightHead'", SimpleDraweeView.class);
    target.billItemNameTv2 = Utils.findRequiredViewAsType(source, R.id.bill_item_name_tv2, "field 'billItemNameTv2'", TextView.class);
    target.billboardItemState2 = Utils.findRequiredViewAsType(source, R.id.billboard_item_state2, "field 'billboardItemState2'", ImageView.class);
    target.nameStateConytainer2 = Utils.findRequiredViewAsType(source, R.id.name_state_conytainer2, "field 'nameStateConytainer2'", LinearLayout.class);
    target.sexIcon2 = Utils.findRequiredViewAsType(source, R.id.sex_icon2, "field 'sexIcon2'", ImageView.class);
    target.age2 = Utils.findRequiredViewAsType(source, R.id.age2, "field 'age2'", TextView.class);
    target.billboardItemAddress2 = Utils.findRequiredViewAsType(source, R.id.billboard_item_address2, "field 'billboardItemAddress2'", TextView.class);
    target.billMoneyPerMin2 = Utils.findRequiredViewAsType(source, R.id.bill_money_per_min2, "field 'billMoneyPerMin2'", TextView.class);
    target.creameIcon2 = Utils.findRequiredViewAsType(source, R.id.creame_icon2, "field 'creameIcon2'", ImageView.class);
    target.dateTv2 = Utils.findRequiredViewAsType(source, R.id.date_tv2, "field 'dateTv2'", TextView.class);
    target.billBoardMiddleContainer2 = Utils.findRequiredViewAsType(source, R.id.bill_board_middle_container2, "field 'billBoardMiddleContainer2'", RelativeLayout.class);
    // Outer container of the card, bound as a LinearLayout. The lookup fails if the view with the
    // root id is of another type.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Left-side fields are cleared first, in binding order.
    target.leftHead = null;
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
    // The right-side fields and root are cleared next, so no view reference outlives the binding.
    target.rightHead = null;
    target.billItemNameTv2 = null;
    target.billboardItemState2 = null;
    target.nameStateConytainer2 = null;
    target.sexIcon2 = null;
    target.age2 = null;
    target.billboardItemAddress2 = null;
    target.billMoneyPerMin2 = null;
    target.creameIcon2 = null;
    target.dateTv2 = null;
    target.billBoardMiddleContainer2 = null;
    target.root = null;

    // Clearing target last arms the guard at the top for later calls.
    this.target = null;
  }
}
