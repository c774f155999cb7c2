/*
 * Holds the ButterKnife view binding for FootLoadingLayout. The constructor finds the spinner and
 * label under the source view and stores them in the target's fields, and unbind() sets those
 * fields back to null.
 */
package com.dravizo.qiaotalk.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;

/**
 * Binds the spinner and text of the footer layout that FootLoadingLayout inflates.
 */
public class FootLoadingLayout_ViewBinding<T extends FootLoadingLayout> implements Unbinder {

    protected T target;

    @UiThread
    public FootLoadingLayout_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // footer layout must contain both ids.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar,
                "field 'progressBar'", ProgressBar.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() call throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.progressBar = null;
        target.tv = null;

        // Dropping the target reference is what makes a later unbind() fail.
        this.target = null;
    }
}
