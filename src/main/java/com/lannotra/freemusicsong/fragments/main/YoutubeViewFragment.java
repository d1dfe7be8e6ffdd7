/*
 * Embeds a YouTube player fragment, drives it from broadcast commands and reports its playback
 * events back out as broadcasts. onCreateView adds the player fragment and starts its
 * initialization; once onInitializationSuccess stores the player, the two receivers registered in
 * initData can load, play, pause or restyle it. Before that point they do nothing. The public
 * static statusSong field and YoutubePlayerScreeActivity.isOnYouTubePlayer are rewritten from the
 * playback callbacks. When a video stops, the shared current song is written to the history table
 * on a background task, once per distinct song id.
 */
package com.lannotra.freemusicsong.fragments.main;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStyle;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.broadservice.IUpdateSongHandle;
import com.lannotra.freemusicsong.broadservice.UpdateSongYoutubeReceiver;
import com.lannotra.freemusicsong.broadservice.ViewDragReceiver;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.configuration.ConstantConfig;
import com.lannotra.freemusicsong.database.dao.DatabaseManager;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.mainactivities.YoutubePlayerScreeActivity;
import com.lannotra.freemusicsong.managementbase.ToastManager;
import com.lannotra.freemusicsong.network.AsyncLongTaskListener;
import com.lannotra.freemusicsong.network.AsyncLongTaskProcess;

public class YoutubeViewFragment extends ContentBaseFragment implements OnClickListener, OnSeekBarChangeListener,
		OnFullscreenListener, OnInitializedListener {

	// youtube layout
	private LinearLayout youtubeLayout;
	/**
	 * The player's own view lives in this child fragment, placed into layoutYoutube.
	 */
	private YouTubePlayerSupportFragment youtubeFragment;

	/**
	 * Static, so every instance shares one value: STATUS_PAUSE_SONG while playing,
	 * STATUS_RESUME_SONG when paused, STATUS_STOP_SONG when stopped.
	 */
	public static int statusSong = ConstantConfig.STATUS_STOP_SONG;
	public static int statusMoreFunction = 0;
	private boolean mAutoRotation = false;
	private boolean isInitFail = false;
	/**
	 * Null until onInitializationSuccess, and each command path checks it, so broadcasts that
	 * arrive before initialization, or after a failed one, are dropped.
	 */
	private YouTubePlayer playerYoutube;
	private MyPlayerStateChangeListener playerStateChangeListener;
	private MyPlaybackEventListener playbackEventListener;
	private UpdateSongYoutubeReceiver updateYoutubeReceiver;
	private ViewDragReceiver viewDragReceiver;
	private View view;

	/**
	 * Id last passed to loadVideo, compared ignoring case so that a repeated play request resumes
	 * the video instead of reloading it.
	 */
	private String lastIdVideoPlaying = "";
	/**
	 * Id of the song last queued for history, so stopping the same song again does not insert a
	 * second row.
	 */
	private String lastIdVideoHistory = "";

	private AsyncLongTaskProcess insertHistorySongDatabase;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		this.inflater = inflater;
		view = inflater.inflate(R.layout.fragment_youtube_view, container, false);
		youtubeLayout = (LinearLayout) view.findViewById(R.id.layoutYoutube);

		youtubeFragment = new YouTubePlayerSupportFragment();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.layoutYoutube, youtubeFragment);
		ft.commit();
		// Initialization finishes later, through onInitializationSuccess or
		// onInitializationFailure on this fragment.
		youtubeFragment.initialize(ConfigApp.DEVELOPER_KEY, this);

		// Lắng nghe các sự kiện xảy ra trong quá trình bật video
		playerStateChangeListener = new MyPlayerStateChangeListener();
		playbackEventListener = new MyPlaybackEventListener();

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	/**
	 * Khởi tạo dữ liệu
	 */
	private void initData() {
		// Each receiver hands its data string to a handler; null data from the song receiver is
		// dropped before dispatch.
		updateYoutubeReceiver = new UpdateSongYoutubeReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String dataUpdate) {
				if (dataUpdate != null) {
					receiveSongFromBroadcast(dataUpdate);
				}
			}
		});

		viewDragReceiver = new ViewDragReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String dataUpdate) {
				receiveViewDragBroadcast(dataUpdate);
			}
		});

		if (context != null) {
			// If registering throws, both receivers are unregistered and registered again; if that
			// also throws, only a short toast is shown.
			try {
				context.registerReceiver(updateYoutubeReceiver, new IntentFilter(
						"com.lannotra.freemusicsong.ACTION_STATUS_YOUTUBE_PLAYING_PLAYTUBEFREE"));

				context.registerReceiver(viewDragReceiver, new IntentFilter(
						"com.lannotra.freemusicsong.ACTION_VIEW_DRAG_PLAY_TUBE_PLAYTUBEFREE"));
			} catch (Exception e) {
				try {
					context.unregisterReceiver(updateYoutubeReceiver);
					context.unregisterReceiver(viewDragReceiver);

					context.registerReceiver(updateYoutubeReceiver, new IntentFilter(
							"com.lannotra.freemusicsong.ACTION_STATUS_YOUTUBE_PLAYING_PLAYTUBEFREE"));

					context.registerReceiver(viewDragReceiver, new IntentFilter(
							"com.lannotra.freemusicsong.ACTION_VIEW_DRAG_PLAY_TUBE_PLAYTUBEFREE"));
				} catch (Exception ex) {
					ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPlaying and onBuffering set this flag back to true.
		YoutubePlayerScreeActivity.isOnYouTubePlayer = false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {

		// Releases the receivers registered in initData on the same context.
		if (context != null) {
			if (updateYoutubeReceiver != null) {
				context.unregisterReceiver(updateYoutubeReceiver);
			}

			if (viewDragReceiver != null) {
				context.unregisterReceiver(viewDragReceiver);
			}
		}

		YoutubePlayerScreeActivity.isOnYouTubePlayer = false;

		super.onDestroy();
	}

	/**
	 * Maps each command string to a player action. PLAY, COMPLETE, NEXT and PREV all call
	 * playVideoAtSelection, which plays whatever YoutubeRelatedFragment.youtubeCurrentSong holds,
	 * so this method never picks a song itself. STOP pauses only a playing video, while STOP_QUIT
	 * does the same and then finishes the context. UPDATE_QUEUE and unknown strings do nothing.
	 */
	private void receiveSongFromBroadcast(String status) {
		// khi bài hát được play từ broadcast
		if (status.equals("com.lannotra.freemusicsong.DATA_YOUTUBE_PLAY_PLAYTUBEFREE")) {

			playVideoAtSelection();

			// khi bài hát resume list broadcast
		} else if (status.equals("com.lannotra.freemusicsong.DATA_YOUTUBE_RESUME_PLAYTUBEFREE")) {

			if (playerYoutube != null) {
				playerYoutube.play();
			}

			// khi bài hát được pause từ broadcast
		} else if (status.equals("com.lannotra.freemusicsong.DATA_YOUTUBE_PAUSE_PLAYTUBEFREE")) {

			if (playerYoutube != null) {
				playerYoutube.pause();
			}

		} else if (status.equals("com.lannotra.freemusicsong.DATA_YOUTUBE_COMPLETE_PLAYTUBEFREE")) {

			playVideoAtSelection();

		} else if (status.equals("com.lannotra.freemusicsong.DATA_YOUTUBE_NEXT_PLAYTUBEFREE")) {
			playVideoAtSelection();

		} else if (status.equals("com.lannotra.freemusicsong.DATA_YOUTUBE_PREV_PLAYTUBEFREE")) {

			playVideoAtSelection();

		} else if (status.equals("com.lannotra.freemusicsong.DATA_YOUTUBE_STOP_PLAYTUBEFREE")) {

			if (playerYoutube != null) {
				if (playerYoutube.isPlaying()) {
					playerYoutube.pause();
				}
			}

		} else if (status.equals("com.lannotra.freemusicsong.DATA_DATA_YOUTUBE_STOP_QUIT_PLAYTUBEFREE")) {

			if (playerYoutube != null) {
				if (playerYoutube.isPlaying()) {
					playerYoutube.pause();
				}
			}

			context.finish();

		} else if (status.equals("com.lannotra.freemusicsong.DATA_UPDATE_QUEUE_PLAYTUBEFREE")) {

		}
	}

	/**
	 * Khi có hành động thay đổi màn hình
	 * 
	 * @param status
	 */
	private void receiveViewDragBroadcast(String status) {
		// Maximize restores the standard controls (DEFAULT) and minimize hides them (CHROMELESS).
		// Other strings, or a player that is not ready yet, are ignored.
		if (playerYoutube != null) {

			if (status.equals("com.lannotra.freemusicsong.DATA_VIEW_MAXIMIZE_PLAYTUBEFREE")) {
				playerYoutube.setPlayerStyle(PlayerStyle.DEFAULT);

			} else if (status.equals("com.lannotra.freemusicsong.DATA_VIEW_MINIMIZE_PLAYTUBEFREE")) {
				playerYoutube.setPlayerStyle(PlayerStyle.CHROMELESS);
			}
		}
	}

	/**
	 * Khi giá trị seekbar thay đổi
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/**
	 * Khi bắt đầu khởi tạo seek
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Khi việc khởi tạo seek dừng lại
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Sự kiện trên button click
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
	}

	/**
	 * khởi tạo player youtube thành công
	 */
	@Override
	public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
		// Stores the player so command broadcasts can reach it, then attaches the fullscreen,
		// state-change and playback listeners created in onCreateView.
		playerYoutube = player;
		player.setOnFullscreenListener(this);
		player.setPlayerStateChangeListener(playerStateChangeListener);
		player.setPlaybackEventListener(playbackEventListener);
	}

	/**
	 * Lắng nghe các sự kiện xảy ra trong quá trình bật video
	 */
	private final class MyPlayerStateChangeListener implements PlayerStateChangeListener {
		@Override
		public void onLoading() {
		}

		@Override
		public void onLoaded(String videoId) {
		}

		@Override
		public void onAdStarted() {
		}

		@Override
		public void onVideoStarted() {
			// Resets the shared playing order to 0 each time a video begins.
			YoutubeRelatedFragment.orderYoutubePlaying = 0;
		}

		@Override
		public void onVideoEnded() {
			// If receiveSongFromBroadcast receives this COMPLETE string, it calls
			// playVideoAtSelection.
			sendBroadcastYoutubeSongUI("com.lannotra.freemusicsong.DATA_YOUTUBE_COMPLETE_PLAYTUBEFREE");
		}

		@Override
		public void onError(ErrorReason reason) {
			// UNAUTHORIZED_OVERLAY errors are swallowed; every other reason sends the ERROR data
			// string.
			if (!reason.equals(ErrorReason.UNAUTHORIZED_OVERLAY)) {
				sendBroadcastYoutubeSongUI("com.lannotra.freemusicsong.DATA_YOUTUBE_ERROR_PLAYTUBEFREE");
			}
		}
	}

	private final class MyPlaybackEventListener implements PlaybackEventListener {
		@Override
		public void onPlaying() {
			// Each event broadcasts the opposite command: playing sends the PAUSE string, and
			// onPaused sends the PLAY string.
			statusSong = ConstantConfig.STATUS_PAUSE_SONG;
			YoutubePlayerScreeActivity.isOnYouTubePlayer = true;
			sendBroadcastPlayPauseYoutube("com.lannotra.freemusicsong.DATA_YOUTUBE_PAUSE_PLAYTUBEFREE");
		}

		@Override
		public void onBuffering(boolean isBuffering) {
			YoutubePlayerScreeActivity.isOnYouTubePlayer = true;
		}

		@Override
		public void onStopped() {

			statusSong = ConstantConfig.STATUS_STOP_SONG;

			// Skips a null current song or one with an empty title. Otherwise the id is compared
			// ignoring case to the last inserted one: stop "a1" inserts, stopping "A1" again
			// inserts nothing, and stopping "b2" inserts.
			if (YoutubeRelatedFragment.youtubeCurrentSong != null) {
				if (YoutubeRelatedFragment.youtubeCurrentSong.getTitle().length() > 0) {

					String songIdHistory = YoutubeRelatedFragment.youtubeCurrentSong.getSongId();
					if (!lastIdVideoHistory.equalsIgnoreCase(songIdHistory)) {
						lastIdVideoHistory = YoutubeRelatedFragment.youtubeCurrentSong.getSongId();

						// The history insert runs as a background task, on the song that stopped:
						// by the time it runs the shared current song may be the next one.
						insertHistorySongDatabase = new AsyncLongTaskProcess(
								insertHistorySongListener(YoutubeRelatedFragment.youtubeCurrentSong));
						insertHistorySongDatabase.execute();
					}
				}
			}

			// The flag and the STOP broadcast are sent whether or not a history row was queued.
			YoutubePlayerScreeActivity.isOnYouTubePlayer = false;
			sendBroadcastPlayPauseYoutube("com.lannotra.freemusicsong.DATA_YOUTUBE_STOP_PLAYTUBEFREE");
		}

		@Override
		public void onPaused() {
			statusSong = ConstantConfig.STATUS_RESUME_SONG;
			sendBroadcastPlayPauseYoutube("com.lannotra.freemusicsong.DATA_YOUTUBE_PLAY_PLAYTUBEFREE");
		}

		@Override
		public void onSeekTo(int endPositionMillis) {
		}
	}

	/**
	 * Sự kiện phát lại video theo vị trí lựa chọn
	 * 
	 */
	private void playVideoAtSelection() {
		try {
			if (playerYoutube != null) {

				// Throws if youtubeCurrentSong is null; the catch turns that, and any player
				// exception, into the long error toast.
				String idVideoNowPlay = YoutubeRelatedFragment.youtubeCurrentSong.getSongId();

				// Example: last "abc" and current "abc" calls play() to resume; current "xyz"
				// calls loadVideo("xyz"), and last becomes "xyz".
				if (!lastIdVideoPlaying.equalsIgnoreCase(idVideoNowPlay)) {
					playerYoutube.loadVideo(idVideoNowPlay);
					lastIdVideoPlaying = idVideoNowPlay;
				} else {
					if (playerYoutube != null) {
						playerYoutube.play();
					}
				}

				// Set right after the request, before any playback callback confirms that the
				// video is playing.
				statusSong = ConstantConfig.STATUS_PAUSE_SONG;

			}
		} catch (Exception err) {
			ToastManager.showLongToastMessage(context, R.string.error_load_video);
		}
	}

	/**
	 * màn hình dạng ngang
	 */
	private void setLayoutLandscape() {

		sendBroadcastFullScreen("com.lannotra.freemusicsong.DATA_FULL_SCREEN_PLAYTUBEFREE");

	}

	/**
	 * màn hình dạng dọc
	 */
	private void setLayoutPortrait() {

		sendBroadcastFullScreen("com.lannotra.freemusicsong.DATA_MINIMIZE_SCREEN_PLAYTUBEFREE");

	}

	@Override
	public void onFullscreen(boolean fullsize) {
		// Full size sends the full-screen broadcast and leaving it sends the minimize broadcast;
		// no layout is changed in this fragment.
		if (fullsize) {
			setLayoutLandscape();
		} else {
			setLayoutPortrait();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientations other than landscape or portrait send nothing.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setLayoutLandscape();
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setLayoutPortrait();
		}
	}

	/**
	 * Builds the task body that writes one song to history. Only progress does work, because
	 * before and after are empty.
	 */
	private AsyncLongTaskListener insertHistorySongListener(final SongYoutube songHistory) {
		return new AsyncLongTaskListener() {
		@Override
		public void before() {
		}

		@Override
		public void progress() {

			// The song object itself is changed before insertion: its watch mark is reset,
			// its add date is set to the current epoch milliseconds and its type is set to 105.
			songHistory.setMarkWatch(0);
			songHistory.setDateAdd(String.valueOf(System.currentTimeMillis()));
			songHistory.setTypeYoutubeSong(105);

			long idDatabaseHistory = DatabaseManager.instance(context).insertSongYoutube(
					songHistory);

			// Only a positive returned id sends the history-update broadcast; zero or negative
			// results send nothing.
			if (idDatabaseHistory > 0) {
				sendBroadcastUpdateHistoryYoutube();
			}
		}

		@Override
		public void after() {
		}
		};
	}

}
