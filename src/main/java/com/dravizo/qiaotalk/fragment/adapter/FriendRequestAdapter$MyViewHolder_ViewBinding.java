/*
 * Looks up five views of a friend request row by id and stores each in the holder's fields: the
 * rounded avatar, the name and address texts, and the decline and agree buttons. Each lookup
 * requires the view to exist with the named type. unbind nulls all five fields and the held
 * holder, and a second call throws IllegalStateException.
 */
package com.dravizo.qiaotalk.fragment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.RoundImageView.RoundedImageView;

public class FriendRequestAdapter$MyViewHolder_ViewBinding<T extends FriendRequestAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FriendRequestAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", RoundedImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.declineIv = Utils.findRequiredViewAsType(source, R.id.decline_iv, "field 'declineIv'", ImageView.class);
    target.agreeIv = Utils.findRequiredViewAsType(source, R.id.agree_iv, "field 'agreeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.declineIv = null;
    target.agreeIv = null;

    this.target = null;
  }
}
