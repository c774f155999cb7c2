/*
 * Lays the content child at full width and the menu children in a row past its right edge, then
 * reveals them by scrolling the layout itself horizontally. onMeasure computes menuWidth, which
 * bounds every scroll. onInterceptTouchEvent decides when a horizontal drag takes the gesture from
 * the children and the parent. onTouchEvent follows the finger and snaps open or closed on
 * release.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑显示菜单的列表项：第一个子 View 是内容（占满宽度），其后的子 View（删除按钮等）排在右边，左滑露出
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    /**
     * Sum of the menu children's widths, recomputed on every measure; it is the largest scrollX
     * allowed.
     */
    private int menuWidth;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Reset before summing; otherwise repeated measure passes would keep adding.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                // The content child is forced to the exact available width, and its measured
                // height becomes the row height for everything.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // Menu children keep their natural width but are stretched to the content height.
                // This assumes the content is child 0; with no children the height stays 0.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit side by side from x = 0. With content width 400 and a 150px menu, the
            // menu occupies 400..550 and stays off-screen until scrolled.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point is checked. Past the touch slop the
                // drag is claimed and the parent is told not to intercept.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true here redirects the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes lastX - x positive and increases scrollX. lastX
                // still holds the down position from interception, so the first move applied
                // includes the distance covered before the slop was passed.
                int x = getScrollX() + (int) (lastX - ev.getX());
                // Clamped so the content never moves right of its origin nor past the menu's full
                // width.
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                lastX = ev.getX();
                return true;
            // Example: with menuWidth 200, a release at scrollX 120 snaps open to 200 because 120
            // > 100; at exactly 100 it closes.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 拉出一半以上就打开，否则收回
                scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void closeMenu() {
        scrollTo(0, 0);
    }
}
