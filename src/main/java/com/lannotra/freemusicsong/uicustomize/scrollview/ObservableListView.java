package com.lannotra.freemusicsong.uicustomize.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that reports its vertical scroll offset in pixels to ObservableScrollViewCallbacks.
 * The offset adds up the heights (and dividers) of the rows above the first visible one, as they
 * were last seen on screen; it is 0 when the first row is at the top padding.
 */
public class ObservableListView extends ListView {

    private ObservableScrollViewCallbacks mCallbacks;
    /**
     * Keyed by adapter position. Heights stay after their rows scroll off, so the rows above keep
     * known sizes.
     */
    private final SparseIntArray mChildrenHeights = new SparseIntArray();
    private int mScrollY;

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public int getCurrentScrollY() {
        return mScrollY;
    }

    /**
     * AbsListView calls this after every scroll or layout of its rows: the offset is passed on each
     * time, so that the callbacks place their views again once these have their sizes.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no rows, the offset stays as it was and no callback runs.
        if (getChildCount() == 0) {
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            mChildrenHeights.put(firstPosition + i, getChildAt(i).getHeight());
        }
        View firstChild = getChildAt(0);
        // The part of the first visible row hidden above the top padding. For example, padding 0
        // and top -30 give 30.
        int scrollY = getPaddingTop() - firstChild.getTop();
        for (int position = 0; position < firstPosition; position++) {
            // A row never seen counts as the first visible row's height, and each row adds one
            // divider. For example, rows 0 and 1 of 100 px, divider 2, top -30 give 30 + 102 + 102
            // = 234.
            scrollY += mChildrenHeights.get(position, firstChild.getHeight()) + getDividerHeight();
        }
        mScrollY = scrollY;
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(mScrollY, false, false);
        }
    }
}
