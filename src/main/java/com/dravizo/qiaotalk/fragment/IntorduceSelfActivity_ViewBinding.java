/*
 * Copies the title bar, text field and counter label of IntorduceSelfActivity from the root view
 * into its fields by id, throwing if a view is missing or of the wrong type. unbind sets them back
 * to null and throws if it is called a second time.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.TitleBar;

public class IntorduceSelfActivity_ViewBinding<T extends IntorduceSelfActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IntorduceSelfActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.editIntroduce = Utils.findRequiredViewAsType(source, R.id.edit_introduce, "field 'editIntroduce'", EditText.class);
        target.wordAttention = Utils.findRequiredViewAsType(source, R.id.word_attention, "field 'wordAttention'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is set to null at the end of the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.editIntroduce = null;
        target.wordAttention = null;

        this.target = null;
    }
}
