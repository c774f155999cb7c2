/*
 * ButterKnife binding that finds the icon, text and background views in the source view and
 * assigns them to the target's fields, failing if any of the three is missing or of the wrong
 * type. unbind nulls all three and clears the target, so calling it twice throws
 * IllegalStateException.
 */
package com.dravizo.qiaotalk.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;

public class SexTagView_ViewBinding<T extends SexTagView> implements Unbinder {

    protected T target;

    @UiThread
    public SexTagView_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name appears only in the failure message when the view is missing or
        // has the wrong type.
        target.sexTagImg = Utils.findRequiredViewAsType(source, R.id.view_sex_tag_img,
                "field 'sexTagImg'", ImageView.class);
        target.sexTagText = Utils.findRequiredViewAsType(source, R.id.view_sex_tag_text,
                "field 'sexTagText'", TextView.class);
        target.sexTagBg = Utils.findRequiredViewAsType(source, R.id.view_sex_tag_bg,
                "field 'sexTagBg'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.sexTagImg = null;
        target.sexTagText = null;
        target.sexTagBg = null;

        // With target null, any later unbind call fails the check above.
        this.target = null;
    }
}
