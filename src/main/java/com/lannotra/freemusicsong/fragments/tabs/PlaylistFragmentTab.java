/*
 * A static factory passes a fresh playlist grid page and the caller's PageFragmentListener to
 * withListener and returns the page it gives back.
 */
package com.lannotra.freemusicsong.fragments.tabs;

import com.lannotra.freemusicsong.fragments.grid.GridPlaylistFragmentTab;
import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;

/**
 * GridPlaylistFragmentTab on the main screen's icon tabs (ViewPagerIconAdapter).
 */
public class PlaylistFragmentTab extends GridPlaylistFragmentTab {

    public static PlaylistFragmentTab newInstance(int typeLibSelected, PageFragmentListener listener) {
        return withListener(new PlaylistFragmentTab(), listener);
    }
}
