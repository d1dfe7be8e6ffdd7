/*
 * Passes the PageFragmentListener straight to the genre grid's constructor, so this tab is made
 * with new and its listener rather than through a static factory.
 */
package com.lannotra.freemusicsong.fragments.tabs;

import com.lannotra.freemusicsong.fragments.grid.GridMusicOnlineFragmentTabGenre;
import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;

/**
 * GridMusicOnlineFragmentTabGenre on the main screen's icon tabs (ViewPagerIconAdapter).
 */
public class MusicOnlineFragmentTabGenre extends GridMusicOnlineFragmentTabGenre {

    public MusicOnlineFragmentTabGenre(PageFragmentListener listener) {
        super(listener);
    }
}
