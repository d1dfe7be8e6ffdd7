package com.lannotra.freemusicsong.uicustomize.scrollview;

/**
 * Told by ObservableListView about scrolling and the touch gestures that cause it.
 */
public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
