/*
 * Abstract base that forwards each method it implements to the delegate given at construction,
 * unchanged. Subclasses override only the calls they need to change and reach the wrapped object
 * through m(). Arguments such as frameNumber pass straight through, so any range rules are the
 * delegate's.
 */
package com.facebook.imagepipeline.animated.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.common.references.CloseableReference;

public abstract class m_2 implements d_2 {
    private final d_2 a;

    /**
     * The delegate is fixed for the life of the object and is not checked for null, so a null
     * delegate fails on the first forwarded call.
     */
    public m_2(d_2 delegate) {
        this.a = delegate;
    }

    protected d_2 m() {
        return this.a;
    }

    @Override
    public k_2 a() {
        return this.a.a();
    }

    @Override
    public int b() {
        return this.a.b();
    }

    @Override
    public int c() {
        return this.a.c();
    }

    @Override
    public int d() {
        return this.a.d();
    }

    @Override
    public int e() {
        return this.a.e();
    }

    @Override
    public int f() {
        return this.a.f();
    }

    @Override
    public int g() {
        return this.a.g();
    }

    @Override
    public int h() {
        return this.a.h();
    }

    @Override
    public AnimatedDrawableFrameInfo a(int frameNumber) {
        return this.a.a(frameNumber);
    }

    @Override
    public void a(int frameNumber, Canvas canvas) {
        this.a.a(frameNumber, canvas);
    }

    @Override
    public int b(int frameNumber) {
        return this.a.b(frameNumber);
    }

    @Override
    public int c(int frameNumber) {
        return this.a.c(frameNumber);
    }

    @Override
    public int d(int frameNumber) {
        return this.a.d(frameNumber);
    }

    @Override
    public int i() {
        return this.a.i();
    }

    @Override
    public int j() {
        return this.a.j();
    }

    /**
     * The bitmap reference is returned exactly as the delegate gave it, without a clone made here.
     */
    @Override
    public CloseableReference<Bitmap> e(int frameNumber) {
        return this.a.e(frameNumber);
    }

    @Override
    public boolean f(int frameNumber) {
        return this.a.f(frameNumber);
    }

    @Override
    public void k() {
        this.a.k();
    }
}
