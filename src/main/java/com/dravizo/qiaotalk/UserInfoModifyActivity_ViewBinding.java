/*
 * Sets the activity's loading-overlay field from the view with id view_loading_enter_view under
 * the given root, and throws at bind time if that view is missing or is not a RelativeLayout.
 * unbind nulls the field and the target, and a second unbind throws IllegalStateException.
 */
package com.dravizo.qiaotalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserInfoModifyActivity_ViewBinding<T extends UserInfoModifyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UserInfoModifyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadingEnterView = null;

        this.target = null;
    }
}
