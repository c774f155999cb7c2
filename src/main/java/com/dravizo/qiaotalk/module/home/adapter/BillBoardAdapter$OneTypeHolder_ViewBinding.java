/*
 * Connects a OneTypeHolder to the header card layout. The constructor looks up eleven views by id
 * and writes them into the holder's fields, and unbind sets the same fields and its own target
 * reference to null. Unlike the standard-row binding it has no index text view and takes the
 * picture from head_iv.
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

public class BillBoardAdapter$OneTypeHolder_ViewBinding<T extends BillBoardAdapter.OneTypeHolder> implements Unbinder {
  /**
   * Holder receiving the views; null once unbind has run.
   */
  protected T target;

  @UiThread
  public BillBoardAdapter$OneTypeHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with IllegalStateException when head_iv or any later id is missing from source or is
    // not of the stated view class, and names the field in the message.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", SimpleDraweeView.class);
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
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same eleven fields in the order they were set.
    target.headIv = null;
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

    // Clearing target last makes the guard above reject any repeat call.
    this.target = null;
  }
}
