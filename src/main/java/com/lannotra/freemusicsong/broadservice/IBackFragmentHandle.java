package com.lannotra.freemusicsong.broadservice;

/**
 * Callback for back-fragment broadcasts; the argument may be null.
 */
public interface IBackFragmentHandle {
    void onBackFragment(String s);
}
