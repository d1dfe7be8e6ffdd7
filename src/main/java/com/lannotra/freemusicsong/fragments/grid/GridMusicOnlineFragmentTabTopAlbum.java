/*
 * Fetches the top albums of the stored region and shows their names. A tap gives the album id to
 * the page listener.
 */
package com.lannotra.freemusicsong.fragments.grid;

import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;
import com.lannotra.freemusicsong.managementbase.ApiManager;
import com.lannotra.freemusicsong.managementbase.ParserManager;

import java.util.ArrayList;

/**
 * The top albums of the region; one opens the album's songs.
 */
public class GridMusicOnlineFragmentTabTopAlbum extends GridFragmentTab {

    public static GridMusicOnlineFragmentTabTopAlbum newInstance(int typeLibSelected, PageFragmentListener listener) {
        return withListener(new GridMusicOnlineFragmentTabTopAlbum(), listener);
    }

    @Override
    public void onUpdateQueue(String s) {
        // The answer comes back to this fragment's responseSuccess or responseFailWithCode.
        ApiManager.requestTopAlbumItunes(context, getRegionId(), this);
    }

    @Override
    protected ArrayList<String[]> parse(String response) {
        // Reuses the favourite tab's conversion, so a top album opens like a favourite one.
        return GridMusicOnlineFragmentTabFavoriteAlbum.albums(ParserManager.parserItunesAlbumResponse(response));
    }
}
