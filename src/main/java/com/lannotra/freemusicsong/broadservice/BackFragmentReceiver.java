/*
 * Relays one string extra from each received broadcast to the IBackFragmentHandle given at
 * construction by calling onBackFragment with it unchanged.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BackFragmentReceiver extends BroadcastReceiver {
    private IBackFragmentHandle backFragmentHandle;

    public BackFragmentReceiver(IBackFragmentHandle backFragmentHandle) {
        this.backFragmentHandle = backFragmentHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing happens without both an intent and a handle; an absent extra still reaches the
        // handle, as null, because getStringExtra returns null for a missing key.
        if (intent != null && backFragmentHandle != null) {
            String response =
                    intent.getStringExtra("com.lannotra.freemusicsong.VALUE_BACK_FRAGMENT_PLAYTUBEFREE");
            backFragmentHandle.onBackFragment(response);
        }
    }
}
