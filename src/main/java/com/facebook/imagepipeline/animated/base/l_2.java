/*
 * Builder that collects a source, an optional preview bitmap, decoded frame bitmaps and a loop
 * count, then passes itself to the k_2 constructor in e(). Setters and getters each clone the
 * bitmap references through cloneOrNull. Callers therefore still own what they pass in and must
 * close what they get back.
 */
package com.facebook.imagepipeline.animated.base;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import java.util.List;

public class l_2 {
    private final i_2 a;
    private CloseableReference<Bitmap> b;
    private List<CloseableReference<Bitmap>> c;
    private int d;

    l_2(i_2 source) {
        this.a = source;
    }

    public i_2 a() {
        return this.a;
    }

    public CloseableReference<Bitmap> b() {
        return CloseableReference.cloneOrNull(this.b);
    }

    public l_2 a(CloseableReference<Bitmap> previewBitmap) {
        this.b = CloseableReference.cloneOrNull(previewBitmap);
        return this;
    }

    public int c() {
        return this.d;
    }

    public l_2 a(int loopCount) {
        this.d = loopCount;
        return this;
    }

    public List<CloseableReference<Bitmap>> d() {
        return CloseableReference.cloneOrNull(this.c);
    }

    public l_2 a(List<CloseableReference<Bitmap>> frames) {
        this.c = CloseableReference.cloneOrNull(frames);
        return this;
    }

    /**
     * After the k_2 constructor returns or throws, the builder closes its own preview and frame
     * references and nulls them, so the builder holds no bitmap afterwards.
     */
    public k_2 e() {
        try {
            return new k_2(this);
        } finally {
            CloseableReference.closeSafely(this.b);
            this.b = null;
            CloseableReference.closeSafely(this.c);
            this.c = null;
        }
    }
}
