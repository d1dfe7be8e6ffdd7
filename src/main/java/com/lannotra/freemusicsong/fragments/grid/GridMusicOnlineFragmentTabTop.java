/*
 * The region's top songs, as a DetailFragmentTab list of type 20.
 */
package com.lannotra.freemusicsong.fragments.grid;

import com.lannotra.freemusicsong.fragments.tabs.DetailFragmentTab;

/**
 * The top songs of the region (type 20).
 */
public class GridMusicOnlineFragmentTabTop extends DetailFragmentTab {

    public static GridMusicOnlineFragmentTabTop newInstance(int typeLibSelected) {
        // No id or title: the list is chosen by its type alone.
        return withArgs(new GridMusicOnlineFragmentTabTop(), typeLibSelected, null, null);
    }
}
