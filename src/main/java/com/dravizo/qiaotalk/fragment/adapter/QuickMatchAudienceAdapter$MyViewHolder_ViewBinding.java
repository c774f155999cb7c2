/*
 * Binds the avatar and name views of a quick match audience row by id into the holder's fields,
 * failing if either view is missing or has the wrong type. unbind sets both fields and the held
 * holder to null, and throws IllegalStateException if called again.
 */
package com.dravizo.qiaotalk.fragment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;

public class QuickMatchAudienceAdapter$MyViewHolder_ViewBinding<T extends QuickMatchAudienceAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public QuickMatchAudienceAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.quickMatchAudienceHeadImage = Utils.findRequiredViewAsType(source, R.id.quick_match_audience_head_image, "field 'quickMatchAudienceHeadImage'", SimpleDraweeView.class);
    target.quickMatchAudienceName = Utils.findRequiredViewAsType(source, R.id.quick_match_audience_name, "field 'quickMatchAudienceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.quickMatchAudienceHeadImage = null;
    target.quickMatchAudienceName = null;

    this.target = null;
  }
}
