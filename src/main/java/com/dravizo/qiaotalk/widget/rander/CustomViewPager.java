/*
 * Passes every touch event to the standard pager unchanged, while timing each gesture from down to
 * up and keeping the finger's average horizontal speed in speed for callers to read after release.
 */
package com.dravizo.qiaotalk.widget.rander;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private long downTime;
    private float downX;
    private float speed;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                x = motionEvent.getX();
                break;
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = x;
                break;
            case MotionEvent.ACTION_UP:
                // Pixels per second, signed by direction: moving from x 500 to 200 in 150 ms gives
                // 1000 * -300 / 150 = -2000, so a negative value means the finger travelled left.
                speed = 1000 * (x - downX) / (System.currentTimeMillis() - downTime);
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Lets a caller clear or override the last value; the next ACTION_UP replaces it.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
