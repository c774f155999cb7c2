/*
 * An XRecyclerView that blocks all touch input while a flag set by the caller is on.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 替换数据期间（setIsRefreshing(true) 到 false）不接受触摸和滑动，避免 RecyclerView 数据不一致
 */
public class MyRecyclerView extends XRecyclerView {

    private boolean refreshing = false;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While refreshing, true is returned without calling super, so each event is consumed and
        // discarded. Callers must set the flag back to false or the list stays unresponsive.
        return refreshing || super.dispatchTouchEvent(ev);
    }
}
