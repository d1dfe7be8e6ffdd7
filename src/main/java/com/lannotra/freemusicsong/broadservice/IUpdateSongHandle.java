package com.lannotra.freemusicsong.broadservice;

/**
 * Shared callback for string-payload receivers; the argument may be null.
 */
public interface IUpdateSongHandle {
    void onUpdateQueue(String s);
}
