/*
 * ButterKnife binding that looks up the avatar and count views in the source view and assigns them
 * to the target's package-private fields, failing if either is missing or of the wrong type.
 * unbind nulls those fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.dravizo.qiaotalk.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;

public class QuickMatchUserView_ViewBinding<T extends QuickMatchUserView> implements Unbinder {

    protected T target;

    @UiThread
    public QuickMatchUserView_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is only used in the failure message when the view is missing or
        // has the wrong type.
        target.matchAnchorImg = Utils.findRequiredViewAsType(source,
                R.id.view_quick_match_anchor_img, "field 'matchAnchorImg'",
                SimpleDraweeView.class);
        target.matchAnchorTxt = Utils.findRequiredViewAsType(source,
                R.id.view_quick_match_anchor_txt, "field 'matchAnchorTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.matchAnchorImg = null;
        target.matchAnchorTxt = null;

        // Clearing target is what makes any later unbind call throw.
        this.target = null;
    }
}
