/*
 * Binds the eight row views of a call-log holder by resource id and releases them again. The
 * constructor fills each holder field from the inflated row, and unbind nulls the same fields.
 * Calls must come in that order, and unbind works only once per binding.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;

public class ConversionAdapter$MyViewHolder_ViewBinding<T extends ConversionAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ConversionAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.conversionItemImage = Utils.findRequiredViewAsType(source, R.id.conversion_item_image, "field 'conversionItemImage'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    // stateTv is bound as an ImageView, which must match both the layout and the field's declared
    // type.
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", ImageView.class);
    target.phoneIcon = Utils.findRequiredViewAsType(source, R.id.phone_icon, "field 'phoneIcon'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.chatAvIcon = Utils.findRequiredViewAsType(source, R.id.chat_av_icon, "field 'chatAvIcon'", ImageView.class);
    target.repeatCountTv = Utils.findRequiredViewAsType(source, R.id.repeat_count_tv, "field 'repeatCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.conversionItemImage = null;
    target.nameTv = null;
    target.stateTv = null;
    target.phoneIcon = null;
    target.dateTv = null;
    target.chatAvIcon = null;
    target.repeatCountTv = null;

    // Nulling target is what makes a second unbind fail at the null check above instead of
    // silently doing nothing.
    this.target = null;
  }
}
