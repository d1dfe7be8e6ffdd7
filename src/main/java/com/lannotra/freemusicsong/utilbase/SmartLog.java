package com.lannotra.freemusicsong.utilbase;

import android.util.Log;

/**
 * Log helpers; a message without a tag goes under the app's tag.
 */
public class SmartLog {
    private static final String TAG = "MusicPlayer";

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        // Messages without a tag all share this tag, so they can be filtered together.
        Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
