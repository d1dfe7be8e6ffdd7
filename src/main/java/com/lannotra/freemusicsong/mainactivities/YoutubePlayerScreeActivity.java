package com.lannotra.freemusicsong.mainactivities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.broadservice.IUpdateSongHandle;
import com.lannotra.freemusicsong.broadservice.UpdateHistoryYoutubeReceiver;
import com.lannotra.freemusicsong.broadservice.UpdateSongYoutubeUIReceiver;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.fragmentactivities.MusicDetailScreen.MusicDetailFragmentTab;
import com.lannotra.freemusicsong.fragments.main.YoutubeRelatedFragment;
import com.lannotra.freemusicsong.fragments.main.YoutubeViewFragment;
import com.lannotra.freemusicsong.managementbase.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Video screen of the video build: YoutubeViewFragment plays YoutubeRelatedFragment.youtubeCurrentSong
 * and YoutubeRelatedFragment below it shows the list. A video that ends or fails moves the player to
 * the next one in the list.
 */
public class YoutubePlayerScreeActivity extends BaseActivity {
	/**
	 * true while the player plays or buffers; YoutubeViewFragment sets it.
	 */
	public static boolean isOnYouTubePlayer = false;
	/**
	 * The videos (and their ids) of the artist list last loaded; MusicDetailScreen copies them here.
	 */
	public static ArrayList<SongYoutube> songLoadmoreList = new ArrayList<SongYoutube>();
	public static HashMap<String, String> idLoadmoreMap = new HashMap<String, String>();

	/**
	 * The main screen listens to this action too and reacts to PLAY; this screen reacts to ERROR
	 * and COMPLETE.
	 */
	private static final String ACTION_YOUTUBE_UI = "com.lannotra.freemusicsong.ACTION_STATUS_YOUTUBE_PLAYING_UI_PLAYTUBEFREE";

	private UpdateSongYoutubeUIReceiver statusReceiver;
	private UpdateHistoryYoutubeReceiver historyReceiver;
	private boolean playOnResume = false;

	/**
	 * Sends a status (DATA_YOUTUBE_PLAY, _PAUSE, _RESUME, _NEXT...) to YoutubeViewFragment.
	 */
	public static void sendBroadcastYoutubeSong(Context context, String status) {
		Intent intent = new Intent("com.lannotra.freemusicsong.ACTION_STATUS_YOUTUBE_PLAYING_PLAYTUBEFREE");
		intent.putExtra("com.lannotra.freemusicsong.VALUE_STATUS_YOUTUBE_PLAYING_PLAYTUBEFREE", status);
		context.sendBroadcast(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube_player);
		// Only on a fresh start: after a re-creation the fragment manager restores both fragments,
		// and adding them again would stack copies.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.player_container, new YoutubeViewFragment())
					.add(R.id.related_container, new YoutubeRelatedFragment()).commit();
		}

		statusReceiver = new UpdateSongYoutubeUIReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String status) {
				if ("com.lannotra.freemusicsong.DATA_YOUTUBE_ERROR_PLAYTUBEFREE".equals(status)) {
					ToastManager.showLongToastMessage(YoutubePlayerScreeActivity.this, R.string.error_load_video);
					// After the toast, the failed video is skipped just as a finished one is.
					playNextVideo();
				} else if ("com.lannotra.freemusicsong.DATA_YOUTUBE_COMPLETE_PLAYTUBEFREE".equals(status)) {
					playNextVideo();
				}
			}
		});
		registerReceiver(statusReceiver, new IntentFilter(ACTION_YOUTUBE_UI));

		// A watched video written to history reloads the history list when it is the list selected
		// (type 2, playlist type 6), through the broadcast that MusicDetailScreen reloads on.
		historyReceiver = new UpdateHistoryYoutubeReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String s) {
				// These are the selection statics that DetailFragmentTab.apply sets, so the reload
				// goes out only while the history list is selected.
				if (MusicDetailFragmentTab.typeLibSelected == 2 && MusicDetailFragmentTab.typePlaylist == 6) {
					sendBroadcast(new Intent("com.lannotra.freemusicsong.ACTION_SEARCH_MORE_SONG_PLAYTUBEFREE"));
				}
			}
		});
		registerReceiver(historyReceiver,
				new IntentFilter("com.lannotra.freemusicsong.ACTION_UPDATE_HISTORY_YOUTUBE_PLAYTUBEFREE"));
		// The first onResume after creation sends the play status.
		playOnResume = true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Set when the main screen starts this screen again with SINGLE_TOP; onResume, which
		// follows onNewIntent, then plays.
		playOnResume = true;
	}

	/**
	 * A new start (or a play broadcast while open) plays the current song once the player is up;
	 * the broadcast arrives after the player's initialisation, which is posted before it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (playOnResume) {
			// Cleared first, so coming back from another screen does not restart the video.
			playOnResume = false;
			sendBroadcastYoutubeSong(this, "com.lannotra.freemusicsong.DATA_YOUTUBE_PLAY_PLAYTUBEFREE");
		}
	}

	@Override
	protected void onDestroy() {
		// Both receivers were registered in onCreate, so both are unregistered here.
		unregisterReceiver(statusReceiver);
		unregisterReceiver(historyReceiver);
		super.onDestroy();
	}

	/**
	 * Moves the current song to the one after it in the list and plays it; after the last one the
	 * player stays stopped.
	 */
	private void playNextVideo() {
		// indexOf gives -1 when the current song is not in the list, so next is 0 and nothing
		// plays. On a list of 3 with the current song at index 2, next is 3 and the player stops.
		int next = YoutubeRelatedFragment.songListWillPlay.indexOf(YoutubeRelatedFragment.youtubeCurrentSong) + 1;
		if (next > 0 && next < YoutubeRelatedFragment.songListWillPlay.size()) {
			// The current song is set before the broadcast, so the player reads the new one.
			YoutubeRelatedFragment.youtubeCurrentSong = YoutubeRelatedFragment.songListWillPlay.get(next);
			sendBroadcastYoutubeSong(this, "com.lannotra.freemusicsong.DATA_YOUTUBE_NEXT_PLAYTUBEFREE");
		}
	}
}
