/*
 * Immutable record of one country: all five fields are final, set once in the constructor, and the
 * constructor accepts nulls without checks.
 */
package com.lannotra.freemusicsong.database.datamodel;

/**
 * A country whose charts and videos are shown.
 */
public class Region {
    private final String id;
    private final String name;
    private final String language;
    /**
     * The flag is held as a string, not as an image.
     */
    private final String flag;
    /**
     * Fixed at construction like the other fields; callers read it through isYoutubeSupport.
     */
    private final boolean youtubeSupport;

    public Region(String id, String name, String language, String flag, boolean youtubeSupport) {
        this.id = id;
        this.name = name;
        this.language = language;
        this.flag = flag;
        this.youtubeSupport = youtubeSupport;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getFlag() {
        return flag;
    }

    public boolean isYoutubeSupport() {
        return youtubeSupport;
    }
}
