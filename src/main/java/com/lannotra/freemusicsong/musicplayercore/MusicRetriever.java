package com.lannotra.freemusicsong.musicplayercore;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.lannotra.freemusicsong.database.dao.DatabaseManager;
import com.lannotra.freemusicsong.database.datamodel.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds what is needed to retrieve media to play: the content resolver, the
 * media store URIs and the app's database manager.
 */
public class MusicRetriever {
	
	
	/**
	 * Genre names listed here are meant to be skipped when songs are gathered by genre.
	 */
	public static  String[] GENRE_SONG_IGNORE = new String []{"Audiobook","Books & Spoken","Spoken & Audio"};
	
	/**
	 * External-storage MediaStore tables used as the base for genre and song queries.
	 */
	public static Uri GENRES_URI = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
	public static Uri MUSIC_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    ContentResolver mContentResolver;
    Context context;
    DatabaseManager databaseManager;
    // the items (songs)
    List<Song> mItems = new ArrayList<Song>();
    /**
     * Shared generator, created once per retriever.
     */
    Random mRandom = new Random();
    public MusicRetriever(ContentResolver cr, Context context) {
        mContentResolver = cr;
        this.context = context;
        // The database manager comes from a per-context instance, not a new object per retriever.
        databaseManager = DatabaseManager.instance(context);
    }


}
