/*
 * Fills the view holder's widget fields from an inflated row layout and clears them again on
 * unbind. The constructor looks up each required view by id and casts it to the field's type.
 * unbind() nulls every field and then drops the holder reference, so the same binding cannot be
 * unbound twice.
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
import com.dravizo.qiaotalk.widget.SexTagView;

public class AudienceShowForAnchorHomeAdapter$MyViewHolder_ViewBinding<T extends AudienceShowForAnchorHomeAdapter.MyViewHolder> implements Unbinder {
  /**
   * Holder whose fields are bound; set to null by unbind(), which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public AudienceShowForAnchorHomeAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's Utils.findRequiredViewAsType throws if the id is absent or the view has
    // another type; the quoted field name only appears in that error message.
    target.conversionItemImage = Utils.findRequiredViewAsType(source, R.id.conversion_item_image, "field 'conversionItemImage'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.sexTagView = Utils.findRequiredViewAsType(source, R.id.grip_recycler_item_layout_sex_tag, "field 'sexTagView'", SexTagView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", ImageView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.sayhelloIv = Utils.findRequiredViewAsType(source, R.id.sayhello, "field 'sayhelloIv'", ImageView.class);
    target.chatAvIcon = Utils.findRequiredViewAsType(source, R.id.chat_av_icon, "field 'chatAvIcon'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.ll_name_sex_addr = Utils.findRequiredViewAsType(source, R.id.ll_name_sex_addr, "field 'll_name_sex_addr'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call reaches this check and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conversionItemImage = null;
    target.tvName = null;
    target.sexTagView = null;
    target.stateTv = null;
    target.tvAddr = null;
    target.sayhelloIv = null;
    target.chatAvIcon = null;
    target.root = null;
    target.ll_name_sex_addr = null;

    // Clearing the reference last lets the null check above detect repeated unbinding.
    this.target = null;
  }
}
