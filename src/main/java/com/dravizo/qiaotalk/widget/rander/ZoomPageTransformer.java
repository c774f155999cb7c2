/*
 * Shrinks pages toward 70 % scale and half opacity as they move one page away from the centre, and
 * shifts them sideways by the horizontal margin minus half the vertical one.
 */
package com.dravizo.qiaotalk.widget.rander;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.7f;
    private static final float EDGE_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Pages more than one width to either side rest at the edge values.
        if (position < -1) {
            view.setAlpha(EDGE_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) { // [-1,1]
            // Scale and alpha follow different curves: scale is 1 - 0.3|p| down to 0.7 at |p| = 1,
            // while scaleFactor, which drives alpha and the margins, reaches 0.7 once |p| is 0.3.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float verticalMargin = height * (1 - scaleFactor) / 2;
            float horizontalMargin = width * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horizontalMargin - verticalMargin / 2);
                view.setScaleX(0.3f * position + 1);
                view.setScaleY(0.3f * position + 1);
            } else {
                view.setTranslationX(-horizontalMargin + verticalMargin / 2);
                view.setScaleX(1 - 0.3f * position);
                view.setScaleY(1 - 0.3f * position);
            }

            // At position 0.2 on a 1000 x 1600 page: scaleFactor is 0.8, scale 0.94, margins 100
            // and 160, translation -100 + 80 = -20, and alpha 0.1 / 0.3 * 0.5 + 0.5 ≈ 0.67.
            view.setAlpha((scaleFactor - MIN_SCALE) / 0.3f * 0.5f + EDGE_ALPHA);
        } else { // (1,+Infinity]
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(EDGE_ALPHA);
        }
    }
}
