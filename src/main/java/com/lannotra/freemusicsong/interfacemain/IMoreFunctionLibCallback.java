package com.lannotra.freemusicsong.interfacemain;

/**
 * Actions of the more-function menu of a song in the library (playlists, favourites, history).
 */
public interface IMoreFunctionLibCallback {
    void renamePlaylist();
    void viewInfo();
    /**
     * The library menu offers this only when status is 0, which adds the delete entry.
     */
    void deleteSong();
    void playVideo();
    void playAudio();
    void addToPlaylist();
    void resetScoreFavorSong();
    void addToFavorite();
    void moreSongs();
    void viewArtistRelate();
    void viewAlbumRelate();
}
