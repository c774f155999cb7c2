/*
 * NestedScrollView that, on every scroll change, shows either a sticky header view or an
 * in-content TabLayout depending on how far the offset has passed a top view, and notifies a
 * listener when the scroll reaches the very bottom. setViews has to be called before the first
 * scroll, because the top and sticky heights are read on every change. The threshold depends on
 * direction, so the two views do not flicker at one boundary: with a top height of 600 and a
 * sticky height of 120, the sticky view appears at offset 600 while the offset grows, and the tabs
 * return only below 720 while it shrinks.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import app.analytics.Logger;

public class StickyNestedScrollView extends NestedScrollView{
    private View mTopView;
    private View mStickyView;
    private TitleBar mTitleBar;
    private TabLayout mTabLayout;
  /**
   * Package-private; set through setScrollToBottom and fired from onScrollChanged.
   */
  ScrollToBottomListener mScrollToBottomListener;
    private int mTopHeight;
    private int mStickyHeight;

    public StickyNestedScrollView(Context context) {
        super(context);
    }

    public StickyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*进场页面在滑动时的实时事件*/
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Logger.logDebug("t_"+t+"_oldt_"+oldt);

        // Heights are read again on each change, so layout changes to either view apply on the
        // next scroll.
        mTopHeight = mTopView.getHeight();
        mStickyHeight = mStickyView.getHeight();
        Logger.logDebug("height_"+mTopHeight);

        //mTopView--顶部其他页面
        if (mTopView != null) {
            // A positive difference means the offset grew; an unchanged offset takes the other
            // branch.
            if (t - oldt > 0) {//通过移动距离来判断滑动上下
                Logger.logDebug("scrollorientation---up");
                if (t >= mTopHeight) {
                    mStickyView.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                } else {
                    mStickyView.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                }
            } else {
                Logger.logDebug("scrollorientation---down");
                if (t >= (mTopHeight + mStickyHeight)) {
                    mStickyView.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                } else {
                    mStickyView.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Bottom is exact equality with the single child's height minus this view's height: a
        // child of 2,000 in an 800-high view fires only at offset 1,200, once for each scroll
        // event that lands there.
        if (t == getChildAt(0).getMeasuredHeight() - getMeasuredHeight() && mScrollToBottomListener != null){
          mScrollToBottomListener.onScrollToBottom();
        }
    }

    /**
     * All four references must be set before scrolling starts, since onScrollChanged reads the top
     * view, sticky view and tab layout without checking them.
     */
    public void setViews(TitleBar titleBar, View topView, View stickyView, TabLayout tabLayout) {
        mTopView = topView;
        mStickyView = stickyView;
        mTitleBar = titleBar;
        mTabLayout = tabLayout;
    }

  public void setScrollToBottom(ScrollToBottomListener listener){
    mScrollToBottomListener = listener;
  }

  public interface ScrollToBottomListener{
    void onScrollToBottom();
  }
}
