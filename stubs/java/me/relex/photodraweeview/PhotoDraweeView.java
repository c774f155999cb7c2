// Stand-in for PhotoDraweeView (me.relex.photodraweeview): a SimpleDraweeView with pinch, drag and double-tap zoom.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;
    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double-tap switches between 1x and 2x, unlike the library, whose double-tap by
                // default steps through 1, 1.75 and 3 in turn.
                zoomTo(getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() <= 1f) {
                    return false;
                }
                mMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    /** The loaded image's size: starts the page again unzoomed. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        // The width and height are ignored, unlike the library, which keeps them to bound the
        // image on screen; here applyMatrix takes its pan limits from the view's own size.
        mMatrix.reset();
        invalidate();
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale));
        float factor = target / getScale();
        mMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Keeps the zoomed picture covering the view, then redraws. */
    private void applyMatrix() {
        mMatrix.getValues(mValues);
        float scale = mValues[Matrix.MSCALE_X];
        mValues[Matrix.MTRANS_X] = Math.min(0, Math.max(getWidth() * (1 - scale), mValues[Matrix.MTRANS_X]));
        mValues[Matrix.MTRANS_Y] = Math.min(0, Math.max(getHeight() * (1 - scale), mValues[Matrix.MTRANS_Y]));
        mMatrix.setValues(mValues);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled = mGestureDetector.onTouchEvent(event) || handled;
        if (getParent() != null && (event.getPointerCount() > 1 || getScale() > 1f)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
