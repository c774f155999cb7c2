/*
 * Leaves the current and left-hand pages untransformed, while the page to the right is held in
 * place, fading and growing in as its position approaches 0.
 */
package com.dravizo.qiaotalk.widget.rander;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class FadePageTransformer implements ViewPager.PageTransformer {

    private static float minScale = 0.75f;

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        // Pages more than one width to the left are left as they are.
        if (position < -1.0f) {
        } else if (position <= 0.0f) {
            view.setAlpha(1.0f);
            view.setTranslationX(0.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        } else if (position <= 1.0f) {
            view.setAlpha(1.0f - position);
            // Cancels the pager's own offset so the page stays where the current one is; at
            // position 0.5 alpha is 0.5, translation is -0.5 * width and scale is 0.75 + 0.25 *
            // 0.5 = 0.875.
            view.setTranslationX(((float) pageWidth) * (-position));
            position = minScale + ((1.0f - minScale) * (1.0f - Math.abs(position)));
            view.setScaleX(position);
            view.setScaleY(position);
        }
    }
}
