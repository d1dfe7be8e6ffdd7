/*
 * Hands the update-cache string extra of each received broadcast to the IUpdateSongHandle given at
 * construction via onUpdateQueue; a null intent or handle skips the call, and a missing extra is
 * delivered as null.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateCacheReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateCacheHandle;

    public UpdateCacheReceiver(IUpdateSongHandle updateCacheHandle) {
        this.updateCacheHandle = updateCacheHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && updateCacheHandle != null) {
            String response =
                    intent.getStringExtra("com.lannotra.freemusicsong.VALUE_UPDATE_CACHE_PLAYTUBEFREE");
            updateCacheHandle.onUpdateQueue(response);
        }
    }
}
