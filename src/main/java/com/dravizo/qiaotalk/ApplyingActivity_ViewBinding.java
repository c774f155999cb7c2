/*
 * Binds ApplyingActivity's single title bar field from the source view and clears it on unbind.
 * The lookup requires a view with that id and of type TitleBar. unbind drops the target
 * afterwards, so calling it twice throws IllegalStateException.
 */
package com.dravizo.qiaotalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.widget.TitleBar;

public class ApplyingActivity_ViewBinding<T extends ApplyingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ApplyingActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.titleBar = null;
        this.target = null;
    }
}
