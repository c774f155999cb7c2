/*
 * Draws four concentric rings plus a shaded disc that a repeating runnable rotates 8° every 80 ms,
 * starting 300 ms after construction and redrawing on each tick. While scanning, the runnable
 * reports an item to a ScanningListener at most once every eighth tick, passing the current sweep
 * angle. It signals once when as many items as setMaxScanItemCount asked for have been reported.
 * stopScan ends the loop, and startScan restarts it.
 */
package com.dravizo.qiaotalk.widget.rander;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.dravizo.qiaotalk.R;

public class RadarView extends View {

    /**
     * Ring radii as fractions of the view width; drawRings reads entries 1 to 4 and the sweep disc
     * reads entry 3.
     */
    private static float[] ringRatios = {0.05f, 0.15f, 0.25f, 0.35f, 0.45f,};
    private Paint ringPaint;
    private Paint whitePaint;
    private Paint sweepPaint;
    private int viewHeight;
    private int viewWidth;
    private int sweepAngle;
    private Shader sweepShader;
    /**
     * Rotation accumulated across ticks about the view centre; applied to the canvas only while
     * the sweep is drawn.
     */
    private Matrix rotationMatrix = new Matrix();
    private int rotationStep = 8;
    private boolean scanning = false;
    /**
     * Ticks counted while scanning. Nothing in this class resets it, so reporting covers a single
     * window of ticks 0 to 45 per view.
     */
    private int frameCount;
    private int scannedCount;
    private int maxScanItemCount;
    private ScanningListener scanningListener;
    private boolean scanFinished = false;
    private boolean running = true;
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Each tick advances the angle by rotationStep and wraps at 360, keeping it in
                // step with the matrix rotation applied just below.
                sweepAngle = ((sweepAngle + rotationStep) % 360);
                rotationMatrix.postRotate((float) rotationStep, (float) (viewWidth / 2), (float) (viewHeight / 2));
                invalidate();
                // Reposted before the listener calls, so a listener that calls stopScan ends the
                // loop at the next tick rather than this one.
                postDelayed(scanRunnable, 80);
                // 360 / 8 = 45, so ticks 0 to 45 count, and items go out only on ticks 0, 8, 16,
                // 24, 32 and 40. With three items, ticks 0, 8 and 16 report them and tick 17
                // reports the finish.
                if (scanning && frameCount <= 360 / rotationStep) {
                    if (scanningListener != null && frameCount % rotationStep == 0 && scannedCount < maxScanItemCount) {
                        scanningListener.onScanItem(scannedCount, (float) sweepAngle);
                        scannedCount++;
                    } else if (scanningListener != null && scannedCount == maxScanItemCount && !scanFinished) {
                        scanFinished = true;
                        scanningListener.onScanFinished();
                    }
                    frameCount++;
                }
            }
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Each constructor ends here, so the paints exist and the loop is scheduled 300 ms out however
     * the view is created.
     */
    public RadarView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initPaints();
        postDelayed(scanRunnable, 300);
    }

    public void setScanningListener(ScanningListener scanningListener) {
        this.scanningListener = scanningListener;
    }

    private void initPaints() {
        this.ringPaint = new Paint();
        this.ringPaint.setColor(getResources().getColor(R.color.line_color_blue));
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setStrokeWidth(1.0f);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.whitePaint = new Paint();
        // -1 is opaque white as an ARGB int.
        this.whitePaint.setColor(-1);
        this.whitePaint.setAntiAlias(true);
        this.sweepPaint = new Paint();
        this.sweepPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onMeasure(int w, int h) {
        // both sides are measured from the width spec
        int widthMeasureSpec = measureSize(w);
        int heightMeasureSpec = measureSize(w);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // Keeps the smaller side for both dimensions so the rings and the sweep are centred and
        // round.
        this.viewHeight = this.viewWidth = Math.min(this.viewWidth = getMeasuredWidth(), this.viewHeight = getMeasuredHeight());
        // The shader depends on the centre, so it is rebuilt on every measure; its colours run
        // from transparent (0) to the blue tone around the full circle.
        this.sweepShader = new SweepGradient((float) (viewWidth / 2), (float) (viewHeight / 2), new int[]{0, Color.parseColor("#84B5CA")}, null);
    }

    private int measureSize(int size) {
        int specMode = MeasureSpec.getMode(size);
        int specSize = MeasureSpec.getSize(size);
        // EXACTLY keeps the given size, AT_MOST caps it at 300 px (AT_MOST 1080 gives 300), and
        // any other mode falls back to 300.
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (specMode == MeasureSpec.AT_MOST) {
            return Math.min(300, specSize);
        }
        return 300;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRings(canvas);
        drawSweep(canvas);
    }

    private void drawRings(Canvas canvas) {
        // On a 600 px view the ring radii are 90, 150, 210 and 270.
        canvas.drawCircle((float) (viewWidth / 2), (float) (viewHeight / 2), ((float) viewWidth) * ringRatios[1], ringPaint);
        canvas.drawCircle((float) (viewWidth / 2), (float) (viewHeight / 2), ((float) viewWidth) * ringRatios[2], ringPaint);
        canvas.drawCircle((float) (viewWidth / 2), (float) (viewHeight / 2), ((float) viewWidth) * ringRatios[3], ringPaint);
        canvas.drawCircle((float) (viewWidth / 2), (float) (viewHeight / 2), ((float) viewWidth) * ringRatios[4], ringPaint);
    }

    private void drawSweep(Canvas canvas) {
        // save and restore confine the accumulated rotation to the sweep disc, so it does not
        // carry into later drawing.
        canvas.save();
        sweepPaint.setShader(sweepShader);
        canvas.concat(rotationMatrix);
        canvas.drawCircle((float) (viewWidth / 2), (float) (viewHeight / 2), ((float) viewWidth) * ringRatios[3], sweepPaint);
        canvas.restore();
    }

    public void setMaxScanItemCount(int i) {
        this.maxScanItemCount = i;
    }

    /**
     * Pauses the loop; startScan starts it again.
     */
    public void stopScan() {
        scanning = false;
        running = false;
    }

    public void startScan() {
        scanning = true;
        // The loop is reposted only after stopScan; while it still runs, setting scanning is
        // enough. removeCallbacks drops any pending tick so two copies of the loop never run at
        // once.
        if (!running) {
            running = true;
            removeCallbacks(scanRunnable);
            post(scanRunnable);
        }
    }

    public interface ScanningListener {
        void onScanItem(int i, float f);

        void onScanFinished();
    }

}
