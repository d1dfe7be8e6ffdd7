package com.lannotra.freemusicsong.uicustomize.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its OnLoadMoreListener for more rows when scrolling brings its last row
 * into view. It asks once, then waits for onLoadMoreComplete. A list that fits on screen never
 * asks, and neither does a new layout that leaves the last row in view (the source had nothing
 * more to give).
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mIsLoadingMore = false;
    private int mLastVisibleCount = 0;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own scroll listener.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Called by the owner when the rows it was asked for have arrived (or failed).
     */
    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisibleCount = firstVisibleItem + visibleItemCount;
        // For example, first 10, visible 5 and total 15 give 15 >= 15, which counts only if 15
        // grew past the last count. visible < total keeps a list that fits on screen from asking.
        boolean reachedEnd = visibleItemCount < totalItemCount && lastVisibleCount >= totalItemCount
                && lastVisibleCount > mLastVisibleCount;
        // Updated on every call, so a later call showing the same last row does not ask again.
        mLastVisibleCount = lastVisibleCount;
        if (mOnLoadMoreListener != null && !mIsLoadingMore && reachedEnd) {
            // Set before calling the listener, so a listener that calls onLoadMoreComplete at once
            // leaves the flag false.
            mIsLoadingMore = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
