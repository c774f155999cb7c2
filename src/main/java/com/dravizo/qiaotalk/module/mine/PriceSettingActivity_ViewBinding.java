/*
 * Fills the nine bound fields of PriceSettingActivity by looking up each id under source; unbind
 * sets them back to null.
 */
package com.dravizo.qiaotalk.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.MoveImageView;

public class PriceSettingActivity_ViewBinding<T extends PriceSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PriceSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view's class
    // does not match.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'startTv'", TextView.class);
    target.endTv = Utils.findRequiredViewAsType(source, R.id.end_tv, "field 'endTv'", TextView.class);
    target.middleTv = Utils.findRequiredViewAsType(source, R.id.middle_tv, "field 'middleTv'", TextView.class);
    // pb_progressbar must be a ProgressBar, since the activity's handler calls setProgress on it.
    target.pbProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'pbProgressbar'", ProgressBar.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_, "field 'tv'", TextView.class);
    // mymove_layout must be a MoveImageView, because the activity passes it the handler that
    // drives the price.
    target.mymoveLayout = Utils.findRequiredViewAsType(source, R.id.mymove_layout, "field 'mymoveLayout'", MoveImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may be called only once; target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.tvPrice = null;
    target.tvAmount = null;
    target.startTv = null;
    target.endTv = null;
    target.middleTv = null;
    target.pbProgressbar = null;
    target.tv = null;
    target.mymoveLayout = null;

    this.target = null;
  }
}
