// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API): the
// player controls and the listener types the app uses. YouTubePlayerSupportFragment implements it.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * The real enum has further reasons, such as EMBEDDING_DISABLED. Only these two exist here.
     */
    enum ErrorReason {
        /** The video id names no video that can be played. */
        NOT_PLAYABLE,
        UNAUTHORIZED_OVERLAY
    }

    enum PlayerStyle {
        DEFAULT, CHROMELESS
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullsize);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int endPositionMillis);
    }

    /** Loads the video and plays it from the start. */
    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    /** Enters or leaves full screen; the full screen listener hears of it. */
    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);
}
