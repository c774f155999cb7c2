/*
 * Binds the nine annotated view fields of AudienceHomeFragment2 to views found under the given
 * root and clears them again on unbind. The fragment's null checks on titleBar depend on unbind
 * setting these fields to null.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.home.helper.DecoratorViewPager;
import com.dravizo.qiaotalk.widget.StickyNestedScrollView;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.dravizo.qiaotalk.widget.autoScroll.AutoScrollViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AudienceHomeFragment2_ViewBinding<T extends AudienceHomeFragment2> implements Unbinder {
    /**
     * Holds the fragment only until unbind, and is null afterwards.
     */
    protected T target;

    /**
     * Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is missing
     * from the layout or the view has another type; the quoted field name appears in that error.
     */
    @UiThread
    public AudienceHomeFragment2_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.shouyeAutoScroll = Utils.findRequiredViewAsType(source, R.id.shouye_auto_scroll, "field 'shouyeAutoScroll'", AutoScrollViewPager.class);
        target.dotsLl = Utils.findRequiredViewAsType(source, R.id.dots_ll, "field 'dotsLl'", LinearLayout.class);
        target.activityAllAnchorTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_all_anchor_tabLayout, "field 'activityAllAnchorTabLayout'", TabLayout.class);
        target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.tabLayout2, "field 'tabLayout2'", TabLayout.class);
        target.activityAllAnchorViewPager = Utils.findRequiredViewAsType(source, R.id.activity_all_anchor_viewPager, "field 'activityAllAnchorViewPager'", DecoratorViewPager.class);
        target.stickyNestedScrollView = Utils.findRequiredViewAsType(source, R.id.stick_scroll, "field 'stickyNestedScrollView'", StickyNestedScrollView.class);
        target.ll_banner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'll_banner'", RelativeLayout.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'frame'", PtrFrameLayout.class);
    }

    /**
     * Sets every bound field to null and then drops the target, so a second call finds no target
     * and throws IllegalStateException instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.shouyeAutoScroll = null;
        target.dotsLl = null;
        target.activityAllAnchorTabLayout = null;
        target.tabLayout2 = null;
        target.activityAllAnchorViewPager = null;
        target.stickyNestedScrollView = null;
        target.ll_banner = null;
        target.frame = null;

        this.target = null;
    }
}
