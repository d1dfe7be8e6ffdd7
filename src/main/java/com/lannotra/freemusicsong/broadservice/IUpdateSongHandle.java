package com.lannotra.freemusicsong.broadservice;

/**
 * Shared callback for string-payload receivers; the value may be null.
 */
public interface IUpdateSongHandle {
    void onUpdateQueue(String value);
}
