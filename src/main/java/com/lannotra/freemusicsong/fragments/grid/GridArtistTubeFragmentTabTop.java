/*
 * Shows the most followed YouTube channels of the stored region, fetched from the web instead of
 * read from the database. The answer comes back to responseSuccess, which parses it into the same
 * rows as the followed tab; a failure empties the grid.
 */
package com.lannotra.freemusicsong.fragments.grid;

import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;
import com.lannotra.freemusicsong.managementbase.ApiManager;
import com.lannotra.freemusicsong.managementbase.ParserManager;

import java.util.ArrayList;

/**
 * The most followed YouTube channels of the region; one opens the channel's videos.
 */
public class GridArtistTubeFragmentTabTop extends GridFragmentTab {

    public static GridArtistTubeFragmentTabTop newInstance(int typeLibSelected, PageFragmentListener listener) {
        return withListener(new GridArtistTubeFragmentTabTop(), listener);
    }

    @Override
    public void onUpdateQueue(String s) {
        // The region id comes from the stored preferences; this fragment is the callback.
        ApiManager.requestTopArtistYoutube(context, getRegionId(), this);
    }

    @Override
    protected ArrayList<String[]> parse(String response) {
        // Shared conversion keeps the rows the same as the followed tab's.
        return GridArtistTubeFragmentTabFollowing.artists(ParserManager.parserArtistYoutubeResponse(response));
    }
}
