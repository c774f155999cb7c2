/*
 * Connects MineFragment's annotated fields to views in its layout and releases them again. The
 * constructor looks up each id in the given source view and assigns the result to the matching
 * field, failing with a message that names the field when a view is missing or of another type.
 * unbind sets every field back to null and drops the target, so a second unbind throws.
 * MineFragment gets this Unbinder from ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView.
 */
package com.dravizo.qiaotalk.fragment;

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
import com.dravizo.qiaotalk.widget.AdvanceHeadZoomScrollView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view cannot be cast to the
    // requested class; the quoted text names the field in that message.
    target.meHeadImage = Utils.findRequiredViewAsType(source, R.id.me_head_image, "field 'meHeadImage'", SimpleDraweeView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", SimpleDraweeView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvComplainrate = Utils.findRequiredViewAsType(source, R.id.tv_complainrate, "field 'tvComplainrate'", TextView.class);
    target.tvReceiverate = Utils.findRequiredViewAsType(source, R.id.tv_receiverate, "field 'tvReceiverate'", TextView.class);
    target.ivUserprofile = Utils.findRequiredViewAsType(source, R.id.iv_userprofile, "field 'ivUserprofile'", ImageView.class);
    target.headImageContainer = Utils.findRequiredViewAsType(source, R.id.head_image_container, "field 'headImageContainer'", RelativeLayout.class);
    target.tvMoneyToday = Utils.findRequiredViewAsType(source, R.id.tv_money_today, "field 'tvMoneyToday'", TextView.class);
    target.tvOnlineTimeToday = Utils.findRequiredViewAsType(source, R.id.tv_online_time_today, "field 'tvOnlineTimeToday'", TextView.class);
    target.tvVideoTimeToday = Utils.findRequiredViewAsType(source, R.id.tv_video_time_today, "field 'tvVideoTimeToday'", TextView.class);
    target.tvMoneyMonth = Utils.findRequiredViewAsType(source, R.id.tv_money_month, "field 'tvMoneyMonth'", TextView.class);
    target.tvOnlineTimeMonth = Utils.findRequiredViewAsType(source, R.id.tv_online_time_month, "field 'tvOnlineTimeMonth'", TextView.class);
    target.tvVideoTimeMonth = Utils.findRequiredViewAsType(source, R.id.tv_video_time_month, "field 'tvVideoTimeMonth'", TextView.class);
    target.acountTv = Utils.findRequiredViewAsType(source, R.id.acount_tv, "field 'acountTv'", TextView.class);
    target.chargeCashTv = Utils.findRequiredViewAsType(source, R.id.charge_cash_tv, "field 'chargeCashTv'", TextView.class);
    target.accountContainer = Utils.findRequiredViewAsType(source, R.id.account_container, "field 'accountContainer'", RelativeLayout.class);
    target.bodyContainer = Utils.findRequiredViewAsType(source, R.id.body_container, "field 'bodyContainer'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", AdvanceHeadZoomScrollView.class);
    target.llAnchorIncome = Utils.findRequiredViewAsType(source, R.id.ll_anchor_income, "field 'llAnchorIncome'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.meHeadImage = null;
    target.nickName = null;
    target.headerImg = null;
    target.tvId = null;
    target.tvComplainrate = null;
    target.tvReceiverate = null;
    target.ivUserprofile = null;
    target.headImageContainer = null;
    target.tvMoneyToday = null;
    target.tvOnlineTimeToday = null;
    target.tvVideoTimeToday = null;
    target.tvMoneyMonth = null;
    target.tvOnlineTimeMonth = null;
    target.tvVideoTimeMonth = null;
    target.acountTv = null;
    target.chargeCashTv = null;
    target.accountContainer = null;
    target.bodyContainer = null;
    target.scrollView = null;
    target.llAnchorIncome = null;

    // Clearing the target releases the fragment reference held by this object.
    this.target = null;
  }
}
