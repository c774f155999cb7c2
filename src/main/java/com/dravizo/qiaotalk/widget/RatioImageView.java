/*
 * ImageView whose height follows from its width and a width-to-height ratio, set in code or read
 * from the first RatioImageView styleable attribute (default 1.0). onMeasure takes the width left
 * after horizontal padding, divides it by the ratio with rounding, and forces that height as an
 * exact spec, leaving the width spec unchanged.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dravizo.qiaotalk.R;

public class RatioImageView extends ImageView {
    /**
     * Width divided by height; every constructor replaces this 0.0 starting value.
     */
    private double mRatio = 0.0D;

    public RatioImageView(Context context) {
        super(context);
        this.mRatio = 1.0D;
    }

    public RatioImageView(Context context, double ratio) {
        super(context);
        this.mRatio = ratio;
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Index 0 is the first attribute of the styleable; the TypedArray is recycled once the
        // value is read.
        this.mRatio = (double) a.getFloat(0, 1.0F);
        a.recycle();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        this.mRatio = (double) a.getFloat(0, 1.0F);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getMode(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        width -= this.getPaddingLeft();
        width -= this.getPaddingRight();
        height -= this.getPaddingBottom();
        height -= this.getPaddingTop();
        // Width 1080, no padding, ratio 1.5: 1080 / 1.5 + 0.5 = 720.5, truncated to 720. This
        // replaces the padding-reduced height computed above.
        height = (int) ((double) width / this.mRatio + 0.5D);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
