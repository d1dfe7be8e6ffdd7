/*
 * Lists the favourite albums from the database and reloads when a favourite-album broadcast comes.
 * Rows go through GridFragmentTab's background read and show. A tap passes the album id, name and
 * an empty category to the page listener, which opens the album's songs.
 */
package com.lannotra.freemusicsong.fragments.grid;

import android.os.Bundle;

import com.lannotra.freemusicsong.broadservice.UpdateFavoriteAlbumReceiver;
import com.lannotra.freemusicsong.database.dao.DatabaseManager;
import com.lannotra.freemusicsong.database.datamodel.AlbumOnline;
import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;

import java.util.ArrayList;

/**
 * The favourite albums; one opens the album's songs.
 */
public class GridMusicOnlineFragmentTabFavoriteAlbum extends GridFragmentTab {

    public static GridMusicOnlineFragmentTabFavoriteAlbum newInstance(int typeLibSelected, PageFragmentListener listener) {
        return withListener(new GridMusicOnlineFragmentTabFavoriteAlbum(), listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // processAddAlbumToFavorite sends this action only after a successful insert, so a new
        // favourite shows without reopening the tab.
        reloadOn(new UpdateFavoriteAlbumReceiver(this), "com.lannotra.freemusicsong.ACTION_UPDATE_FAVORITE_ALBUM_PLAYTUBEFREE");
    }

    @Override
    protected ArrayList<String[]> read() {
        // TYPE_ALBUM_FAVORITE (1) is the typeAlbum that processAddAlbumToFavorite sets.
        return albums(DatabaseManager.instance(context).selectAllAlbumOnline(TYPE_ALBUM_FAVORITE));
    }

    /**
     * Rows are {album id, name, ""}; GridMusicOnlineFragmentTabTopAlbum reuses this for its parsed
     * albums.
     */
    static ArrayList<String[]> albums(Iterable<AlbumOnline> albums) {
        ArrayList<String[]> items = new ArrayList<>();
        for (AlbumOnline album : albums) {
            items.add(new String[]{album.getId(), album.getName(), ""});
        }
        return items;
    }
}
