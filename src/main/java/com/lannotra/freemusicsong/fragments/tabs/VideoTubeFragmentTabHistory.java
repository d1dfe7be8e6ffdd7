/*
 * withArgs receives just the library type here, leaving the value and the title at their defaults.
 */
package com.lannotra.freemusicsong.fragments.tabs;

/**
 * The watched videos tab (type 14).
 */
public class VideoTubeFragmentTabHistory extends DetailFragmentTab {

    public static VideoTubeFragmentTabHistory newInstance(int typeLibSelected) {
        return withArgs(new VideoTubeFragmentTabHistory(), typeLibSelected, null, null);
    }
}
