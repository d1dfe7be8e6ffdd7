/*
 * Plain holder for one genre. The id is a string, so ids from either source fit; all text fields
 * start empty and counts start at zero.
 */
package com.lannotra.freemusicsong.database.datamodel;

/**
 * A music genre, from the device or the online store.
 */
public class Genre {
    private String id = "";
    private String name = "";
    private String albumArt = "";
    /**
     * numberSongs and totalDuration are ints with no range check; the caller supplies both.
     */
    private int numberSongs;
    private int totalDuration;
    /**
     * Empty text until set, not null.
     */
    private String uriFirstSong = "";
    /**
     * The add date is kept as text, in whatever form the caller gives.
     */
    private String dateAdd = "";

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

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public void setNumberSongs(int numberSongs) {
        this.numberSongs = numberSongs;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setUriFirstSong(String uriFirstSong) {
        this.uriFirstSong = uriFirstSong;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }
}
