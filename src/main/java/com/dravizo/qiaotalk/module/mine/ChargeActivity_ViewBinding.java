/*
 * Fills and clears the five view fields of ChargeActivity, looking each one up by id in the
 * inflated layout with a type check. The constructor runs when ButterKnife.bind is called in
 * onCreate. unbind nulls the same fields and then the target, so a second unbind throws.
 */
package com.dravizo.qiaotalk.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class ChargeActivity_ViewBinding<T extends ChargeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or belongs to another view
    // class, so a layout change must keep these ids and types.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.lessAccountTv = Utils.findRequiredViewAsType(source, R.id.less_account_tv, "field 'lessAccountTv'", TextView.class);
    target.chargeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.charge_layout_container, "field 'chargeLayoutContainer'", LinearLayout.class);
    target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.titleBar = null;
    target.lessAccountTv = null;
    target.chargeLayoutContainer = null;
    target.loadingEnterView = null;

    this.target = null;
  }
}
