package com.lannotra.freemusicsong.uicustomize.adapterlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;

import java.util.ArrayList;

/**
 * Rows of YouTube songs (videos): title, artist and a "more" button (only with a more-info
 * listener). The button's tag is "typeLib,position", which the listener splits to find the row.
 */
public class YoutubeSongAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<SongYoutube> songYoutubeList;
    private final View.OnClickListener onMoreInfo;
    private final int typeLib;

    /**
     * onAddSong is an add button's listener; no screen here passes one (it is null), so rows
     * have no add button.
     */
    public YoutubeSongAdapter(Context context, ArrayList<SongYoutube> songYoutubeList,
                              View.OnClickListener onAddSong, View.OnClickListener onMoreInfo, int typeLib) {
        this.inflater = LayoutInflater.from(context);
        this.songYoutubeList = songYoutubeList;
        this.onMoreInfo = onMoreInfo;
        this.typeLib = typeLib;
    }

    public void setListSongYoutube(ArrayList<SongYoutube> songYoutubeList) {
        this.songYoutubeList = songYoutubeList;
    }

    @Override
    public int getCount() {
        return songYoutubeList.size();
    }

    @Override
    public Object getItem(int position) {
        return songYoutubeList.get(position);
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
        SongYoutube song = songYoutubeList.get(position);
        ((TextView) row.findViewById(R.id.song_title_txt)).setText(song.getTitle());
        ((TextView) row.findViewById(R.id.song_artist_txt)).setText(song.getArtist());
        View moreButton = row.findViewById(R.id.song_more_btn);
        moreButton.setTag(typeLib + "," + position);
        moreButton.setOnClickListener(onMoreInfo);
        moreButton.setVisibility(onMoreInfo == null ? View.GONE : View.VISIBLE);
        return row;
    }
}
