/*
 * Assigns BillFeedBackActivity's title bar and list fields from the source view by id and type,
 * and nulls them on unbind. The activity's onCreate uses both right after binding, so each must be
 * found. unbind may run once, and a second call throws IllegalStateException.
 */
package com.dravizo.qiaotalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.widget.TitleBar;

public class BillFeedBackActivity_ViewBinding<T extends BillFeedBackActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BillFeedBackActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.titleBar = null;
        target.lv = null;
        this.target = null;
    }
}
