package com.lannotra.freemusicsong.configuration;

/**
 * Fixed values shared by the screens and the player.
 */
public class ConstantConfig {
    /**
     * Songs in a row that may fail to play before the player gives up.
     */
    public static final int NUMBER_LIMIT_PLAY_SONG_FAIL = 3;

    /**
     * Times a song is retried uncached after a system error.
     */
    public static final int NUMBER_LIMIT_PLAY_SONG_NO_CACHE_FAIL = 3;

    /**
     * Rows asked for in one page of a list.
     */
    public static final int NUMBER_LOADMORE_DEFAULT = 25;

    /**
     * A channel id is this prefix followed by the uploader id.
     */
    public static final String PREFIX_CHANNEL = "UC";

    /**
     * Play states are told apart by number alone, so the three values must stay distinct; a new
     * state needs a value of its own.
     */
    public static final int STATUS_STOP_SONG = 0;
    public static final int STATUS_PAUSE_SONG = 1;
    public static final int STATUS_RESUME_SONG = 2;

    /**
     * Milliseconds waited before the next page of a list is requested.
     */
    public static final long TIME_DELAY_LOAD_MORE = 500;

    /**
     * Header text used when no other title is given.
     */
    public static final String TITLE_HEADER_DEFAULT = "Music";

    /**
     * Empty: no picture until a list gives one.
     */
    public static final String URI_THUMBNAIL_DEFAURT = "";
}
