// Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment (YouTube Android
// Player API). It is its own player and decodes nothing: it shows the id of the loaded video,
// plays, pauses and reports loading, start, end and errors through the listeners, as the real
// player does after its service answers (posted to the main thread). A video id is known when it
// is well formed (11 letters, digits, '-' or '_'); any other id reports NOT_PLAYABLE. With no
// media to measure, every video lasts VIDEO_MILLIS; endVideo() reaches the end at once.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.regex.Pattern;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer, YouTubePlayer.Provider {
    private static final long VIDEO_MILLIS = 3 * 60 * 1000;
    private static final Pattern VIDEO_ID = Pattern.compile("[A-Za-z0-9_-]{11}");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            endVideo();
        }
    };
    private OnFullscreenListener fullscreenListener;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private TextView screen;
    private String videoId;
    private boolean playing;
    private long positionMillis, playingSince;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(getActivity());
        screen.setText(videoId);
        return screen;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(endRunnable);
        super.onDestroy();
    }

    @Override
    public void initialize(final String developerKey, final OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.length() == 0) {
                    listener.onInitializationFailure(YouTubePlayerSupportFragment.this,
                            YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    listener.onInitializationSuccess(YouTubePlayerSupportFragment.this,
                            YouTubePlayerSupportFragment.this, false);
                }
            }
        });
    }

    @Override
    public void loadVideo(final String id) {
        handler.removeCallbacks(endRunnable);
        playing = false;
        videoId = null;
        stateListener.onLoading();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id == null || !VIDEO_ID.matcher(id).matches()) {
                    stateListener.onError(ErrorReason.NOT_PLAYABLE);
                    return;
                }
                videoId = id;
                positionMillis = 0;
                if (screen != null) {
                    screen.setText(id);
                }
                stateListener.onLoaded(id);
                stateListener.onVideoStarted();
                play();
            }
        });
    }

    @Override
    public void play() {
        if (videoId != null && !playing) {
            if (positionMillis >= VIDEO_MILLIS) {
                positionMillis = 0;
            }
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(endRunnable, VIDEO_MILLIS - positionMillis);
            playbackListener.onPlaying();
        }
    }

    @Override
    public void pause() {
        if (playing) {
            handler.removeCallbacks(endRunnable);
            playing = false;
            positionMillis += SystemClock.uptimeMillis() - playingSince;
            playbackListener.onPaused();
        }
    }

    /**
     * Plays the loaded video to its end: playback stops, then the video is reported ended.
     */
    public void endVideo() {
        if (videoId != null) {
            handler.removeCallbacks(endRunnable);
            playing = false;
            positionMillis = VIDEO_MILLIS;
            playbackListener.onStopped();
            stateListener.onVideoEnded();
        }
    }

    /** Id of the loaded video, null while none is. */
    public String getVideoId() {
        return videoId;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // This only tells the listener. The real player also resizes its own view to fill the
        // screen.
        fullscreenListener.onFullscreen(fullscreen);
    }

    /**
     * The stand-in draws no controls, so every style looks the same.
     */
    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }
}
