/*
 * Called when the splash animation ends, handing over the context and the splash views so the
 * implementer can continue from them.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 开屏动画结束后的回调
 */
public interface SplashCallback {

    void onSplashEnd(Context context, View stableView, View image, View imageFrame, ViewGroup frontView);
}
