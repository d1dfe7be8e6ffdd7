/*
 * A static factory hands withArgs a new grid page and the library type, with null for both the
 * value and the title.
 */
package com.lannotra.freemusicsong.fragments.tabs;

import com.lannotra.freemusicsong.fragments.grid.GridMusicOnlineFragmentTabTop;

/**
 * GridMusicOnlineFragmentTabTop on the main screen's icon tabs (ViewPagerIconAdapter).
 */
public class MusicOnlineFragmentTabTop extends GridMusicOnlineFragmentTabTop {

    public static MusicOnlineFragmentTabTop newInstance(int typeLibSelected) {
        return withArgs(new MusicOnlineFragmentTabTop(), typeLibSelected, null, null);
    }
}
