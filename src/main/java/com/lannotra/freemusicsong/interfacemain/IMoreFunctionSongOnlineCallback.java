package com.lannotra.freemusicsong.interfacemain;

/**
 * Actions of the more-function menu of an online (iTunes) song.
 */
public interface IMoreFunctionSongOnlineCallback {
    /**
     * Each method is one entry of the menu; the menu calls the one the user taps.
     */
    void addToPlaylist();
    void addToFavorite();
    void addToPlayNext();
    void addToQueue();
    void autoCachedSongs();
    void viewLyrics();
    void deleteSong();
    void playVideo();
    void shareMusicOnline();
    void addArtistToFollowing();
    void viewAlbumRelate();
    void viewArtistRelate();
    void moreSongs();
    void downloadITunes();
}
