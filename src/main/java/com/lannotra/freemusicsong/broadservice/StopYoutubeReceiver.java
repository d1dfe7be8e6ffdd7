package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The handler field is never assigned in this class and has no constructor, so onReceive forwards
 * nothing unless it is set elsewhere.
 */
public class StopYoutubeReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateQueueHandle;


    /**
     * This method is called when the BroadcastReceiver is receiving an Intent broadcast.
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && updateQueueHandle != null) {
            String response =
                    intent.getStringExtra("com.lannotra.freemusicsong.VALUE_STOP_YOUTUBE_RECEIVER_PLAYTUBEFREE");
            updateQueueHandle.onUpdateQueue(response);
        }
    }
}
