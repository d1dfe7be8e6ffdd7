/*
 * Fetches the music genres from the web and shows their names. responseSuccess turns the answer
 * into rows; a failure empties the grid. A tap gives the genre id to the page listener.
 */
package com.lannotra.freemusicsong.fragments.grid;

import com.lannotra.freemusicsong.database.datamodel.Genre;
import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;
import com.lannotra.freemusicsong.managementbase.ApiManager;
import com.lannotra.freemusicsong.managementbase.ParserManager;

import java.util.ArrayList;

/**
 * The music genres; one opens the genre's top songs.
 */
public class GridMusicOnlineFragmentTabGenre extends GridFragmentTab {

    /**
     * Sets the listener directly rather than through withListener.
     */
    public GridMusicOnlineFragmentTabGenre(PageFragmentListener listener) {
        pageFragmentListener = listener;
    }

    @Override
    public void onUpdateQueue(String s) {
        // Unlike the top tabs, this request takes no region.
        ApiManager.requestGenreItunes(context, this);
    }

    @Override
    protected ArrayList<String[]> parse(String response) {
        ArrayList<String[]> genres = new ArrayList<>();
        for (Genre genre : ParserManager.parserGenreItunesResponse(response)) {
            // Index 0 (the genre id) is what the detail page receives as its value.
            genres.add(new String[]{genre.getId(), genre.getName(), ""});
        }
        return genres;
    }
}
