package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the display-ads string extra to the handler through onUpdateQueue, the shared callback
 * of IUpdateSongHandle.
 */
public class DisplayAdsReceiver extends BroadcastReceiver {

    private IUpdateSongHandle updateDisplayAdsHandle;

    public DisplayAdsReceiver(IUpdateSongHandle updateDisplayAdsHandle) {
        this.updateDisplayAdsHandle = updateDisplayAdsHandle;
    }

    /**
     * This method is called when the BroadcastReceiver is receiving an Intent broadcast.
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is forwarded unless both the intent and the handler are present.
        if (intent != null && updateDisplayAdsHandle != null) {
            String response = intent.getStringExtra("com.lannotra.freemusicsong.VALUE_DISPLAY_ADS_PLAYTUBEFREE");
            updateDisplayAdsHandle.onUpdateQueue(response);
        }
    }
}
