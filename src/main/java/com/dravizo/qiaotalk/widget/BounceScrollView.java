/*
 * ScrollView that, when scrolled to the bottom, drags its child by two thirds of the finger
 * movement and on release animates it back. onTouchEvent passes each event to handleTouch and then
 * still to ScrollView. originalRect records the child's bounds when the bottom drag starts and is
 * cleared by resetPosition, and isFirstMove turns the first move after a reset into a zero step.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {

    private View contentView;
    /**
     * Child bounds at the start of a bottom drag; empty means no drag is in progress.
     */
    private Rect originalRect = new Rect();
    /**
     * lastY is left over from the previous gesture, so the first move's delta is forced to 0 to
     * avoid a jump.
     */
    private boolean isFirstMove = true;
    private int lastY;
    private boolean bouncing;
    private BounceCallback callBack;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void handleTouch(MotionEvent ev) {
        int action = ev.getAction();
        int currentY = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_UP:
                if (!originalRect.isEmpty()) {
                    resetPosition();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                //判断是否需要执行回弹
                int dy = currentY - lastY;
                    if (isFirstMove) {
                        isFirstMove = false;
                        dy = 0;
                    }
                lastY  = currentY;
                // Only at the bottom is the child moved; anywhere else the move is normal
                // scrolling.
                if (isAtBottom()) {
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    }

                  //执行回弹的赋值
                    contentView.layout(contentView.getLeft(), contentView.getTop() + dy * 2/3, contentView.getRight(), contentView.getBottom() + dy * 2/3);
                }
                break;
        }
    }

    private boolean canPull(int dy) {
        return dy > 0 && contentView.getTop() > getHeight()/2;
    }

    private void resetPosition() {
        // The animation starts and the layout is put back to originalRect in the same call; the
        // state is then cleared so the next bottom drag records bounds afresh.
        Animation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        anim.setDuration(200);
        anim.setFillAfter(true);
        contentView.startAnimation(anim);

        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
        isFirstMove = true;
        bouncing=false;
    }

    public boolean isAtBottom() {
        View scrollContent = contentView; // 直接子节点
        // At the bottom, scrollY equals child height minus own height: a 2000 px child in an 800
        // px view gives 1200.
        int scrollViewHeight = scrollContent.getMeasuredHeight() - getHeight();
        return getScrollY() == scrollViewHeight;
    }

    public void setCallBack(BounceCallback callBack){
        this.callBack = callBack;
    }

    interface BounceCallback{
        void onBounce();
    }
}
