/*
 * Blurs a bitmap by running a sliding-window average along rows and then columns, twice, which
 * approximates a stack blur. stackBlur works on a mutable bitmap, copying it unless reuse is
 * allowed and possible, and feeds the pixel array through boxBlur, swapping input and output
 * buffers between directions. scaleAndBlur shrinks the image first, so the same radius covers more
 * of the picture at lower cost.
 */
package app.core;

import android.graphics.Bitmap;

/**
 * 图片模糊：对像素做两遍水平+垂直的滑动平均（近似 stack blur）
 */
public class BitmapBlur {

    public static Bitmap stackBlur(Bitmap src, int radius, boolean canReuseInBitmap) {
        // The source is reused only when the caller allows it and it is mutable. Otherwise an
        // ARGB_8888 mutable copy is made, because setPixels needs a mutable bitmap.
        Bitmap bitmap = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap unchanged, which may still be a copy.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pix, tmp, w, h, radius, 1, w);
            boxBlur(tmp, pix, h, w, radius, w, 1);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 先缩小 scale 倍再模糊，背景用
     */
    public static Bitmap scaleAndBlur(Bitmap src, int scale, int radius) {
        // Math.max keeps each side at least 1 pixel. For example, a 3-pixel-wide image at scale 4
        // gives 3/4 = 0, which becomes 1.
        int w = Math.max(1, src.getWidth() / scale);
        int h = Math.max(1, src.getHeight() / scale);
        return stackBlur(Bitmap.createScaledBitmap(src, w, h, true), radius, false);
    }

    // lines 条线，每条 len 个像素，线内步长 step，线间步长 lineStep
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            // Fills the first window of 2r+1 samples. Positions before the start are clamped to
            // the edge pixel, so edges are weighted by repetition rather than by black.
            for (int i = -r; i <= r; i++) {
                int c = in[base + clamp(i, len) * step];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                // Each channel is the window sum divided by n using integer division. With r = 1,
                // n = 3, and red sums of 30, 31 and 32 all give 10.
                out[base + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                // The window then slides one place: the sample at i-r leaves and the one at i+r+1
                // enters, both clamped. Each output therefore costs a constant amount of work,
                // whatever the radius.
                int cOut = in[base + clamp(i - r, len) * step];
                int cIn = in[base + clamp(i + r + 1, len) * step];
                a += (cIn >>> 24) - (cOut >>> 24);
                red += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
