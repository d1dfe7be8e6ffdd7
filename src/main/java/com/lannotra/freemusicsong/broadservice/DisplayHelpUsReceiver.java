package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the help-us display string extra to the handler through onUpdateQueue, the shared
 * callback of IUpdateSongHandle.
 */
public class DisplayHelpUsReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateDisplayHelpUsHandle;

    public DisplayHelpUsReceiver(IUpdateSongHandle updateDisplayHelpUsHandle) {
        this.updateDisplayHelpUsHandle = updateDisplayHelpUsHandle;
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
        if (intent != null && updateDisplayHelpUsHandle != null) {
            String response =
                    intent.getStringExtra("com.lannotra.freemusicsong.VALUE_DISPLAY_HELP_US_PLAYTUBEFREE");
            updateDisplayHelpUsHandle.onUpdateQueue(response);
        }
    }
}
