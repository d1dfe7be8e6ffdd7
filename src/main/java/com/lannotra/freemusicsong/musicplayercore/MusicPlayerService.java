package com.lannotra.freemusicsong.musicplayercore;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.broadservice.IBluetoothControlStatus;
import com.lannotra.freemusicsong.broadservice.ProcessBluetoothControlReceiver;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.configuration.ConstantConfig;
import com.lannotra.freemusicsong.database.dao.DatabaseManager;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.fragments.main.MusicPlayerMainFragment;
import com.lannotra.freemusicsong.mainactivities.LannoTraFeeActivity;
import com.lannotra.freemusicsong.managementbase.ApiManager;
import com.lannotra.freemusicsong.managementbase.DialogManager;
import com.lannotra.freemusicsong.managementbase.IApiCallback;
import com.lannotra.freemusicsong.managementbase.MediaManager;
import com.lannotra.freemusicsong.managementbase.ParserManager;
import com.lannotra.freemusicsong.managementbase.SharedPreferenceManager;
import com.lannotra.freemusicsong.managementbase.ToastManager;
import com.lannotra.freemusicsong.utilbase.StringUtility;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Service that handles media playback. This is the Service through which we perform all the media
 * handling in our application. Upon initialization, it starts a MusicRetriever. Then, it waits for
 * Intents which signal the service to perform specific operations: Play, Pause, Rewind, Skip, etc.
 */
public class MusicPlayerService extends Service implements OnCompletionListener, OnErrorListener, OnPreparedListener,
		MusicFocusable, PrepareMusicRetrieverTask.MusicRetrieverPreparedListener, IBluetoothControlStatus {

	public static MusicPlayerService musicService;
	// the media player
	public static MediaPlayer mPlayer = null;
	// indicates the state our service:
	public static State mState = State.Stopped;
	public static Song currentSong = null;
	public static Song prevCurrentSong = null;
	public static int prevCurrentPosition = 0;
	public static int playbackPosition = 0;
	public static OnPreparedListener onPrepareMusic = new OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
		}
	};
	public static OnCompletionListener onCompleteMusic = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
		}
	};
	public static OnErrorListener onErrorMusic = new OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return false;
		}
	};
	NotificationManager mNotificationManager;
	
	// Our instances of our helper classes.
	MusicRetriever mRetriever;
	// helper for requesting and abandoning audio focus
	AudioFocusHelper mAudioFocusHelper = null;
	boolean mStartPlayingAfterRetrieve = false;
	Uri mWhatToPlayAfterRetrieve = null;
	PauseReason mPauseReason = PauseReason.UserRequest;
	AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;
	String mSongTitle = "";
	boolean mIsStreaming = false;
	public final float DUCK_VOLUME = 0.1f;
	final int NOTIFICATION_ID = ConfigApp.NOTIFITION_ID;
	Notification mNotification = null;
	private int countPlayFail = 0;
	private int countRequestFail = 0;
	private int countPlayFailNoCache = 0;
	private boolean isFirstRequestSoundCloud = true;
	ProcessBluetoothControlReceiver mBluetoothReceiver;
	
	public static MusicPlayerService getInstance(Context context) {
		if (musicService == null) {
			Intent intent = new Intent(context,
					MusicPlayerService.class);
			context.startService(intent);
		}
		return musicService;
	}
	
	/**
	 * A new player gets a partial wake lock and this service as listener; an existing one is only
	 * reset, which returns it to the idle state needed before setDataSource.
	 */
	void createMediaPlayerIfNeeded() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			// make sure the CPU won't go to sleep while we're playing
			mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			// we want the media player to notify us when it's ready preparing,
			// and when it's done playing:
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
		}
		else {
			mPlayer.reset();
		}
	}
	
	/**
	 * When no player exists one is created and 0 is returned; exceptions from an invalid player
	 * state also give 0.
	 */
	public int getCurrentPosition() {
		int position = 0;
		try {
			if (mPlayer == null) {
				createMediaPlayerIfNeeded();
			}
			else {
				position = mPlayer.getCurrentPosition();
			}
			
		} catch (Exception e) {
		}
		return position;
	}
	
	/**
	 * Same rules as getCurrentPosition: 0 when there is no player or the call throws.
	 */
	public int getDuration() {
		int duration = 0;
		try {
			if (mPlayer == null) {
				createMediaPlayerIfNeeded();
			}
			else {
				duration = mPlayer.getDuration();
			}
			
		} catch (Exception e) {
		}
		return duration;
	}
	
	@Override
	public void onCreate() {
		// An empty Song is set so notificationCustom and processAddRequest can read currentSong
		// before anything has been played.
		currentSong = new Song();
		mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		if (SharedPreferenceManager.instance == null) {
			SharedPreferenceManager.getInstance(getApplicationContext());

		}
		mBluetoothReceiver = new ProcessBluetoothControlReceiver(this);
		registerReceiver(mBluetoothReceiver, new IntentFilter("com.lannotra.freemusicsong.ACTION_BLUETOOTH_CONTROL_PLAYTUBEFREE"));
		mRetriever = new MusicRetriever(this.getContentResolver(), this);
		(new PrepareMusicRetrieverTask(mRetriever, this)).execute();
		// create the Audio Focus Helper, if the Audio Focus feature is available (SDK 8 or above)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
		}
		else {
			mAudioFocus = AudioFocus.Focused; // no focus feature, so we always "have" audio focus
		}
		// The instance is published last and cleared in onDestroy, so getInstance returns null
		// until onCreate has run; the first call only starts the service.
		musicService = this;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// The intent is dereferenced directly; START_NOT_STICKY on every path means the system
		// does not restart the service with a null intent.
		String action = intent.getAction();
		// started without an action (e.g. from getInstance)
		if (action == null) {
			return Service.START_NOT_STICKY;
		}
		if (action.equals("com.lannotra.freemusicsong.musicplayercore.action.PLAY")) {
			processPlayRequest();
		}
		else if (action.equals("com.lannotra.freemusicsong.musicplayercore.action.RESUME")) {
			processResumeRequest();
		}
		else if (action.equals("com.lannotra.freemusicsong.musicplayercore.action.PAUSE")) {
			processPauseRequest();
		}
		else if (action.equals("com.lannotra.freemusicsong.musicplayercore.action.SKIP")) {
			processSkipRequest();
		}
		else if (action.equals("com.lannotra.freemusicsong.musicplayercore.action.STOP")) {
			processStopRequest();
		}
		else if (action.equals("com.lannotra.freemusicsong.musicplayercore.action.PREV")) {
			processRewindRequest();
		}
		else if (action.equals("com.lannotra.freemusicsong.musicplayercore.action.URL")) {
			processAddRequest();
		}
    
		return Service.START_NOT_STICKY;
	}
	
	/**
	 * Called when MediaPlayer is ready to play.
	 */
	@Override
	public void onPrepared(MediaPlayer player) {
		// The media player is done preparing. That means we can start playing if we
		// have audio focus.
		mState = State.Playing;
		// The notification is built before starting so it shows the Playing state;
		// configAndStartMediaPlayer may then pause again if focus is missing.
		notificationCustom();
		updateNotification(mSongTitle + " (playing)");
		configAndStartMediaPlayer();
	}
	
	/**
	 * Called when media player is done playing current song.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		// The media player finished playing the current song, so we go ahead and start the next.
		mState = State.Paused;
		playbackPosition = 0;
		setNextSongWhenCompletePlay();
		sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_COMPLETE_PLAYTUBEFREE");
		notificationCustom();
		// The index was just advanced by setNextSongWhenCompletePlay; past the end (no repeat) or
		// below zero, playback ends and the index goes back to 0 without starting a song.
		if (MusicPlayerMainFragment.orderSongPlaying >= 0 && MusicPlayerMainFragment.orderSongPlaying < MusicPlayerMainFragment.songListWillPlay.size()) {
			// Songs that are not type 1 or 8 and not cached need a stream address looked up first;
			// status 7 makes the lookup broadcast the completion event once it is done.
			if (getCurrentSong().getTypeSong() != 1 && getCurrentSong().getStatusCached() != 1
					&& getCurrentSong().getTypeSong() != 8) {
				processGetSongSoundCloud(getCurrentSong(), 7);
			}
			else {
				
				playNextSong(false);
			}
		}
		else {
			MusicPlayerMainFragment.orderSongPlaying = 0;
		}
	}
	
	/**
	 * Called when there's an error playing media. Depending on the error, the current song is
	 * retried, the next one is played or the failure is counted.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		// This code and extra pair is neither retried nor skipped, yet the method still returns
		// true, so the player does not go on to call onCompletion for it.
		if (what == -38 && extra == 0) {
			// ignored
		}
		else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN
				&& extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
			// Each system error counts toward a limit; below it the song is marked uncached both
			// in the database and in the play list, then requested again. countPlayFailNoCache
			// returns to 0 only once playback actually starts in configAndStartMediaPlayer.
			countPlayFailNoCache++;
			if (countPlayFailNoCache < ConstantConfig.NUMBER_LIMIT_PLAY_SONG_NO_CACHE_FAIL) {
				Song failedSong = getCurrentSong();
				failedSong.setStatusCached(0);
				DatabaseManager.instance(getApplicationContext()).updateSongOnline(failedSong);
				// The list entry is updated as well as the database row so that the next
				// processPlayRequest sees status 0 and does not treat the song as cached.
				MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying).setStatusCached(
						0);
				processPlayRequest();
			}
			else {
				playNextSongWhenFail();
			}
			DialogManager.closeProgressDialog();
		}
		else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN
				&& extra == MediaPlayer.MEDIA_ERROR_IO) {
			// An IO error marks the song with cache status 2 and counts a failure; once the limit
			// is reached nothing more is played, though the database row is still updated.
			Song failedSong = getCurrentSong();
			failedSong.setStatusCached(2);
			countPlayFail++;
			if (countPlayFail < ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL) {
				playNextSong(false);
			}
			DatabaseManager.instance(getApplicationContext()).updateSongOnline(failedSong);
		}
		else {
			playNextSongWhenFail();
		}
		
		return true; // true indicates we handled the error
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null; // not using the binder
	}
	
	/** Called when we lose focus; canDuck tells whether we may keep playing at a lower volume */
	@Override
	public void onLostAudioFocus(boolean canDuck) {
		// Focus state is recorded even when not playing, so the next configAndStartMediaPlayer
		// applies it.
		mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;
		// start/restart/pause media player with new focus settings
		if (mPlayer != null && mPlayer.isPlaying())
			configAndStartMediaPlayer();
	}
	
	/**
	 * Called when MediaRetriever is ready
	 */
	@Override
	public void onMusicRetrieverPrepared() {
		// Done preparing; a song started meanwhile keeps its state.
		if (mState == State.Retrieving) {
			mState = State.Stopped;
		}
		
		// If playback was requested while retrieving, start playing now.
		if (mStartPlayingAfterRetrieve) {
			tryToGetAudioFocus();
			playNextSong(false);
		}
	}
	
	/** Called when we gain audio focus */
	@Override
	public void onGainedAudioFocus() {
		mAudioFocus = AudioFocus.Focused;
	}
	
	void updateNotification(String text) {
		
	}
	
	void closeNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_ID);
	}
	
	void notificationCustom() {
		RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.my_custom_notification);
		contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.title, currentSong.getTitle());
		contentView.setTextViewText(R.id.text, currentSong.getArtist());
		
		Intent intentSkip = new Intent("com.lannotra.freemusicsong.musicplayercore.action.SKIP");
		// All buttons use request code 0; the intents differ by action, so each gets its own
		// PendingIntent.
		PendingIntent serviceSkipIntent = PendingIntent.getService(this, 0, intentSkip, 0);
		contentView.setOnClickPendingIntent(R.id.btn_next, serviceSkipIntent);
		
		Intent intentPrev = new Intent("com.lannotra.freemusicsong.musicplayercore.action.PREV");
		PendingIntent servicePrevIntent = PendingIntent.getService(this, 0, intentPrev, 0);
		contentView.setOnClickPendingIntent(R.id.btn_prev, servicePrevIntent);
		
		Intent intentStop = new Intent("com.lannotra.freemusicsong.musicplayercore.action.STOP");
		PendingIntent serviceStopIntent = PendingIntent.getService(this, 0, intentStop, 0);
		contentView.setOnClickPendingIntent(R.id.btn_close, serviceStopIntent);
		
		// A Stopped state removes the notification instead of updating it; processStopRequest does
		// nothing here because it only acts from Playing or Paused.
		if (mState == State.Stopped) {
			processStopRequest();
			
			closeNotification();
			
		}
		else {
			
			if (mState == State.Playing) {
				contentView.setImageViewResource(R.id.btn_pause, R.drawable.ic_pause_notification);

				Intent intentPlay = new Intent("com.lannotra.freemusicsong.musicplayercore.action.PAUSE");
				PendingIntent servicePlayIntent = PendingIntent.getService(this, 0, intentPlay, 0);
				contentView.setOnClickPendingIntent(R.id.btn_pause, servicePlayIntent);
			}
			else if (mState == State.Paused) {
				contentView.setImageViewResource(R.id.btn_pause, R.drawable.ic_play_notification);
				Intent intentPlay = new Intent("com.lannotra.freemusicsong.musicplayercore.action.RESUME");
				PendingIntent servicePlayIntent = PendingIntent.getService(this, 0, intentPlay, 0);
				contentView.setOnClickPendingIntent(R.id.btn_pause, servicePlayIntent);
			}
			
			mNotification = new Notification(R.drawable.ic_launcher, getString(R.string.info_player),
					System.currentTimeMillis());
			mNotification.contentView = contentView;
			// The PendingIntent to launch our activity if the user selects this notification
			Intent intent = new Intent(this, LannoTraFeeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mNotification.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
			mNotification.flags = mNotification.flags | Notification.FLAG_ONGOING_EVENT;
			mNotificationManager.notify(NOTIFICATION_ID, mNotification);
		}
	}
	
	public void processPlayRequest() {
		if (mState == State.Retrieving) {
			// If we are still retrieving media, just set the flag to start playing when we're
			// ready
			mWhatToPlayAfterRetrieve = null; // play a random song
			mStartPlayingAfterRetrieve = true;
			return;
		}
		
		tryToGetAudioFocus();
		playbackPosition = 0;
		if (MusicPlayerMainFragment.songListWillPlay.size() > 0) {
			Song song = MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying);
			// The type check uses the list entry, but the cache and type 8 checks use
			// getCurrentSong; both read the same index.
			if (song.getTypeSong() == 1 || getCurrentSong().getStatusCached() == 1
					|| getCurrentSong().getTypeSong() == 8) {
				playNextSong(false);
			}
			else {
				processGetSongSoundCloud(getCurrentSong(), 1);
			}
		}
	}
	
	public void processResumeRequest() {
		if (mState == State.Paused) {
			if (mPlayer != null) {
				tryToGetAudioFocus();
				mState = State.Playing;
				notificationCustom();
				configAndStartMediaPlayer();
				sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_RESUME_PLAYTUBEFREE");
			}
			else {
				processPlayRequest();
			}
		}
	}
	
	public void processPauseRequest() {
		if (mState == State.Retrieving) {
			// If we are still retrieving media, just let the player know that
			// we should pause as soon as we're ready (this will prevent the media
			// player from starting on its own as soon as it's ready).
			mStartPlayingAfterRetrieve = false;
			return;
		}
		if (mState == State.Playing) {
			mState = State.Paused;
			// The position is read after pausing so a later resume or a broadcast receiver sees
			// where playback halted.
			mPlayer.pause();
			sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_PAUSE_PLAYTUBEFREE");
			playbackPosition = mPlayer.getCurrentPosition();
			// Passing false keeps the player, so resume needs no new prepare.
			relaxResources(false); // while paused, we always retain the MediaPlayer
			giveUpAudioFocus();
			notificationCustom();
		}
	}
	
	public void processRewindRequest() {
		tryToGetAudioFocus();
		if (MusicPlayerMainFragment.songListWillPlay.size() > 0) {
			setPrevSongForPlay();
			// Without repeat, stepping past either end leaves an index out of range; it is wrapped
			// to 0 here before use.
			if (MusicPlayerMainFragment.orderSongPlaying < 0
					|| MusicPlayerMainFragment.orderSongPlaying >= MusicPlayerMainFragment.songListWillPlay.size()) {
				MusicPlayerMainFragment.orderSongPlaying = 0;
			}
			if (getCurrentSong().getTypeSong() != 1 && getCurrentSong().getStatusCached() != 1
					&& getCurrentSong().getTypeSong() != 8) {
				processGetSongSoundCloud(getCurrentSong(), 4);
			}
			else {
				playNextSong(false);
			}
		}
	}
	
	public void processSkipRequest() {
		tryToGetAudioFocus();
		if (MusicPlayerMainFragment.songListWillPlay.size() > 0) {
			setNextSongForPlay();
			
			if (MusicPlayerMainFragment.orderSongPlaying < 0
					|| MusicPlayerMainFragment.orderSongPlaying >= MusicPlayerMainFragment.songListWillPlay.size()) {
				MusicPlayerMainFragment.orderSongPlaying = 0;
			}
			
			if (getCurrentSong().getTypeSong() != 1 && getCurrentSong().getStatusCached() != 1
					&& getCurrentSong().getTypeSong() != 8) {
				processGetSongSoundCloud(getCurrentSong(), 3);
			}
			else {
				
				playNextSong(false);
			}
		}
	}
	
	public void processStopRequest() {
		// Only an active or paused player is stopped; the order matters because
		// notificationCustom, seeing Stopped, cancels the notification before stopSelf.
		if (mState == State.Playing || mState == State.Paused) {
			mState = State.Stopped;
			// let go of all resources...
			relaxResources(true);
			giveUpAudioFocus();
			sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_STOP_PLAYTUBEFREE");
			notificationCustom();
			
			// service is no longer necessary. Will be started again if needed.
			stopSelf();
		}
	}
	
	/**
	 * Reconfigures MediaPlayer according to audio focus settings and starts/restarts it. So if we
	 * have focus, it will play normally; if we don't have focus, it will either pause the
	 * MediaPlayer or set it to a low volume, depending on what is allowed by the current focus
	 * settings. This method assumes mPlayer != null.
	 */
	void configAndStartMediaPlayer() {
		// Without focus and without ducking the player is paused and kept; it is not restarted
		// here.
		if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
			// If we don't have audio focus and can't duck, we have to pause
			// and switch to the Paused state.
			if (mState == State.Playing) {
				if (mPlayer.isPlaying()) mPlayer.pause();
				mState = State.Paused;
				playbackPosition = mPlayer.getCurrentPosition();
				sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_PAUSE_PLAYTUBEFREE");
				notificationCustom();
			}
			
			return;
		}
		else if (mAudioFocus == AudioFocus.NoFocusCanDuck) {
			mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME); // we'll be relatively quiet
		}
		else {
			mPlayer.setVolume(1.0f, 1.0f); // we can be loud
		}
		// Starting resets both play failure counters, so limits count only consecutive failures.
		if (!mPlayer.isPlaying()) {
			mPlayer.start();
			countPlayFail = 0;
			countPlayFailNoCache = 0;
			sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_PLAY_PLAYTUBEFREE");
			DialogManager.closeProgressDialog();
		}
	}
	
	void processAddRequest() {
		// plays the current song; while still retrieving, remember its URI to play afterwards
		if (mState == State.Retrieving) {
			// we'll play the requested URL right after we finish retrieving
			mWhatToPlayAfterRetrieve = Uri.parse(currentSong.getUri());
			mStartPlayingAfterRetrieve = true;
		}
		tryToGetAudioFocus();
		playNextSong(false);
	}
	
	void tryToGetAudioFocus() {
		// Focus is requested only when not already held and a helper exists.
		if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.requestFocus())
			mAudioFocus = AudioFocus.Focused;
	}
	
	/**
	 * The source is chosen from the song at orderSongPlaying; the old song and position are kept
	 * in prevCurrentSong and prevCurrentPosition before it is replaced. With isPlayPreview false
	 * the full address is always used.
	 */
	void playNextSong(boolean isPlayPreview) {
		mState = State.Stopped;
		relaxResources(false);
		try {
			
			// An index outside the list only resets it to 0; nothing is played in that call.
			if (MusicPlayerMainFragment.orderSongPlaying >= 0
					&& MusicPlayerMainFragment.orderSongPlaying <= MusicPlayerMainFragment.songListWillPlay.size() - 1) {
				prevCurrentSong = currentSong.cloneSong();
				if (mPlayer != null) {
					prevCurrentPosition = mPlayer.getCurrentPosition();
				}
				currentSong = MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying);
				if (currentSong == null) {
					ToastManager.showShortToastMessage(this, R.string.info_have_error);
				}
				else {
					this.createMediaPlayerIfNeeded();
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					if (currentSong.getTypeStore() == 0
							|| (currentSong.getTypeSong() == 0)
							|| (currentSong.getTypeSong() == 8)
							|| (currentSong.getStatusCached() == 1)
							|| (!isPlayPreview)) {
						mPlayer.setDataSource(currentSong.getUri());
					}
					else {
						mPlayer.setDataSource(currentSong.getUriPreview());
					}
					
					mState = State.Preparing;
					mSongTitle = currentSong.getTitle();
					// The listener is set again because the player is reused across songs;
					// onPrepared then starts playback asynchronously.
					mPlayer.setOnPreparedListener(this);
					mPlayer.prepareAsync(); // prepare async to not block main thread
				}
			}
			else {
				MusicPlayerMainFragment.orderSongPlaying = 0;
			}
			
		} catch (IOException ex) {
			relaxResources(true);
			ex.printStackTrace();
		}
	}
	
	private void sendBroadcastStatusSong(String keyStatus) {
		Intent intent = new Intent("com.lannotra.freemusicsong.ACTION_STATUS_SONG_PLAYING_PLAYTUBEFREE");
		intent.putExtra("com.lannotra.freemusicsong.VALUE_STATUS_SONG_PLAYING_PLAYTUBEFREE", keyStatus);
		sendBroadcast(intent);
	}
	
	@Override
	public void onDestroy() {
		// Service is being killed, so make sure we release our resources
		mState = State.Stopped;
		
		relaxResources(true);
		giveUpAudioFocus();
		unregisterReceiver(mBluetoothReceiver);
		musicService = null;
	}
	
	/**
	 * Releases resources used by the service for playback.
	 * 
	 * @param releaseMediaPlayer Indicates whether the Media Player should also be released or not
	 */
	void relaxResources(boolean releaseMediaPlayer) {
		// stop and release the Media Player, if it's available
		if (releaseMediaPlayer && mPlayer != null) {
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}
	}
	
	void giveUpAudioFocus() {
		// State changes only when abandoning succeeds; otherwise it stays Focused.
		if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
				&& mAudioFocusHelper.abandonFocus())
			mAudioFocus = AudioFocus.NoFocusNoDuck;
	}
	
	/**
	 * Indicates the playback state of the service.
	 */
	public enum State {
		Retrieving, // the MediaRetriever is retrieving music
		Stopped, // media player is stopped and not prepared to play
		Preparing, // media player is preparing...
		Playing, // playback active (media player ready!)
		Paused // playback paused (media player ready!)
	}
	
	/**
	 * Indicates the reason why we paused (this is useful to determine whether or not to restart the
	 * playback automatically after it's interrupted).
	 */
	enum PauseReason {
		UserRequest, // paused by user request
		FocusLoss, // paused because of audio focus loss
	}
	
	/**
	 * Indicates the different audio focus levels we can have. ("no focus", "can duck" and "focused")
	 */
	enum AudioFocus {
		NoFocusNoDuck, // we don't have audio focus, and can't duck
		NoFocusCanDuck, // we don't have focus, but can play at a low volume ("ducking")
		Focused        // we have full audio focus
	}
	
	public void setNextSongForPlay() {
		// Shuffle picks a random index across the whole list and ignores repeat.
		if (SharedPreferenceManager.instance.getValueShuffle() == MediaManager.STATUS_SHUFFLE_ON) {// On random
			MusicPlayerMainFragment.orderSongPlaying = StringUtility.getRandomSong(MusicPlayerMainFragment.songListWillPlay.size());
		}
		else {
			MusicPlayerMainFragment.orderSongPlaying++;
			// With repeat all or one, moving past the last song wraps to 0; otherwise the index
			// may equal the list size.
			if ((SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ALL || SharedPreferenceManager.instance
					.getValueRepeat() == MediaManager.STATUS_REPEAT_ONE)
					&& MusicPlayerMainFragment.orderSongPlaying == MusicPlayerMainFragment.songListWillPlay.size()) {
				MusicPlayerMainFragment.orderSongPlaying = 0;
			}
		}
	}
	
	public void setPrevSongForPlay() {
		if (SharedPreferenceManager.instance.getValueShuffle() == MediaManager.STATUS_SHUFFLE_ON) {// On random
			MusicPlayerMainFragment.orderSongPlaying = StringUtility.getRandomSong(MusicPlayerMainFragment.songListWillPlay.size());
		}
		else {
			MusicPlayerMainFragment.orderSongPlaying--;
			// With repeat, going back from index 0 wraps to the last song; otherwise it may become
			// -1.
			if ((SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ALL || SharedPreferenceManager.instance
					.getValueRepeat() == MediaManager.STATUS_REPEAT_ONE) && MusicPlayerMainFragment.orderSongPlaying == -1) {
				MusicPlayerMainFragment.orderSongPlaying = MusicPlayerMainFragment.songListWillPlay.size() - 1;
			}
		}
	}
	
	public void setNextSongWhenCompletePlay() {
		// Repeat one keeps the index, so the same song is played again.
		if (SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ONE) {
			// Repeat one: keep the same song.
		}
		else {
			if (SharedPreferenceManager.instance.getValueShuffle() == MediaManager.STATUS_SHUFFLE_ON) {// On random
				MusicPlayerMainFragment.orderSongPlaying = StringUtility.getRandomSong(MusicPlayerMainFragment.songListWillPlay.size());
			}
			else if (SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ALL) {
				MusicPlayerMainFragment.orderSongPlaying++;
				
				if (MusicPlayerMainFragment.orderSongPlaying == MusicPlayerMainFragment.songListWillPlay.size()) {
					MusicPlayerMainFragment.orderSongPlaying = 0;
				}
			}
			else {
				// With no repeat the index may reach the list size, which onCompletion treats as
				// the end of the list.
				MusicPlayerMainFragment.orderSongPlaying++;
			}
		}
	}

	private void processGetSongSoundCloud(final Song song, final int statusPlay) {
		String queryName = song.getTitle() + " " + song.getArtist();
		if (song.getTypeSong() == 105) {
			queryName = song.getTitle();
		}
		// After a failed lookup the retry searches by title only; the flag is set back at once, so
		// only that single retry drops the artist.
		if (isFirstRequestSoundCloud == false) {

			queryName = song.getTitle();
			this.isFirstRequestSoundCloud = true;
		}
		// Hyphens and parentheses become spaces before the search text is sent.
		queryName = queryName.replace("-", " ");
		queryName = queryName.replace("(", " ");
		queryName = queryName.replace(")", " ");
		ApiManager.requestSoundCloud(this.getApplicationContext(), queryName, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				ArrayList<Song> songSoundCloudList = ParserManager.parserSoundCloudSongResponse(response);
				Song playingSong = getCurrentSong();
				// Only the first search result is used; its address, share link, duration and user
				// name are copied into the song at the current index, which is then played.
				if (songSoundCloudList.size() > 0) {
					playingSong.setUri(songSoundCloudList.get(0).getUri());
					playingSong.setLinkShare(songSoundCloudList.get(0).getLinkShare());
					playingSong.setDuration(songSoundCloudList.get(0).getDuration());
					playingSong.setUsername(songSoundCloudList.get(0).getUsername());
					playNextSong(false);
					countRequestFail = 0;
				}
				else {// IF FAIL
					// Empty results retry until countRequestFail exceeds the limit (the check is
					// <=, so with a limit of 3 the counter may reach 4); it is reset only after a
					// lookup returns results.
					if (countRequestFail <= ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL) {
						// retry with the title only
						isFirstRequestSoundCloud = false;
						processGetSongSoundCloud(getCurrentSong(), 3);
						countRequestFail++;
					}
					else {
						ToastManager.showLongToastMessage(MusicPlayerService.this.getApplicationContext(),
								getString(R.string.play_error, song.getTitle()));
					}
				}
				
				// The status broadcast is sent whether or not a result was found; other status
				// values, such as 1 from processPlayRequest, send none.
				switch (statusPlay) {
					case 4:
						sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_PREV_PLAYTUBEFREE");
						
						break;
					case 3:
						sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_NEXT_PLAYTUBEFREE");
						
						break;
					case 7:
						sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_COMPLETE_PLAYTUBEFREE");
						break;
				}

			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				// The error toast appears only when no play failure has been counted yet, so a run
				// of failed lookups shows it once before playNextSongWhenFail increments the
				// counter.
				if (countPlayFail == 0) {
					ToastManager.showLongToastMessage(MusicPlayerService.this.getApplicationContext(),
							getString(R.string.play_error, song.getTitle()));
				}
				playNextSongWhenFail();
				DialogManager.closeProgressDialog();
			}
		});
	}
	
	// media button actions, as decoded by ProcessBluetoothControlReceiver
	public void onActionPlay() { processPlayRequest(); }
	public void onActionStop() { processStopRequest(); }
	public void onActionPause() { processPauseRequest(); }
	public void onActionNext() { processSkipRequest(); }
	public void onActionResume() { processResumeRequest(); }
	public void onActionPrevious() { processRewindRequest(); }
	
	public Song getCurrentSong() {
		// Throws if the list is empty or orderSongPlaying is out of range; callers check the range
		// first.
		return MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying);
	}
	
	private void playNextSongWhenFail() {
		countPlayFail++;
		// Repeated failures skip forward until countPlayFail reaches the limit; after that only a
		// toast is shown and playback stays stopped.
		if (countPlayFail < ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL) {
			processSkipRequest();
		}
		else {
			ToastManager.showLongToastMessage(getApplicationContext(), getString(R.string.toast_have_no_song_play));
		}
	}
	
}
