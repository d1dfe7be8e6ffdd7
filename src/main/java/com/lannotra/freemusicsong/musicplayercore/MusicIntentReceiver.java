package com.lannotra.freemusicsong.musicplayercore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Receiver that handles the event of audio becoming noisy (such as when the
 * user unplugs the headphones).
 */
public class MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Only the noisy-audio broadcast is handled; any other action does nothing.
        if (intent.getAction().equals(
                android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            Toast.makeText(ctx, "Headphones disconnected.", Toast.LENGTH_SHORT).show();

            // send an intent to the player service telling it to pause the audio
            ctx.startService(new Intent("com.lannotra.freemusicsong.musicplayercore.action.PAUSE"));
        }
    }
}
