// Stands in for the NIM UI kit's list view that asks for more rows when scrolled to an end.
package com.netease.nim.uikit.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class AutoRefreshListView extends ListView {

    public enum Mode { START, END, BOTH }

    public interface OnRefreshListener {
        void onRefreshFromStart();

        void onRefreshFromEnd();
    }

    private Mode mode = Mode.START;
    private Mode refreshing;
    private boolean hasMore = true;
    private OnRefreshListener refreshListener;

    public AutoRefreshListView(Context context) {
        this(context, null);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (refreshListener == null || refreshing != null || !hasMore || total == 0) {
                    return;
                }
                if (first == 0 && mode != Mode.END) {
                    onRefreshStart(Mode.START);
                    refreshListener.onRefreshFromStart();
                } else if (first + visible >= total && mode != Mode.START) {
                    onRefreshStart(Mode.END);
                    refreshListener.onRefreshFromEnd();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void onRefreshStart(Mode mode) {
        refreshing = mode;
    }

    /** Fewer rows than asked for means the end was reached; with needOffset a START load keeps the old first row in place. */
    public void onRefreshComplete(int count, int requestCount, boolean needOffset) {
        Mode done = refreshing;
        refreshing = null;
        hasMore = count >= requestCount;
        if (done == Mode.START && needOffset && count > 0) {
            setSelection(count);
        }
    }
}
