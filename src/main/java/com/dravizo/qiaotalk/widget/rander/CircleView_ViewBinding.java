/*
 * Assigns CircleView's two annotated fields by looking up their ids under the source view and
 * casting them, and clears them again on unbind. ButterKnife.bind in CircleView locates this class
 * by its name.
 */
package com.dravizo.qiaotalk.widget.rander;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;

public class CircleView_ViewBinding<T extends CircleView> implements Unbinder {
  protected T target;

  @UiThread
  public CircleView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.matchAnchorImg = Utils.findRequiredViewAsType(source, R.id.view_quick_match_anchor_img, "field 'matchAnchorImg'", SimpleDraweeView.class);
    target.matchAnchorTxt = Utils.findRequiredViewAsType(source, R.id.view_quick_match_anchor_txt, "field 'matchAnchorTxt'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.matchAnchorImg = null;
    target.matchAnchorTxt = null;

    this.target = null;
  }
}
