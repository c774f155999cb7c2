/*
 * Wires AgreementActivity's three view fields from the inflated source view by id and type, and
 * clears them again in unbind. Each id must exist in the layout with a matching view type, or the
 * lookup fails and names the field. After unbind the target is dropped, so a second unbind throws
 * IllegalStateException.
 */
package com.dravizo.qiaotalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.widget.TitleBar;

public class AgreementActivity_ViewBinding<T extends AgreementActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AgreementActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_agreement_webview, "field 'mWebView'", WebView.class);
        target.activityAgreementSummit = Utils.findRequiredViewAsType(source, R.id.activity_agreement_summit, "field 'activityAgreementSummit'", RelativeLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mWebView = null;
        target.activityAgreementSummit = null;
        target.titleBar = null;
        this.target = null;
    }
}
