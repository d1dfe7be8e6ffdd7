/*
 * Hands the favorite-YouTube string extra of each received broadcast to the IUpdateSongHandle
 * given at construction through onUpdateQueue; the call is skipped for a null intent or handle,
 * and a missing extra is delivered as null.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateFavoriteYoutubeReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateFavoriteHandle;

    public UpdateFavoriteYoutubeReceiver(IUpdateSongHandle updateFavoriteHandle) {
        this.updateFavoriteHandle = updateFavoriteHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && updateFavoriteHandle != null) {
            String response = intent.getStringExtra("com.lannotra.freemusicsong.VALUE_UPDATE_FAVORITE_YOUTUBE_PLAYTUBEFREE");
            updateFavoriteHandle.onUpdateQueue(response);
        }
    }
}
