/*
 * Connects ModifyBnakCardActivity to its layout: the constructor finds each view by id under
 * source and stores it in the matching field, and unbind sets those fields back to null.
 */
package com.dravizo.qiaotalk.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class ModifyBnakCardActivity_ViewBinding<T extends ModifyBnakCardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyBnakCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is absent or the
    // view has another type. Each listed id must therefore exist in the layout with a compatible
    // class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.bankEdit = Utils.findRequiredViewAsType(source, R.id.bank_edit, "field 'bankEdit'", EditText.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.idCardEdit = Utils.findRequiredViewAsType(source, R.id.id_card_edit, "field 'idCardEdit'", EditText.class);
    target.bindCardSubmit = Utils.findRequiredViewAsType(source, R.id.bind_card_submit, "field 'bindCardSubmit'", TextView.class);
    target.bankOrganzationLv = Utils.findRequiredViewAsType(source, R.id.bank_organzation_lv, "field 'bankOrganzationLv'", TextView.class);
    target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may be called only once; a second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.bankEdit = null;
    target.nameEdit = null;
    target.idCardEdit = null;
    target.bindCardSubmit = null;
    target.bankOrganzationLv = null;
    target.loadingEnterView = null;

    this.target = null;
  }
}
