package com.lannotra.freemusicsong.musicplayercore;

import android.content.Context;
import android.media.AudioManager;

/**
 * Convenience class to deal with audio focus. This class deals with everything related to audio
 * focus: it can request and abandon focus, and will intercept focus change events and deliver them
 * to a MusicFocusable interface.
 * In order to request audio focus, call {@link #requestFocus} and to stop, call {@link
 * #abandonFocus()}. Remember to initialize it by calling the constructor on your
 * Service's onCreate() method.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Obtained once in the constructor; every request and abandon goes through this same manager.
     */
    AudioManager mAM;
    /**
     * Receiver of relayed focus changes; may be null, in which case changes are dropped.
     */
    MusicFocusable mFocusable;

    /**
     * Constructs an instance of this class. Call this method when you create your Service.
     * @param ctx The Context to use. The {@link Context#getSystemService} method will be used over this Context to
     *            request audio focus, so if you are creating this from a
     *            Service, you can just pass that Service here (it's a Context).
     * @param musicFocusable The MusicFocusable object you want to receive focus notifications.
     *        Probably, you will pass the Service that is using this helper.
     */
    public AudioFocusHelper(Context ctx, MusicFocusable musicFocusable) {
        mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = musicFocusable;
    }

    /** Requests audio focus. Returns whether request was successful or not. */
    public boolean requestFocus() {
        // Requests permanent focus (AUDIOFOCUS_GAIN) with this object as listener, so later
        // changes arrive in onAudioFocusChange. Only a GRANTED result counts as success.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Abandons audio focus. Returns whether request was successful or not. */
    public boolean abandonFocus() {
        // The listener passed here must be the same object used in requestFocus, which is this
        // helper.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }

    /**
     * Called by AudioManager on audio focus changes. We implement this by calling our
     * MusicFocusable appropriately to relay the message.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Without a MusicFocusable there is nobody to notify, so every change is ignored.
        if (mFocusable == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss is reported without permission to duck.
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // A transient loss is reported exactly like a permanent one, so the focusable
                // cannot tell them apart.
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Only this case lets the focusable keep playing at lower volume.
                mFocusable.onLostAudioFocus(true);
                break;
            // Any other focus code is ignored.
            default:
        }
    }
}
