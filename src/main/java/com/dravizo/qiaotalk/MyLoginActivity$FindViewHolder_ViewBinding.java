/*
 * Connects the find-password holder's seven widget fields to views inside a given layout and can
 * later clear them. The constructor looks up each id in the source view and writes the typed
 * widget into the matching holder field. unbind nulls those fields and the stored holder, so it
 * may run only once per binding.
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
 * The type parameter lets any FindViewHolder subtype reuse these lookups, since only the shared
 * fields are written.
 */
public class MyLoginActivity$FindViewHolder_ViewBinding<T extends MyLoginActivity.FindViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled; it becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public MyLoginActivity$FindViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType searches source for the id and casts the view to the given class; the
    // quoted text names the field in the exception raised when the view is absent or of another
    // type.
    target.viewFindPasswordCloseBtn = Utils.findRequiredViewAsType(source, R.id.view_find_password_close_btn, "field 'viewFindPasswordCloseBtn'", ImageView.class);
    target.viewFindPasswordTelephoneEdit = Utils.findRequiredViewAsType(source, R.id.view_find_password_telephone_edit, "field 'viewFindPasswordTelephoneEdit'", EditText.class);
    target.viewFindPasswordClean = Utils.findRequiredViewAsType(source, R.id.view_find_password_clean, "field 'viewFindPasswordClean'", ImageView.class);
    target.viewFindPasswordVerifyEdit = Utils.findRequiredViewAsType(source, R.id.view_find_password_verify_edit, "field 'viewFindPasswordVerifyEdit'", EditText.class);
    target.viewFindPasswordVerifySendBtn = Utils.findRequiredViewAsType(source, R.id.view_find_password_verify_send_btn, "field 'viewFindPasswordVerifySendBtn'", TextView.class);
    target.viewFindPasswordPasswordEdit = Utils.findRequiredViewAsType(source, R.id.view_find_password_password_edit, "field 'viewFindPasswordPasswordEdit'", EditText.class);
    target.viewFindPasswordSummitBtn = Utils.findRequiredViewAsType(source, R.id.view_find_password_summit_btn, "field 'viewFindPasswordSummitBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewFindPasswordCloseBtn = null;
    target.viewFindPasswordTelephoneEdit = null;
    target.viewFindPasswordClean = null;
    target.viewFindPasswordVerifyEdit = null;
    target.viewFindPasswordVerifySendBtn = null;
    target.viewFindPasswordPasswordEdit = null;
    target.viewFindPasswordSummitBtn = null;

    this.target = null;
  }
}
