/*
 * Builds the album grid page of the icon tabs in a static factory: withListener receives a fresh
 * instance with the caller's PageFragmentListener, and the factory returns what withListener gives
 * back.
 */
package com.lannotra.freemusicsong.fragments.tabs;

import com.lannotra.freemusicsong.fragments.grid.GridMusicOnlineFragmentTabTopAlbum;
import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;

/**
 * GridMusicOnlineFragmentTabTopAlbum on the main screen's icon tabs (ViewPagerIconAdapter).
 */
public class MusicOnlineFragmentTabTopAlbum extends GridMusicOnlineFragmentTabTopAlbum {

    public static MusicOnlineFragmentTabTopAlbum newInstance(int typeLibSelected, PageFragmentListener listener) {
        return withListener(new MusicOnlineFragmentTabTopAlbum(), listener);
    }
}
