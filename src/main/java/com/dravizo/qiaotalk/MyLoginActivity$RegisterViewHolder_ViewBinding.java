/*
 * Binds and unbinds the eight widgets of the registration holder. The constructor keeps the holder
 * and resolves each id in source as a required view of the stated class. unbind clears those eight
 * fields and the holder reference; any further unbind then throws IllegalStateException.
 */
package com.dravizo.qiaotalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyLoginActivity$RegisterViewHolder_ViewBinding<T extends MyLoginActivity.RegisterViewHolder> implements Unbinder {
  protected T target;

  /**
   * Lookups run in the order written, so the first absent id is the one reported in the exception.
   */
  @UiThread
  public MyLoginActivity$RegisterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The close button is taken as an ImageView and the register button below as a RelativeLayout;
    // the layout must use those classes or the type check fails.
    target.viewRegisterCloseBtn = Utils.findRequiredViewAsType(source, R.id.view_register_close_btn, "field 'viewRegisterCloseBtn'", ImageView.class);
    target.viewRegisterTitleLogin = Utils.findRequiredViewAsType(source, R.id.view_register_title_login, "field 'viewRegisterTitleLogin'", TextView.class);
    target.viewRegisterTitleRegister = Utils.findRequiredViewAsType(source, R.id.view_register_title_register, "field 'viewRegisterTitleRegister'", TextView.class);
    target.viewRegisterTelephoneEdit = Utils.findRequiredViewAsType(source, R.id.view_register_telephone_edit, "field 'viewRegisterTelephoneEdit'", EditText.class);
    target.viewRegisterVerifyEdit = Utils.findRequiredViewAsType(source, R.id.view_register_verify_edit, "field 'viewRegisterVerifyEdit'", EditText.class);
    target.viewRegisterVerifySendBtn = Utils.findRequiredViewAsType(source, R.id.view_register_verify_send_btn, "field 'viewRegisterVerifySendBtn'", TextView.class);
    target.viewRegisterPasswordEdit = Utils.findRequiredViewAsType(source, R.id.view_register_password_edit, "field 'viewRegisterPasswordEdit'", EditText.class);
    target.viewRegisterRegisterBtn = Utils.findRequiredViewAsType(source, R.id.view_register_register_btn, "field 'viewRegisterRegisterBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the holder stop referencing the inflated view once the bindings are
    // released.
    target.viewRegisterCloseBtn = null;
    target.viewRegisterTitleLogin = null;
    target.viewRegisterTitleRegister = null;
    target.viewRegisterTelephoneEdit = null;
    target.viewRegisterVerifyEdit = null;
    target.viewRegisterVerifySendBtn = null;
    target.viewRegisterPasswordEdit = null;
    target.viewRegisterRegisterBtn = null;

    // Clearing target last marks this binding as spent for the check above.
    this.target = null;
  }
}
