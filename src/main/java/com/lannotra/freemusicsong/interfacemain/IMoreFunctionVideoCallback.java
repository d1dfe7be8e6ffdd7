package com.lannotra.freemusicsong.interfacemain;

/**
 * Actions of the more-function menu of a video.
 */
public interface IMoreFunctionVideoCallback {
    /**
     * One method per menu entry, called for the entry the user taps.
     */
    void addToFavorite();
    void addToMarkReview();
    void addToFollowing();
    void viewInfo();
    void deleteSong();
    void addToPlaylist();
    void shareVideo();
}
