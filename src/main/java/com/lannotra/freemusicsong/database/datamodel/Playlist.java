/*
 * Holds one playlist row as DatabaseManager inserts, updates and lists it; deletePlaylist and the
 * playlist-song methods take this string id.
 */
package com.lannotra.freemusicsong.database.datamodel;

/**
 * A playlist; the id is chosen by the caller.
 */
public class Playlist {
    private String id = "";
    private String name = "";
    private String uriFirstSong = "";
    /**
     * Add date as text, empty until set.
     */
    private String dateAdd = "";
    /**
     * Int tag, 0 by default; no values are named here.
     */
    private int type;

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

    public String getUriFirstSong() {
        return uriFirstSong;
    }

    public void setUriFirstSong(String uriFirstSong) {
        this.uriFirstSong = uriFirstSong;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
