package com.lannotra.freemusicsong.musicplayercore;

/**
 * Interface to abstract the notion of something that has audio focus. Using this,
 * an {@link com.lannotra.freemusicsong.musicplayercore.AudioFocusHelper} can
 * notify something that is focusable that it has gained or lost audio focus.
 */
public interface MusicFocusable {
    /**
     * Signals that audio focus was gained.
     */
    public void onGainedAudioFocus();

    /**
     * Signals that audio focus was lost.
     * @param canDuck If true, audio focus was lost but it's possible to duck (i.e.: play quietly)
     */
    public void onLostAudioFocus(boolean canDuck);
}
