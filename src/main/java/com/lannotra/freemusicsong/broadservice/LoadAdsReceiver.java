/*
 * Passes the load-ads string extra of each broadcast to its IUpdateSongHandle through
 * onUpdateQueue, only when both the intent and the handle are non-null; an absent extra is passed
 * as null.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoadAdsReceiver extends BroadcastReceiver {
    private IUpdateSongHandle loadAdsHandle;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && loadAdsHandle != null) {
            String response =
                    intent.getStringExtra("com.lannotra.freemusicsong.VALUE_LOAD_ADS_PLAYTUBEFREE");
            loadAdsHandle.onUpdateQueue(response);
        }
    }
}
