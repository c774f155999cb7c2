/*
 * ButterKnife binder for QuickMatchAnchorFragment. The constructor looks up each bound view in the
 * inflated layout by id and casts it to its field type. unbind clears those fields so that late
 * callbacks in the fragment can detect a destroyed view.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.rander.RadarViewGroup;

public class QuickMatchAnchorFragment_ViewBinding<T extends QuickMatchAnchorFragment> implements Unbinder {
    protected T target;

    @UiThread
    public QuickMatchAnchorFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the layout lacks the id
        // or the view has another type.
        target.mRanderGroup = Utils.findRequiredViewAsType(source, R.id.fragment_quick_match_anchor_rander_group, "field 'mRanderGroup'", RadarViewGroup.class);
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.fragment_quick_match_anchor_header_view, "field 'mHeaderView'", SimpleDraweeView.class);
        target.matchAnchorBgView = Utils.findRequiredViewAsType(source, R.id.fragment_quick_match_anchor_bg, "field 'matchAnchorBgView'", ImageView.class);
        target.tipsText = Utils.findRequiredViewAsType(source, R.id.fragment_quick_match_anchor_tips_text, "field 'tipsText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works only once; a second call throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRanderGroup = null;
        target.mHeaderView = null;
        target.matchAnchorBgView = null;
        target.tipsText = null;

        this.target = null;
    }
}
