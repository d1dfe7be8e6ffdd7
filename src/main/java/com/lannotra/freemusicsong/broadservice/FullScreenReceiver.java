/*
 * Forwards the full-screen string extra of each received broadcast to the IUpdateSongHandle passed
 * at construction through onUpdateQueue; with no intent or no handle nothing happens, and an
 * absent extra arrives as null.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FullScreenReceiver extends BroadcastReceiver {
    private IUpdateSongHandle fullScreenHandle;

    public FullScreenReceiver(IUpdateSongHandle fullScreenHandle) {
        this.fullScreenHandle = fullScreenHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && fullScreenHandle != null) {
            String response =
                    intent.getStringExtra("com.lannotra.freemusicsong.VALUE_FULL_SCREEN_PLAYTUBEFREE");
            fullScreenHandle.onUpdateQueue(response);
        }
    }
}
