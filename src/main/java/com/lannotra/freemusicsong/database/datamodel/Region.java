package com.lannotra.freemusicsong.database.datamodel;

/**
 * A country whose charts and videos are shown.
 */
public class Region {
    private String id = "";
    private String name = "";
    private String language = "";
    private String flag = "";
    private boolean youtubeSupport;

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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isYoutubeSupport() {
        return youtubeSupport;
    }

    public void setYoutubeSupport(boolean youtubeSupport) {
        this.youtubeSupport = youtubeSupport;
    }
}
