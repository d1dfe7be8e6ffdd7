package com.lannotra.freemusicsong.uicustomize.scrollview;

/**
 * Told by ObservableListView about scrolling (onScrollChanged); it does not report touch gestures.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * ObservableListView always passes false for firstScroll and dragging.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
