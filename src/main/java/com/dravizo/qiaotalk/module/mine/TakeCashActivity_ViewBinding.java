/*
 * Connects the withdrawal screen's nine views to fields of a TakeCashActivity. The constructor
 * finds each view by id inside source, checks its type and assigns it to the target. unbind sets
 * all nine fields and its own target reference to null. TakeCashActivity.onCreate stores the
 * result of ButterKnife.bind in unbinder.
 */
package com.dravizo.qiaotalk.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class TakeCashActivity_ViewBinding<T extends TakeCashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TakeCashActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, with the quoted text naming
    // the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.cashAmount = Utils.findRequiredViewAsType(source, R.id.cash_amount, "field 'cashAmount'", TextView.class);
    target.bankIcon = Utils.findRequiredViewAsType(source, R.id.bank_icon, "field 'bankIcon'", ImageView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.moneyLetter = Utils.findRequiredViewAsType(source, R.id.money_letter, "field 'moneyLetter'", TextView.class);
    target.cashSubmit = Utils.findRequiredViewAsType(source, R.id.cash_submit, "field 'cashSubmit'", TextView.class);
    target.editCashMoney = Utils.findRequiredViewAsType(source, R.id.edit_cash_amount, "field 'editCashMoney'", EditText.class);
    target.bankCardContainer = Utils.findRequiredViewAsType(source, R.id.bank_card_container, "field 'bankCardContainer'", RelativeLayout.class);
    target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.cashAmount = null;
    target.bankIcon = null;
    target.bankName = null;
    target.moneyLetter = null;
    target.cashSubmit = null;
    target.editCashMoney = null;
    target.bankCardContainer = null;
    target.loadingEnterView = null;

    this.target = null;
  }
}
