/*
 * Forwards the search-more-song string extra of each broadcast to its IUpdateSongHandle via
 * onUpdateQueue when both intent and handle are non-null; a missing extra is forwarded as null.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateSearchCatalogReceiver extends BroadcastReceiver {
    private IUpdateSongHandle searchCatalogHandle;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && searchCatalogHandle != null) {
            String response =
                    intent.getStringExtra("com.lannotra.freemusicsong.VALUE_SEARCH_MORE_SONG_PLAYTUBEFREE");
            searchCatalogHandle.onUpdateQueue(response);
        }
    }
}
