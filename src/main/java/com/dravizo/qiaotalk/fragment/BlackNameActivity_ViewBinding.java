/*
 * Binds BlackNameActivity's six annotated view fields to views under the given root and clears
 * them on unbind.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.MyCircleImageView;
import com.dravizo.qiaotalk.widget.TitleBar;

public class BlackNameActivity_ViewBinding<T extends BlackNameActivity> implements Unbinder {
    protected T target;

    /**
     * Each view is required: ButterKnife's findRequiredViewAsType throws if the id is missing or
     * the view has a different type, and names the field using the quoted text.
     */
    @UiThread
    public BlackNameActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.blackNameXrecycler = Utils.findRequiredViewAsType(source, R.id.black_name_xrecycler, "field 'blackNameXrecycler'", RecyclerView.class);
        target.emptyIv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'emptyIv'", MyCircleImageView.class);
        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
        target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
        target.loadingEnterView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingEnterView'", RelativeLayout.class);
    }

    /**
     * Sets every bound field to null and releases the target; a second call throws
     * IllegalStateException because the target is already gone.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.blackNameXrecycler = null;
        target.emptyIv = null;
        target.emptyTv = null;
        target.emptyRl = null;
        target.loadingEnterView = null;

        this.target = null;
    }
}
