/*
 * Looks up the five views of a notification row by id, stores them in the holder's fields, and
 * clears them on unbind. unbind may be called only once for each binding.
 */
package com.dravizo.qiaotalk.module.message.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;

public class NotifyAdapter$MyViewHolder_ViewBinding<T extends NotifyAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NotifyAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.notifyRoot = Utils.findRequiredViewAsType(source, R.id.notify_root, "field 'notifyRoot'", RelativeLayout.class);
    target.notifyIcon = Utils.findRequiredViewAsType(source, R.id.notify_icon, "field 'notifyIcon'", ImageView.class);
    target.notyfyItemTypeName = Utils.findRequiredViewAsType(source, R.id.notyfy_item_type_name, "field 'notyfyItemTypeName'", TextView.class);
    target.notifyItemContent = Utils.findRequiredViewAsType(source, R.id.notify_item_content, "field 'notifyItemContent'", TextView.class);
    target.notyfyItemDate = Utils.findRequiredViewAsType(source, R.id.notyfy_item_date, "field 'notyfyItemDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.notifyRoot = null;
    target.notifyIcon = null;
    target.notyfyItemTypeName = null;
    target.notifyItemContent = null;
    target.notyfyItemDate = null;

    // Nulling target makes a second unbind call throw at the null check instead of clearing twice.
    this.target = null;
  }
}
