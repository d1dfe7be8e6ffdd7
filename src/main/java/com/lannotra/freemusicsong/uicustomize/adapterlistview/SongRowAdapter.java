/*
 * Subclasses give only the title and artist of a row; getView reuses a recycled row when the list
 * offers one, fills both texts and binds the more button for the current position. The row data
 * lives in rows, which subclasses may swap, and getCount and getItem read it on each call.
 */
package com.lannotra.freemusicsong.uicustomize.adapterlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotra.freemusicsong.R;

import java.util.ArrayList;

/**
 * Rows of songs: title, artist and a "more" button (only with a more-info listener). The button's
 * tag is "typeLib,position", which the listener splits to find the row.
 */
abstract class SongRowAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Protected so that subclasses can hand in a new list. The adapter keeps the reference it is
     * given.
     */
    protected ArrayList<T> rows;
    private final View.OnClickListener onMoreInfo;
    private final int typeLib;

    SongRowAdapter(Context context, ArrayList<T> rows, View.OnClickListener onMoreInfo, int typeLib) {
        this.inflater = LayoutInflater.from(context);
        this.rows = rows;
        this.onMoreInfo = onMoreInfo;
        this.typeLib = typeLib;
    }

    abstract String getTitle(T row);

    abstract String getArtist(T row);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when rows are inserted or removed above
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflate only when nothing can be recycled, so scrolling reuses row views.
        if (row == null) {
            row = inflater.inflate(R.layout.list_item_song, parent, false);
        }
        T song = rows.get(position);
        ((TextView) row.findViewById(R.id.song_title_txt)).setText(getTitle(song));
        ((TextView) row.findViewById(R.id.song_artist_txt)).setText(getArtist(song));
        View moreButton = row.findViewById(R.id.song_more_btn);
        // Set on every bind, because a recycled row still has its old tag. For example, typeLib 2
        // at position 5 gives "2,5".
        moreButton.setTag(typeLib + "," + position);
        moreButton.setOnClickListener(onMoreInfo);
        moreButton.setVisibility(onMoreInfo == null ? View.GONE : View.VISIBLE);
        return row;
    }
}
