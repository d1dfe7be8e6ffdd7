package com.lannotra.freemusicsong.fragments.main;

import android.support.v4.app.Fragment;

import com.lannotra.freemusicsong.database.datamodel.Song;

import java.util.ArrayList;

/**
 * Holds the play queue: ContentBaseFragment.playSongBase fills it and MusicPlayerService plays the
 * song at orderSongPlaying.
 */
public class MusicPlayerMainFragment extends Fragment {
	public static ArrayList<Song> songListWillPlay = new ArrayList<Song>();
	/**
	 * Position in songListWillPlay of the song being played; must stay within that list's bounds.
	 */
	public static int orderSongPlaying = 0;
}
