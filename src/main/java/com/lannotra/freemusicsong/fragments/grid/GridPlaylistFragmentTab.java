package com.lannotra.freemusicsong.fragments.grid;

import android.os.Bundle;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.broadservice.UpdateSongPlaylistReceiver;
import com.lannotra.freemusicsong.database.dao.DatabaseManager;
import com.lannotra.freemusicsong.database.datamodel.Playlist;
import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;

import java.util.ArrayList;

/**
 * The favourite videos, the watched videos and the video and song playlists. The category of each
 * is the playlist kind of its detail page: 7 favourites, 6 history, the playlist's type for a
 * playlist.
 */
public class GridPlaylistFragmentTab extends GridFragmentTab {

    /**
     * typeLibSelected: the type of the detail pages (2), which the adapter's listener gives them.
     */
    public static GridPlaylistFragmentTab newInstance(int typeLibSelected, PageFragmentListener listener) {
        return withListener(new GridPlaylistFragmentTab(), listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads whenever playlists change: one added, renamed, deleted or given a song.
        reloadOn(new UpdateSongPlaylistReceiver(this), "com.lannotra.freemusicsong.ACTION_UPDATE_PLAYLIST_SONG_PLAYTUBEFREE");
    }

    @Override
    protected ArrayList<String[]> read() {
        ArrayList<String[]> playlists = new ArrayList<>();
        // The two fixed entries always come first, with id "0". Only their category (7 or 6) tells
        // the detail page what to list.
        playlists.add(new String[]{"0", getString(R.string.title_favorite), "7"});
        playlists.add(new String[]{"0", getString(R.string.title_history), "6"});
        for (Playlist playlist : DatabaseManager.instance(context).selectAllPlaylist()) {
            // Only video and song playlists are listed. Stored playlists of any other type do not
            // appear.
            if (playlist.getType() == TYPE_PLAYLIST_VIDEO || playlist.getType() == TYPE_PLAYLIST_SONG) {
                // The type becomes the category, which
                // MusicYoutubePlaylistDetailFragment.newInstance parses back. A 4 there turns the
                // page into a song list.
                playlists.add(new String[]{playlist.getId(), playlist.getName(), String.valueOf(playlist.getType())});
            }
        }
        return playlists;
    }
}
