package com.lannotra.freemusicsong.configuration;

/**
 * Addresses of the online services.
 */
public class WebServiceConfig {
    /**
     * Base address of the three online services (iTunes, YouTube Data, SoundCloud); each request
     * adds its service's path. The start and the tests point it at the stand-in server.
     */
    public static String BASE_URL = "http://127.0.0.1:8765/";

    /**
     * Watch link of a video, for sharing.
     */
    public static String getVideoLink(String videoId) {
        // The id is appended unencoded, so it must be a bare video id; a null id gives the text
        // "null".
        return "https://www.youtube.com/watch?v=" + videoId;
    }
}
