/*
 * Turns each ViewPager page into a card that swings about its vertical edge as it scrolls.
 * transformPage runs three steps in a fixed order: transformItem resets every transform and sets
 * horizontal offset and visibility, applyRotationY sets the swing, and transformOther is an empty
 * hook for subclasses.
 */
package app.contacts;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CardPageTransformer implements ViewPager.PageTransformer {

    public void applyRotationY(View view, float rotation) {
        float rotationF = 90.0F * rotation;
        // The pivot sits on the edge nearest the centre page: position -0.5 gives -45° about the
        // right edge, and 0.5 gives 45° about the left edge.
        view.setPivotX(rotation < 0.0F ? (float) view.getWidth() : 0.0F);
        view.setPivotY((float) view.getHeight() * 0.5F);
        view.setRotationY(rotationF);
    }

    @Override
    public void transformPage(View page, float position) {
        this.transformItem(page, position);
        // This must follow transformItem, which zeroes the pivot and rotationY and would otherwise
        // cancel the swing.
        this.applyRotationY(page, position);
        this.transformOther(page, position);

    }

    protected void transformOther(View view, float position) {
    }

    protected boolean isFadeEnabled() {
        return true;
    }

    protected boolean isStackEnabled() {
        return true;
    }

    protected void transformItem(View view, float position) {
        float width = (float) view.getWidth();
        view.setRotationX(0.0F);
        view.setRotationY(0.0F);
        view.setRotation(0.0F);
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        view.setPivotX(0.0F);
        view.setPivotY(0.0F);
        view.setTranslationY(0.0F);
        view.setTranslationX(this.isStackEnabled() ? 0.0F : -width * position);
        if (this.isFadeEnabled()) {
            // Pages are shown only strictly between -1 and 1, so a page that is fully off screen
            // at -1 or 1 gets alpha 0.
            view.setAlpha(!(position <= -1.0F) && !(position >= 1.0F) ? 1.0F : 0.0F);
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
            view.setAlpha(1.0F);
        }

    }

    protected static final float min(float val, float min) {
        return val < min ? min : val;
    }

}
