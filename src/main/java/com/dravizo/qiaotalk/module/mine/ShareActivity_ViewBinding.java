/*
 * Connects the share screen's views to fields of a ShareActivity. The constructor looks up each
 * required view by id under the given root view, checks its type and stores it in the matching
 * target field. unbind later clears every one of those fields. The object holds the target only
 * between those two calls, so unbind can run once per binding.
 */
package com.dravizo.qiaotalk.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class; the
    // quoted field text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.shareHeadImage = Utils.findRequiredViewAsType(source, R.id.share_head_image, "field 'shareHeadImage'", ImageView.class);
    target.sharePeopleNumTv = Utils.findRequiredViewAsType(source, R.id.share_people_num_tv, "field 'sharePeopleNumTv'", TextView.class);
    target.sharePeopleContainer = Utils.findRequiredViewAsType(source, R.id.share_people_container, "field 'sharePeopleContainer'", LinearLayout.class);
    target.shareAwardNumTv = Utils.findRequiredViewAsType(source, R.id.share_award_num_tv, "field 'shareAwardNumTv'", TextView.class);
    target.shareAwardContainer = Utils.findRequiredViewAsType(source, R.id.share_award_container, "field 'shareAwardContainer'", LinearLayout.class);
    target.awardTv = Utils.findRequiredViewAsType(source, R.id.award_tv, "field 'awardTv'", TextView.class);
    target.shareTv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'shareTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.shareHeadImage = null;
    target.sharePeopleNumTv = null;
    target.sharePeopleContainer = null;
    target.shareAwardNumTv = null;
    target.shareAwardContainer = null;
    target.awardTv = null;
    target.shareTv = null;

    this.target = null;
  }
}
