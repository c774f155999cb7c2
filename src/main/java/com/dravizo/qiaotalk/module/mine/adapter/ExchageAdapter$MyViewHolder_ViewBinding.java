/*
 * Fills the five view fields of an ExchageAdapter.MyViewHolder from its item view and clears them
 * again in unbind. The constructor throws if any id is missing or has another view class, and a
 * second unbind throws because the first one nulls target.
 */
package com.dravizo.qiaotalk.module.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;

public class ExchageAdapter$MyViewHolder_ViewBinding<T extends ExchageAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ExchageAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.type_icon, "field 'typeIcon'", ImageView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", TextView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    // container is the row view that ExchageAdapter makes clickable to open the detail screen.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.typeIcon = null;
    target.amountTv = null;
    target.typeName = null;
    target.dateTv = null;
    target.container = null;

    this.target = null;
  }
}
