/*
 * Binds and releases AboutActivity's view fields. The constructor looks up each required view by
 * id in the source view and assigns it to the target; unbind nulls those fields and drops the
 * target. unbind may run once, and a second call throws IllegalStateException.
 */
package com.dravizo.qiaotalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.widget.TitleBar;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AboutActivity_ViewBinding(T target, View source) {
        this.target = target;
        // The lookup fails if the id is missing or the view has another type, and the string names
        // the field in that failure.
        target.tvVersionname = Utils.findRequiredViewAsType(source, R.id.tv_versionname, "field 'tvVersionname'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.tvVersionname = null;
        target.titleBar = null;
        this.target = null;
    }
}
