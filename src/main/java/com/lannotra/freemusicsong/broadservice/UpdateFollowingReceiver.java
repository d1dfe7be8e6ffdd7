/*
 * Passes the following-update string extra of each received broadcast to the IUpdateSongHandle
 * given at construction via onUpdateQueue; nothing is called for a null intent or handle, and a
 * missing extra arrives as null.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateFollowingReceiver extends BroadcastReceiver {

    private IUpdateSongHandle updateFollowingHandle;

    public UpdateFollowingReceiver(IUpdateSongHandle updateFollowingHandle) {
        this.updateFollowingHandle = updateFollowingHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && updateFollowingHandle != null) {
            String response = intent.getStringExtra("com.lannotra.freemusicsong.VALUE_UPDATE_FOLLOWING_PLAYTUBEFREE");
            updateFollowingHandle.onUpdateQueue(response);
        }
    }
}
