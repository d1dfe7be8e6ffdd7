package com.lannotra.freemusicsong.configuration;

/**
 * Settings of the build.
 */
public class ConfigApp {
    /**
     * Key handed to the video player when it is initialised.
     */
    public static final String DEVELOPER_KEY = "local-developer-key";

    /**
     * true: the music build (songs play in MusicPlayerService); false: the video build (songs and
     * videos play in the video player screen). Not final, so a start can pick the build.
     */
    public static boolean IS_MUSIC = true;

    /**
     * Id of the ongoing notification of the music player service.
     */
    public static final int NOTIFITION_ID = 1;
}
