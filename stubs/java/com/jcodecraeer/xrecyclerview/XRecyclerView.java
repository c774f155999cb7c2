// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView with pull-to-refresh and load-more.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pulling down at the top shows a header; released past its height it calls onRefresh() until
 * refreshComplete(). Coming to rest at the end of the list calls onLoadMore() once, until
 * loadMoreComplete(). Adapter positions are the caller's own: header and footer are padding.
 */
public class XRecyclerView extends RecyclerView {
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing;
    private boolean isLoadingData;
    private float mLastY = -1;
    private int mPull;
    private int mBasePadTop;
    private int mBasePadBottom;
    private int mHeaderHeight;
    private View mEmptyView;
    private Paint mPaint;
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBasePadTop = getPaddingTop();
        mBasePadBottom = getPaddingBottom();
        mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadMoreComplete();
        }
    }

    public void refreshComplete() {
        isRefreshing = false;
        setPull(0);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        setPull(mPull);
    }

    /** Shows emptyView instead of the list while the adapter has no items. */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        checkEmpty();
    }

    private void checkEmpty() {
        if (mEmptyView == null || getAdapter() == null) {
            return;
        }
        boolean empty = getAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void setPull(int pull) {
        mPull = pull;
        setPadding(getPaddingLeft(), mBasePadTop + pull, getPaddingRight(),
                mBasePadBottom + (isLoadingData ? mHeaderHeight : 0));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (pullRefreshEnabled && mLoadingListener != null && !isRefreshing && !isLoadingData
                        && !canScrollVertically(-1) && (dy > 0 || mPull > 0)) {
                    setPull(Math.max(0, (int) (mPull + dy / 2)));
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (!isRefreshing && mPull > 0) {
                    if (mPull >= mHeaderHeight && mLoadingListener != null) {
                        isRefreshing = true;
                        setPull(mHeaderHeight);
                        mLoadingListener.onRefresh();
                    } else {
                        setPull(0);
                    }
                }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && loadingMoreEnabled && !isLoadingData
                && !isRefreshing && getAdapter() != null && getAdapter().getItemCount() > 0
                && !canScrollVertically(1)) {
            isLoadingData = true;
            setPull(mPull);
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * Only a text label is drawn here, while the library's ArrowRefreshHeader is a view with an
     * arrow, a progress indicator and a last-refresh time.
     */
    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        float offset = (mPaint.descent() + mPaint.ascent()) / 2;
        if (mPull > 0) {
            String label = isRefreshing ? "正在刷新..." : mPull >= mHeaderHeight ? "释放立即刷新" : "下拉刷新";
            c.drawText(label, getWidth() / 2f, mBasePadTop + mPull / 2f - offset, mPaint);
        }
        if (isLoadingData) {
            c.drawText("正在加载...", getWidth() / 2f, getHeight() - mBasePadBottom - mHeaderHeight / 2f - offset, mPaint);
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
