/*
 * Keeps mostly horizontal swipes inside a ViewPager that sits in other scrollable views, and
 * lowers its fling threshold. Construction sets ViewPager's minimum fling velocity by reflection.
 * Each touch then goes through dispatchTouchEvent, which sums horizontal and vertical travel since
 * ACTION_DOWN and decides once per gesture whether the pager or its parent owns it. That choice is
 * held in intercepting until ACTION_UP or ACTION_CANCEL.
 */
package com.dravizo.qiaotalk.module.home.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.util.CommonUtil;

import java.lang.reflect.Field;

public class DecoratorViewPager extends ViewPager {
    private ViewGroup nestedParent;

    /**
     * Once true, later moves skip the direction test for the rest of the gesture.
     */
    private boolean intercepting;
    /**
     * These are path lengths, not net displacement: each move adds the absolute step, so 10px
     * right then 10px left counts as 20.
     */
    private float totalDx;
    private float totalDy;
    private float lastX;
    private float lastY;

    public DecoratorViewPager(Context context) {
        super(context);
        intercepting = false;
        configureFlingVelocity(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        intercepting = false;
        configureFlingVelocity(context);
    }

    public void setNestedpParent(ViewGroup parent) {
        nestedParent = parent;
    }

    private void configureFlingVelocity(Context context) {
        // Overrides ViewPager's private minimum fling velocity through reflection
        Field mFlingDistance = null;
        try {
            mFlingDistance = ViewPager.class.getDeclaredField("mMinimumVelocity");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        mFlingDistance.setAccessible(true);

        try {
            mFlingDistance.setInt(this, CommonUtil.pxToDp(context, 10));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret;
        // Runs on every event, so a release granted to the parent below lasts only until the next
        // event arrives here.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);

                lastX = x;
                lastY = y;

                // Mostly horizontal moves stay with the pager, others go back to the parent
                if (!intercepting) {
                    // Example: totalDx 20 with totalDy 8 passes (8 < 10) and the pager claims the
                    // gesture. With totalDy 12 the test fails, the parent may intercept, and
                    // returning false keeps this event from ViewPager.
                    if (totalDy < totalDx * 0.5) {
                        intercepting = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    intercepting = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
        }
        ret = super.dispatchTouchEvent(ev);
        return ret;
    }
}
