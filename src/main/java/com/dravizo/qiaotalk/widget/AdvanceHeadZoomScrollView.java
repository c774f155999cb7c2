/*
 * Pull-to-zoom ScrollView: while its content sits at scroll position 0 and the finger drags down,
 * a zoom view is widened and heightened in proportion to the drag, and on release it animates back
 * to its measured size. The zoom view is either set through setZoomView or taken from the first
 * child of the content ViewGroup. onTouchEvent caches that view's measured size on the first
 * touch, sends downward moves to setZoom, and on ACTION_UP starts animateReset and a Handler loop.
 * The loop keeps reporting scroll positions to the ScrollListener every 5 ms until scrollY stops
 * changing, so scrolling that goes on after the finger lifts is still reported.
 */
package com.dravizo.qiaotalk.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 实现了下拉缩放的scrollview
 */

public class AdvanceHeadZoomScrollView extends ScrollView {

    /**
     * Finger Y recorded on the move that starts zooming; every later drag distance is measured
     * from here until ACTION_UP.
     */
    private float downY = 0;
    private View zoomView;//即将要进行缩放的 View
    /**
     * Unzoomed size of zoomView, read lazily on the first touch once layout has measured it; while
     * either is 0, touches go straight to ScrollView.
     */
    private int zoomViewWidth = 0;
    private int zoomViewHeight = 0;

    /**
     * True from the first downward move at the top until ACTION_UP; while true, downY is not
     * reset, so moves keep measuring from the same anchor.
     */
    private boolean isZooming = false;
    /**
     * Multiplier from finger travel to added width: with 0.4, a 100 px drag adds 40 px.
     */
    private float scaleRatio = (float) 0.4;//放大比例
    /**
     * Upper limit on (width + moveY) / width; setZoom ignores moves that would pass it, leaving
     * the view at its last size.
     */
    private float maxScaleTimes = 2;//最大可放大倍数
    /**
     * Milliseconds of reset animation per pixel of extra width: with 0.5, 80 px of extra width
     * animates back in 40 ms.
     */
    private float replyRatio = (float) 0.5;//回复时间比例

   /**
    * Gets the scroll Y on every touch event and again from scrollHandler after release.
    */
   private ScrollListener scrollListener;
    /**
     * Last scroll Y seen; scrollHandler compares against it to tell whether scrolling is still
     * moving.
     */
    private int lastScrollY;


    public AdvanceHeadZoomScrollView(Context context) {
        super(context);
    }

    public AdvanceHeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvanceHeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * 在代码中设置缩放 view
     */

    public void setZoomView(View zoomView) {
        // A view set before inflation finishes keeps onFinishInflate from picking the default
        // child; setting it later replaces the default.
        this.zoomView = zoomView;
    }

    public void setmScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public void setmScaleTimes(int scaleTimes) {
        this.maxScaleTimes = scaleTimes;
    }

    public void setmReplyRatio(float replyRatio) {
        this.replyRatio = replyRatio;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //使 ScrollView 去掉震颤 阴影效果
        this.setOverScrollMode(OVER_SCROLL_NEVER);

        //获取scrollview包含的ViewGroup
        if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup && zoomView == null) {
            // Default zoom view is the first child of the content ViewGroup, chosen only when none
            // was set.
            ViewGroup contentView = (ViewGroup) getChildAt(0);
            if (contentView.getChildCount() > 0) {
                zoomView = contentView.getChildAt(0);
            }
        }
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean isInterceptEvent = true;
        if (scrollListener != null){
            // Reported on every touch event, before any zoom handling.
            lastScrollY = getScrollY();
            scrollListener.onScroll(lastScrollY);
        }

        // Size is read here rather than in onFinishInflate because views are not measured yet at
        // inflation time.
        if (zoomView != null && (zoomViewWidth <= 0 || zoomViewHeight <= 0)) {
            zoomViewWidth = zoomView.getMeasuredWidth();
            zoomViewHeight = zoomView.getMeasuredHeight();
        }

        if (zoomView == null || zoomViewHeight <= 0 || zoomViewWidth <= 0) {
            isInterceptEvent = super.onTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                //当手指向上抬起
                case MotionEvent.ACTION_UP:
                    // If no zoom happened, the extra width is 0 and animateReset just reapplies
                    // the original size.
                    isZooming = false;
                    //执行回弹动画
                    animateReset();
                    // Starts the polling loop so that scroll changes after the finger lifts still
                    // reach the listener.
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The anchor is set only when the content is at the very top; at any other
                    // position the move is ordinary scrolling. On that first move moveY is 0, so
                    // zooming starts without a jump.
                    if (!isZooming) {
                        //当前没有执行缩放操作
                        if (getScrollY() != 0) {
                            break;
                        }
                        //这里是定义一个手指触摸屏幕时的临界点
                        downY = ev.getY();
                    }

                    //移动的距离为当前y坐标到定义的临界点*伸缩倍数
                    int moveY = (int) ((ev.getY() - downY) * scaleRatio);
                    // Example: downY 300, finger at 400, scaleRatio 0.4 gives moveY 40. A move
                    // above the anchor goes to ScrollView, but isZooming stays true until
                    // ACTION_UP.
                    if (moveY >= 0) {
                        //表示当前是向下拉的
                        isZooming = true;
                        //设置缩放
                        setZoom(moveY);
                        // Returns without calling super, so ScrollView does not scroll while the
                        // view is zooming.
                        return isInterceptEvent;
                    } else {
                        break;
                    }
                default:
                    break;
            }
            // Other actions, ACTION_DOWN included, reach ScrollView normally.
            isInterceptEvent = super.onTouchEvent(ev);
        }
        return isInterceptEvent;
    }

    /**
     * 根据手势滑动的举例来设置伸缩视图的大小
     */
    private void setZoom(float moveY) {
        //判断图片放大的尺寸是否小于预先定义的最大值
        float scaleTimes = (float) ((zoomViewWidth + moveY) / (zoomViewWidth * 1.0));
        // Example: width 1000 and moveY 400 give 1.4, which is within the default limit of 2;
        // moveY above 1000 is ignored.
        if (scaleTimes > maxScaleTimes) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
        layoutParams.width = (int) (zoomViewWidth + moveY);
        // moveY is a float, so the ratio is not truncated: 1400 / 1000 = 1.4, and a height of 600
        // becomes 840.
        layoutParams.height = (int) (zoomViewHeight * ((zoomViewWidth + moveY) / zoomViewWidth));
        //设置图片的伸缩点
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(-(layoutParams.width - zoomViewWidth) / 2, 0, 0, 0);
        zoomView.setLayoutParams(layoutParams);
    }

    /**
     * 执行动画回弹
     */
    private void animateReset() {
        // Extra width currently shown; the animation runs it down to 0 through setZoom, so the
        // view shrinks with the same centring. Example: 200 px times 0.5 gives 100 ms.
        float delta = zoomView.getMeasuredWidth() - zoomViewWidth;
        ValueAnimator animator = ObjectAnimator.ofFloat(delta, 0).setDuration((long) (delta * replyRatio));

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentAnimValue = (float) animation.getAnimatedValue();
                setZoom(currentAnimValue);
            }
        });
        animator.start();
    }

    /**
     * Each message checks scrollY, re-posts itself 5 ms later if the value changed since the last
     * check, and reports it; once two reads match it reports one last time and stops.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int curY = getScrollY();
            if(lastScrollY != curY) {
                lastScrollY = curY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if(scrollListener != null){
                scrollListener.onScroll(curY);
            }

        }
    };

    /**
     * Receives the current vertical scroll offset.
     */
    public interface ScrollListener{
        public void onScroll(int currntY);
    }
}
