/*
 * Fills the twelve bound view fields of ExhangeDetailActivity from the inflated layout when
 * ButterKnife.bind runs in onCreate, and clears them again in unbind. Each lookup goes through
 * findRequiredViewAsType, so a missing id or a view of another class fails at bind time rather
 * than at first use.
 */
package com.dravizo.qiaotalk.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class ExhangeDetailActivity_ViewBinding<T extends ExhangeDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExhangeDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // typeIcon is bound as a Fresco SimpleDraweeView, which is what lets the activity load the
    // peer's avatar from a URI.
    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.type_icon, "field 'typeIcon'", SimpleDraweeView.class);
    target.mameTv = Utils.findRequiredViewAsType(source, R.id.mame_tv, "field 'mameTv'", TextView.class);
    target.idTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'idTv'", TextView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", TextView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.callContainer = Utils.findRequiredViewAsType(source, R.id.call_container, "field 'callContainer'", LinearLayout.class);
    target.stateName = Utils.findRequiredViewAsType(source, R.id.state_name, "field 'stateName'", TextView.class);
    target.orderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderName'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.questionTv = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'questionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is nulled so the activity holds no reference to its views after unbinding; any
    // later access to them in the activity will find null.
    target.titleBar = null;
    target.typeIcon = null;
    target.mameTv = null;
    target.idTv = null;
    target.amountTv = null;
    target.typeName = null;
    target.timeTv = null;
    target.callContainer = null;
    target.stateName = null;
    target.orderName = null;
    target.createTime = null;
    target.questionTv = null;

    this.target = null;
  }
}
