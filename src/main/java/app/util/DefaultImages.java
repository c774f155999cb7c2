/*
 * Supplies placeholders shown before an image loads: one of eight colour resources chosen at
 * random, or the default portrait drawable.
 */
package app.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.dravizo.qiaotalk.MainApp;
import com.dravizo.qiaotalk.R;

import java.util.Random;

/**
 * 图片加载前的占位：随机底色或默认头像
 */
public class DefaultImages {

    private static final int[] COLORS = {R.color.random1, R.color.random2, R.color.random3, R.color.random4,
            R.color.random5, R.color.random6, R.color.random7, R.color.random8};
    /**
     * One shared Random serves all calls, so each call may pick any of the eight colours,
     * including the same one twice.
     */
    private static final Random random = new Random();

    /**
     * 随机一个占位颜色的资源 id
     */
    public static int getDefaultColor() {
        return COLORS[random.nextInt(COLORS.length)];
    }

    public static Drawable getDefaultBackground() {
        // Resolves the random colour id through the app context from MainApp, so no caller context
        // is needed.
        return new ColorDrawable(MainApp.getAppContext().getResources().getColor(getDefaultColor()));
    }

    public static int getDefaultImage() {
        return R.drawable.default_portrait;
    }
}
