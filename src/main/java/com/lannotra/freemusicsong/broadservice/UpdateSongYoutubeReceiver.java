/*
 * Passes the YouTube playing-status string extra of each received broadcast to the
 * IUpdateSongHandle given at construction via onUpdateQueue; nothing is called for a null intent
 * or handle, and a missing extra arrives as null.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateSongYoutubeReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateQueueHandle;

    public UpdateSongYoutubeReceiver(IUpdateSongHandle updateQueueHandle) {
        this.updateQueueHandle = updateQueueHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && updateQueueHandle != null) {
            String response =
                    intent.getStringExtra("com.lannotra.freemusicsong.VALUE_STATUS_YOUTUBE_PLAYING_PLAYTUBEFREE");
            updateQueueHandle.onUpdateQueue(response);
        }
    }
}
