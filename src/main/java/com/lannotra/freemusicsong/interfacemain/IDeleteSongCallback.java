package com.lannotra.freemusicsong.interfacemain;

/**
 * Told when a delete confirmed by the user has run.
 */
public interface IDeleteSongCallback {
    /**
     * Called after the delete has run, whether it succeeded or not.
     */
    void processDeleteSong(boolean isSuccess);
}
