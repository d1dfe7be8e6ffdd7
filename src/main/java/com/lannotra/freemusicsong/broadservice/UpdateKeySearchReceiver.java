/*
 * Passes the key-search string extra of each received broadcast to the IUpdateSongHandle given at
 * construction through onUpdateQueue; a sender must use this exact extra name, otherwise the
 * handle receives null.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateKeySearchReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateKeySearchHandle;

    public UpdateKeySearchReceiver(IUpdateSongHandle updateKeySearchHandle) {
        this.updateKeySearchHandle = updateKeySearchHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && updateKeySearchHandle != null) {
            String response =
                    intent.getStringExtra("com.lannotra.freemusicsong.VELUE_UPDATE_KEY_SEARCH_PLAYTUBEFREE");
            updateKeySearchHandle.onUpdateQueue(response);
        }
    }
}
