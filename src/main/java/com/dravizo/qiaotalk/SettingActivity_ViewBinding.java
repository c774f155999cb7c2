/*
 * Points the settings screen's view fields at the views found by id under a given root, and clears
 * them again on unbind. The constructor fills each field once; unbind nulls the same fields and
 * drops the target, so a second unbind throws.
 */
package com.dravizo.qiaotalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.widget.TitleBar;

/**
 * Typed on T so it also accepts subclasses of SettingActivity; target stays non-null from
 * construction until unbind.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type, and the
        // quoted field name goes into that error, so a layout change shows up here at bind time.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", CheckBox.class);
        target.clearTv = Utils.findRequiredViewAsType(source, R.id.clear_tv, "field 'clearTv'", TextView.class);
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
        target.notifyContainer = Utils.findRequiredViewAsType(source, R.id.notify_container, "field 'notifyContainer'", RelativeLayout.class);
        target.clearMemoryContainer = Utils.findRequiredViewAsType(source, R.id.clear_memory_container, "field 'clearMemoryContainer'", RelativeLayout.class);
        // The pingfen_container view is what fills versionContainer; the field name and the id
        // differ.
        target.versionContainer = Utils.findRequiredViewAsType(source, R.id.pingfen_container, "field 'versionContainer'", RelativeLayout.class);
        target.logoutTv = Utils.findRequiredViewAsType(source, R.id.logout_tv, "field 'logoutTv'", TextView.class);
        target.aboutContainer = Utils.findRequiredViewAsType(source, R.id.about_container, "field 'aboutContainer'", RelativeLayout.class);
        target.checkUpdateContainer = Utils.findRequiredViewAsType(source, R.id.check_update_container, "field 'checkUpdateContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a repeated call
        // fails instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.tv = null;
        target.switchButton = null;
        target.clearTv = null;
        target.versionTv = null;
        target.notifyContainer = null;
        target.clearMemoryContainer = null;
        target.versionContainer = null;
        target.logoutTv = null;
        target.aboutContainer = null;
        target.checkUpdateContainer = null;

        // Dropping the reference releases the activity from this object and makes any later unbind
        // throw.
        this.target = null;
    }
}
