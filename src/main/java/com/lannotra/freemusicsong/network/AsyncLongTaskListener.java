package com.lannotra.freemusicsong.network;

/**
 * The three stages of an AsyncLongTaskProcess.
 */
public interface AsyncLongTaskListener {
    /**
     * Runs on the main thread before the work.
     */
    void before();

    /**
     * Runs in the background.
     */
    void progress();

    /**
     * Runs on the main thread after the work.
     */
    void after();
}
