/*
 * Fills the login holder's ten widget fields from a layout view and empties them on request. The
 * constructor stores the holder, then resolves each id below inside source and writes the typed
 * widget into the same-named field. unbind checks that the holder is still present, nulls every
 * field and drops the holder reference, so calling it twice throws.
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

/**
 * Generic over LoginViewHolder so a subtype can be bound with the same lookups.
 */
public class MyLoginActivity$LoginViewHolder_ViewBinding<T extends MyLoginActivity.LoginViewHolder> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread, as the annotation marks, because it reads the view hierarchy; source
   * should be the inflated view_login layout, or a lookup fails.
   */
  @UiThread
  public MyLoginActivity$LoginViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a widget of another class stops construction with
    // an exception naming the quoted field.
    target.viewLoginCloseBtn = Utils.findRequiredViewAsType(source, R.id.view_login_close_btn, "field 'viewLoginCloseBtn'", ImageView.class);
    target.viewLoginTitleLogin = Utils.findRequiredViewAsType(source, R.id.view_login_title_login, "field 'viewLoginTitleLogin'", TextView.class);
    target.viewLoginTitleRegister = Utils.findRequiredViewAsType(source, R.id.view_login_title_register, "field 'viewLoginTitleRegister'", TextView.class);
    target.viewLoginTelephoneEdit = Utils.findRequiredViewAsType(source, R.id.view_login_telephone_edit, "field 'viewLoginTelephoneEdit'", EditText.class);
    target.viewLoginPasswordEdit = Utils.findRequiredViewAsType(source, R.id.view_login_password_edit, "field 'viewLoginPasswordEdit'", EditText.class);
    target.viewLoginFindPassword = Utils.findRequiredViewAsType(source, R.id.view_login_find_password, "field 'viewLoginFindPassword'", TextView.class);
    target.viewLoginLoginBtn = Utils.findRequiredViewAsType(source, R.id.view_login_login_btn, "field 'viewLoginLoginBtn'", RelativeLayout.class);
    target.viewLoginWeixin = Utils.findRequiredViewAsType(source, R.id.view_login_weixin, "field 'viewLoginWeixin'", ImageView.class);
    target.viewLoginQq = Utils.findRequiredViewAsType(source, R.id.view_login_qq, "field 'viewLoginQq'", ImageView.class);
    target.viewLoginWeibo = Utils.findRequiredViewAsType(source, R.id.view_login_weibo, "field 'viewLoginWeibo'", ImageView.class);
  }

  /**
   * Annotated so that overriding subclasses must call this version, which does the clearing.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewLoginCloseBtn = null;
    target.viewLoginTitleLogin = null;
    target.viewLoginTitleRegister = null;
    target.viewLoginTelephoneEdit = null;
    target.viewLoginPasswordEdit = null;
    target.viewLoginFindPassword = null;
    target.viewLoginLoginBtn = null;
    target.viewLoginWeixin = null;
    target.viewLoginQq = null;
    target.viewLoginWeibo = null;

    this.target = null;
  }
}
