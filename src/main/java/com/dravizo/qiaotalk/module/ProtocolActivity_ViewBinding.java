/*
 * Binds ProtocolActivity's web view and title bar fields by id when ButterKnife.bind runs and
 * nulls them on unbind; a second unbind throws because target is already cleared.
 */
package com.dravizo.qiaotalk.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class ProtocolActivity_ViewBinding<T extends ProtocolActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ProtocolActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from activity_agreement or has another type.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_agreement_webview, "field 'mWebView'", WebView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;
        target.titleBar = null;

        this.target = null;
    }
}
