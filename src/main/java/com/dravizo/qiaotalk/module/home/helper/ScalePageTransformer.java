/*
 * Scales ViewPager pages by their distance from the centered slot: full size at 0, and MIN_SCALE
 * at one page away or more.
 */
package com.dravizo.qiaotalk.module.home.helper;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;

    // Pages shrink toward MIN_SCALE as they move away from the center position
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else if (position >= -1 && position < 0) {
            // Example: position -0.5 gives 0.8 + 0.5 * 0.2 = 0.9.
            page.setScaleX(MIN_SCALE + ((1 + position) * (1 - MIN_SCALE)));
            page.setScaleY(MIN_SCALE + (1 + position) * (1 - MIN_SCALE));
        } else if (position >= 0 && position <= 1) {
            // Mirror of the left side: position 0.25 gives 0.8 + 0.75 * 0.2 = 0.95, and position 0
            // gives 1.
            page.setScaleX(MIN_SCALE + ((1 - position) * (1 - MIN_SCALE)));
            page.setScaleY(MIN_SCALE + (1 - position) * (1 - MIN_SCALE));

        } else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }


}
