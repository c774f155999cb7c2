/*
 * Makes every scroll take a fixed duration, 1000 ms unless setDuration changes it, whatever
 * duration the caller asks for.
 */
package com.dravizo.qiaotalk.widget.rander;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private int duration = 1000;

    public DurationScroller(Context context, AccelerateInterpolator accelerateInterpolator) {
        super(context, accelerateInterpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int i) {
        // The duration passed in the last argument is ignored in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * Affects only scrolls started afterwards.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
