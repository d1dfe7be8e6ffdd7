// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player
// API): why a player could not be initialised.
package com.google.android.youtube.player;

/**
 * Only one value exists here. The real enum has more, such as SERVICE_MISSING.
 */
public enum YouTubeInitializationResult {
    /** The developer key handed to initialize was empty. */
    DEVELOPER_KEY_INVALID
}
