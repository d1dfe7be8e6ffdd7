package com.lannotra.freemusicsong.uicustomize.adapterlistview;

import android.content.Context;
import android.view.View;

import com.lannotra.freemusicsong.database.datamodel.SongYoutube;

import java.util.ArrayList;

/**
 * Rows of YouTube songs (videos).
 */
public class YoutubeSongAdapter extends SongRowAdapter<SongYoutube> {

    /**
     * onAddSong is an add button's listener; no screen here passes one (it is null), so rows
     * have no add button.
     */
    public YoutubeSongAdapter(Context context, ArrayList<SongYoutube> songYoutubeList,
                              View.OnClickListener onAddSong, View.OnClickListener onMoreInfo, int typeLib) {
        // onAddSong is not passed on. A null onMoreInfo hides the more button.
        super(context, songYoutubeList, onMoreInfo, typeLib);
    }

    public void setListSongYoutube(ArrayList<SongYoutube> songYoutubeList) {
        // Swaps the list without notifying. The caller must call notifyDataSetChanged for the rows
        // to redraw.
        this.rows = songYoutubeList;
    }

    @Override
    String getTitle(SongYoutube song) {
        return song.getTitle();
    }

    @Override
    String getArtist(SongYoutube song) {
        return song.getArtist();
    }
}
