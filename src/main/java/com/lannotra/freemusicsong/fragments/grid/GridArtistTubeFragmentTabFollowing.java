/*
 * Lists the YouTube channels the user follows, read from the database.
 * GridFragmentTab.onCreateView calls onUpdateQueue, which runs read on a background task and
 * passes the rows to show. A following broadcast reloads the grid. A tap passes the channel id,
 * name and an empty category to the page listener.
 */
package com.lannotra.freemusicsong.fragments.grid;

import android.os.Bundle;

import com.lannotra.freemusicsong.broadservice.UpdateFollowingReceiver;
import com.lannotra.freemusicsong.database.dao.DatabaseManager;
import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;

import java.util.ArrayList;

/**
 * The followed YouTube channels; one opens the channel's videos.
 */
public class GridArtistTubeFragmentTabFollowing extends GridFragmentTab {

    public static GridArtistTubeFragmentTabFollowing newInstance(int typeLibSelected, PageFragmentListener listener) {
        return withListener(new GridArtistTubeFragmentTabFollowing(), listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // reloadOn keeps the receiver so that GridFragmentTab.onDestroy can unregister it;
        // registering in onCreate pairs it with that onDestroy.
        reloadOn(new UpdateFollowingReceiver(this), "com.lannotra.freemusicsong.ACTION_UPDATE_FOLLOWING_PLAYTUBEFREE");
    }

    @Override
    protected ArrayList<String[]> read() {
        // Runs in the background task; TYPE_ARTIST_YOUTUBE (0) leaves out the online artists that
        // followArtist stores as type 1.
        return artists(DatabaseManager.instance(context).selectArtistYoutubeByType(TYPE_ARTIST_YOUTUBE));
    }

    /**
     * Rows are {channel id, name, ""}, the order open hands to onSwitchToNextFragment;
     * GridArtistTubeFragmentTabTop reuses it.
     */
    static ArrayList<String[]> artists(Iterable<ArtistYoutube> artists) {
        ArrayList<String[]> items = new ArrayList<>();
        for (ArtistYoutube artist : artists) {
            items.add(new String[]{artist.getChannelId(), artist.getArtistName(), ""});
        }
        return items;
    }
}
