package com.lannotra.freemusicsong.broadservice;

/**
 * Callback for back-fragment broadcasts; the value may be null.
 */
public interface IBackFragmentHandle {
    void onBackFragment(String value);
}
