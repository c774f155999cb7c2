/*
 * Butter Knife binding for the login activity. The constructor looks up the login container by id
 * and stores it in the activity; unbind clears it and may run only once.
 */
package com.dravizo.qiaotalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyLoginActivity_ViewBinding<T extends MyLoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.loginContainer = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'loginContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginContainer = null;

    this.target = null;
  }
}
