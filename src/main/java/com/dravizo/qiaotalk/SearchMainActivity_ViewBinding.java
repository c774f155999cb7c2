/*
 * Binds SearchMainActivity's title bar, result list, tag container, tag scroll view and loading
 * overlay to views found in a source view, and clears those fields on unbind.
 */
package com.dravizo.qiaotalk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.widget.TitleSearchBar;

public class SearchMainActivity_ViewBinding<T extends SearchMainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SearchMainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is of another type. This means a
        // layout that lacks any of these five views fails when the bindings are made, not later
        // when the field is first used.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleSearchBar.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.activity_search_main_listview, "field 'mListview'", ListView.class);
        target.tagGroupLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_main_tag_group, "field 'tagGroupLinearLayout'", LinearLayout.class);
        target.tagScrollview = Utils.findRequiredViewAsType(source, R.id.activity_search_main_tag_scrollview, "field 'tagScrollview'", ScrollView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_enter_view, "field 'loadingView'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleBar = null;
        target.mListview = null;
        target.tagGroupLinearLayout = null;
        target.tagScrollview = null;
        target.loadingView = null;
        // Dropping target releases the activity and marks this binding as cleared, which is what
        // the check above tests.
        this.target = null;
    }
}
