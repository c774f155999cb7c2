/*
 * Builds GradientDrawable shapes for dialogs: a background rounded on all corners, and
 * bottom-button backgrounds whose rounded corners depend on where the button sits.
 */
package com.dravizo.qiaotalk.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 对话框的圆角背景和底部按钮背景
 */
public class DialogDrawables {

    public static Drawable createBackground(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 底部按钮：position 0 左按钮（左下圆角），1 右按钮（右下圆角），-1 单个按钮（下方两个圆角）；边框为 borderColor
     */
    public static Drawable createDrawable(float radius, int bgColor, int borderColor, int position) {
        // For radius 8, position 0 gives left 8 and right 0, so the radii are {0,0,0,0,0,0,8,8}.
        // Position 1 gives {0,0,0,0,8,8,0,0}, and any other value rounds both bottom corners.
        float left = position == 1 ? 0 : radius;
        float right = position == 0 ? 0 : radius;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        // The stroke width is 1 pixel, not 1 dp.
        drawable.setStroke(1, borderColor);
        // 顺序：左上、右上、右下、左下，各两个值
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, right, right, left, left});
        return drawable;
    }
}
