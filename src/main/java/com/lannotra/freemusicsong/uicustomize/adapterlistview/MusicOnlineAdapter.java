package com.lannotra.freemusicsong.uicustomize.adapterlistview;

import android.content.Context;
import android.view.View;

import com.lannotra.freemusicsong.database.datamodel.Song;

import java.util.ArrayList;

/**
 * Rows of online (iTunes) songs.
 */
public class MusicOnlineAdapter extends SongRowAdapter<Song> {

    /**
     * onAddSong is an add button's listener; no screen here passes one (it is null), so rows
     * have no add button.
     */
    public MusicOnlineAdapter(Context context, ArrayList<Song> songList, View.OnClickListener onAddSong,
                              View.OnClickListener onMoreInfo, int typeLib) {
        // onAddSong is not passed on. A null onMoreInfo hides the more button.
        super(context, songList, onMoreInfo, typeLib);
    }

    public void setSongList(ArrayList<Song> songList) {
        // Swaps the list without notifying. The caller must call notifyDataSetChanged for the rows
        // to redraw.
        this.rows = songList;
    }

    @Override
    String getTitle(Song song) {
        return song.getTitle();
    }

    @Override
    String getArtist(Song song) {
        return song.getArtist();
    }
}
