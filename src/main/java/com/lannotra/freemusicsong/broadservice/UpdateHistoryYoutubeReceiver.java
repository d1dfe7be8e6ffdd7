/*
 * Hands the history-YouTube string extra of each received broadcast to the IUpdateSongHandle given
 * at construction through onUpdateQueue; the call is skipped for a null intent or handle, and a
 * missing extra is delivered as null.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateHistoryYoutubeReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateHistoryHandle;

    public UpdateHistoryYoutubeReceiver(IUpdateSongHandle updateHistoryHandle) {
        this.updateHistoryHandle = updateHistoryHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && updateHistoryHandle != null) {
            String response =
                    intent.getStringExtra("com.lannotra.freemusicsong.VALUE_UPDATE_HISTORY_YOUTUBE_PLAYTUBEFREE");
            updateHistoryHandle.onUpdateQueue(response);
        }
    }
}
