package com.lannotra.freemusicsong.uicustomize.adapterlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.database.datamodel.Song;

import java.util.ArrayList;

/**
 * Rows of online (iTunes) songs: title, artist and a "more" button (only with a more-info
 * listener). The button's tag is "typeLib,position", which the listener splits to find the row.
 */
public class MusicOnlineAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<Song> songList;
    private final View.OnClickListener onMoreInfo;
    private final int typeLib;

    /**
     * onAddSong is an add button's listener; no screen here passes one (it is null), so rows
     * have no add button.
     */
    public MusicOnlineAdapter(Context context, ArrayList<Song> songList, View.OnClickListener onAddSong,
                              View.OnClickListener onMoreInfo, int typeLib) {
        this.inflater = LayoutInflater.from(context);
        this.songList = songList;
        this.onMoreInfo = onMoreInfo;
        this.typeLib = typeLib;
    }

    public void setSongList(ArrayList<Song> songList) {
        this.songList = songList;
    }

    @Override
    public int getCount() {
        return songList.size();
    }

    @Override
    public Object getItem(int position) {
        return songList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.list_item_song, parent, false);
        }
        Song song = songList.get(position);
        ((TextView) row.findViewById(R.id.song_title_txt)).setText(song.getTitle());
        ((TextView) row.findViewById(R.id.song_artist_txt)).setText(song.getArtist());
        View moreButton = row.findViewById(R.id.song_more_btn);
        moreButton.setTag(typeLib + "," + position);
        moreButton.setOnClickListener(onMoreInfo);
        moreButton.setVisibility(onMoreInfo == null ? View.GONE : View.VISIBLE);
        return row;
    }
}
