/*
 * Fills the view fields of a VertifyMessageAdapter.ViewHolder from an inflated row layout and
 * clears them again. The constructor looks up each id in the source view and assigns it, cast to
 * the expected type, to the matching holder field. unbind sets every field back to null and drops
 * the target, so a second unbind throws IllegalStateException.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.SexTagView;

public class VertifyMessageAdapter$ViewHolder_ViewBinding<T extends VertifyMessageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VertifyMessageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent from
    // the layout or the view has another type.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.declineIv = Utils.findRequiredViewAsType(source, R.id.decline_iv, "field 'declineIv'", ImageView.class);
    target.agreeIv = Utils.findRequiredViewAsType(source, R.id.agree_iv, "field 'agreeIv'", ImageView.class);
    target.operateLayout = Utils.findRequiredViewAsType(source, R.id.operate_layout, "field 'operateLayout'", RelativeLayout.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
    target.userSexAge = Utils.findRequiredViewAsType(source, R.id.user_sex_age, "field 'userSexAge'", SexTagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check is what rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.declineIv = null;
    target.agreeIv = null;
    target.operateLayout = null;
    target.messageContent = null;
    target.userSexAge = null;

    this.target = null;
  }
}
