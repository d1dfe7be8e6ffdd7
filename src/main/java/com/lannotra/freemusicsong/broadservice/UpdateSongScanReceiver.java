/*
 * Forwards the scan-song string extra of each broadcast to its IUpdateSongHandle via onUpdateQueue
 * when both intent and handle are non-null; a missing extra is forwarded as null.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateSongScanReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateQueueHandle;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && updateQueueHandle != null) {
            String response =
                    intent.getStringExtra("com.lannotra.freemusicsong.VALUE_UPDATE_SCAN_SONG_PLAYTUBEFREE");
            updateQueueHandle.onUpdateQueue(response);
        }
    }
}
