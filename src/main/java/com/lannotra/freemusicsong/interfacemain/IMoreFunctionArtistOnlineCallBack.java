package com.lannotra.freemusicsong.interfacemain;

/**
 * Actions of the more-function menu of an online artist or album.
 */
public interface IMoreFunctionArtistOnlineCallBack {
    /**
     * Each method is one menu action, called when the user picks that entry.
     */
    void suffle();
    void autoCachedSongs();
    void renamePlaylist();
    void addToFollowing();
    void addToPlayNext();
    void addToQueue();
    void gotoArtist();
    void removeFollowing();
    void playVideo();
    void shareArtist();
    void addSongsToPlayList();
}
