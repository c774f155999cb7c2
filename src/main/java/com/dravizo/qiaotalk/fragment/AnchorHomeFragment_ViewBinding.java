/*
 * Binds AnchorHomeFragment's views for ButterKnife. The constructor looks up each bound id in the
 * source view and assigns it to the fragment's field. unbind nulls the same fields and drops the
 * target, so a second unbind throws. AnchorHomeFragment gets this binding from ButterKnife.bind in
 * onCreateView and calls unbind in onDestroyView.
 */
package com.dravizo.qiaotalk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.StickyNestedScrollView;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.dravizo.qiaotalk.widget.autoScroll.AutoScrollViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AnchorHomeFragment_ViewBinding<T extends AnchorHomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AnchorHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different class, and
    // the quoted field name appears in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.shouyeAutoScroll = Utils.findRequiredViewAsType(source, R.id.shouye_auto_scroll, "field 'shouyeAutoScroll'", AutoScrollViewPager.class);
    target.dotsLl = Utils.findRequiredViewAsType(source, R.id.dots_ll, "field 'dotsLl'", LinearLayout.class);
    target.activityAllAnchorTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_all_anchor_tabLayout, "field 'activityAllAnchorTabLayout'", TabLayout.class);
    target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.tabLayout2, "field 'tabLayout2'", TabLayout.class);
    target.activityAllAnchorViewPager = Utils.findRequiredViewAsType(source, R.id.activity_all_anchor_viewPager, "field 'activityAllAnchorViewPager'", ViewPager.class);
    target.stickyNestedScrollView = Utils.findRequiredViewAsType(source, R.id.stick_scroll, "field 'stickyNestedScrollView'", StickyNestedScrollView.class);
    target.ll_banner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'll_banner'", RelativeLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'frame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; the target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment's callbacks detect, with null checks, that the view has
    // been torn down.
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
