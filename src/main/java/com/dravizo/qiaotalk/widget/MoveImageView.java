/*
 * Turns horizontal touches into a value from 0 to 100, redraws the thumb at that value and reports
 * it through an optional Handler. onTouchEvent writes position and invalidates, and onDraw reads
 * it to shift the canvas. Both derive the track length from thumbSize, so the drawn thumb and the
 * touch mapping stay aligned.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动的滑块：手指在控件上横向拖动，滑块跟随，并把位置（0-100）以 what = 0、arg1 = 位置发给 handler
 */
public class MoveImageView extends ImageView {

    private Handler moveHandler;
    /**
     * Last value computed from a touch, always clamped to 0..100; it starts at the left end.
     */
    private int position = 0;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MoveImageView(Context context) {
        this(context, null);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
        // 图片不缩放、画在左上角，onDraw 再按位置平移
        setScaleType(ScaleType.MATRIX);
    }

    public void setMoveHandler(Handler handler) {
        this.moveHandler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Track length in pixels, the distance the thumb can travel. With no room, as when the
        // view is not laid out yet or the thumb is as wide as the view, the touch is left to
        // ImageView.
        int width = getWidth() - thumbSize();
        if (width <= 0) {
            return super.onTouchEvent(event);
        }
        // The finger is treated as the thumb's center. Example: width 300, no drawable and height
        // 60, touch at 150: x = 120, track 240, position = round(12000 / 240) = 50.
        float x = event.getX() - thumbSize() / 2f;
        position = Math.max(0, Math.min(100, Math.round(x * 100 / width)));
        invalidate();
        // Every touch event (down, each move and up) sends a message, so the handler receives
        // repeated values.
        if (moveHandler != null) {
            Message msg = moveHandler.obtainMessage(0);
            msg.arg1 = position;
            moveHandler.sendMessage(msg);
        }
        // Consuming the down event is what makes the later move events arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Maps the value back to pixels: 50 * 240 / 100 = 120, so the thumb spans 120..180 and its
        // center sits under the finger.
        canvas.translate(position * (getWidth() - thumbSize()) / 100f, 0);
        if (getDrawable() != null) {
            super.onDraw(canvas);
        } else {
            // Without a drawable, a white circle whose diameter equals the view height is drawn as
            // the thumb.
            canvas.drawCircle(thumbSize() / 2f, getHeight() / 2f, thumbSize() / 2f, thumbPaint);
        }
        canvas.restore();
    }

    /**
     * 滑块宽度：有图片时为图片宽度，否则为控件高度
     */
    private int thumbSize() {
        return getDrawable() != null ? getDrawable().getIntrinsicWidth() : getHeight();
    }
}
