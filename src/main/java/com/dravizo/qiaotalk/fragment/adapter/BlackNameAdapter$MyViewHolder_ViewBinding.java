/*
 * Looks up the holder's avatar, name and remove-button views by id in the row view and stores them
 * in its fields. A required view missing from the layout makes the constructor fail. unbind clears
 * those fields and the held holder, and calling it a second time throws IllegalStateException
 * because target is already null.
 */
package com.dravizo.qiaotalk.fragment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;

public class BlackNameAdapter$MyViewHolder_ViewBinding<T extends BlackNameAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BlackNameAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.declineIv = Utils.findRequiredViewAsType(source, R.id.decline_iv, "field 'declineIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImage = null;
    target.nameTv = null;
    target.declineIv = null;

    // Dropping the reference marks the binding as cleared.
    this.target = null;
  }
}
