/*
 * Only the library type reaches withArgs, so value and title take
 * MusicDetailFragmentTab.newInstance's defaults.
 */
package com.lannotra.freemusicsong.fragments.tabs;

/**
 * The favourite videos tab (type 7).
 */
public class VideoTubeFragmentTabFavorites extends DetailFragmentTab {

    public static VideoTubeFragmentTabFavorites newInstance(int typeLibSelected) {
        return withArgs(new VideoTubeFragmentTabFavorites(), typeLibSelected, null, null);
    }
}
