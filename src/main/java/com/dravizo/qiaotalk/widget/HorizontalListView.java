/*
 * Lays out every adapter item as a child in one horizontal row and scrolls it with a
 * GestureDetector. onLayout rebuilds all children from the adapter when the bounds or the data
 * change, placing each at its running x minus offsetX. moveBy shifts the existing children
 * directly, without another layout pass. Because the view intercepts every touch, children never
 * receive events, and taps are matched to items by hit-testing the children.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：按 adapter 依次横排所有项，手指左右拖动，点击回调 OnItemClickListener。项数少，不做回收
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Starts true so the first layout builds children even if the bounds didn't change; the data
     * observer and setAdapter set it again.
     */
    private boolean dataChanged = true;
    /**
     * Current scroll position in pixels; moveBy keeps it between 0 and contentWidth minus the view
     * width.
     */
    private int offsetX = 0;
    /**
     * Total width of all children as of the last layout; moveBy uses it as the scroll limit.
     */
    private int contentWidth = 0;
    private final GestureDetector gestureDetector;

    /**
     * Any data change, invalidation included, schedules a full rebuild of the children.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to report the scroll or
                // tap that follows.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Once a drag starts, this stops a scrolling parent from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // dx is the distance since the previous event, positive when the finger moves
                // left, so the offset grows and the content moves left.
                moveBy((int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                // Children are added in adapter order, so child index i is also adapter position
                // i.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaching the observer from the old adapter stops that adapter's changes from rebuilding
        // this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts scrolled to the left edge.
        offsetX = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度不固定时取第一项的高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // This first item is built only for measuring and is never added as a child.
            View first = adapter.getView(0, null, this);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = first.getMeasuredHeight();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Skips the rebuild on relayouts where neither the bounds nor the data changed.
        if (!changed && !dataChanged) {
            return;
        }
        dataChanged = false;
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            // Items without LayoutParams get WRAP_CONTENT width and MATCH_PARENT height.
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // Only a positive fixed width is enforced; WRAP_CONTENT and MATCH_PARENT are negative
            // constants and both measure unconstrained. Height is always forced to this view's
            // height.
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // With offsetX 120, the item whose running x is 300 is placed at 180.
            child.layout(x - offsetX, 0, x - offsetX + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
        invalidate();
    }

    private void moveBy(int dx) {
        // With contentWidth 1000 and width 400, offsets run from 0 to 600; from 550, a dx of 100
        // is clamped to 600, so the children move only 50 left. When the content is narrower than
        // the view the upper limit is negative, and max() holds the offset at 0.
        int target = Math.max(0, Math.min(contentWidth - getWidth(), offsetX + dx));
        int delta = target - offsetX;
        offsetX = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(-delta);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every event, so child views never get touches directly.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
