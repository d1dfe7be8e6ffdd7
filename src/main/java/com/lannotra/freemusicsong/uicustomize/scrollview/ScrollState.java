package com.lannotra.freemusicsong.uicustomize.scrollview;

/**
 * Which way a touch gesture moved the content: UP when it scrolled further down the list.
 */
public enum ScrollState {
    /**
     * The gesture moved the content neither way.
     */
    STOP,
    UP,
    DOWN
}
