/*
 * Plain holder for one store album. Strings start as empty text and numbers at zero or false, so a
 * new object returns no nulls until a setter is handed one. typeAlbum is the value that
 * DatabaseManager.selectAllAlbumOnline filters by.
 */
package com.lannotra.freemusicsong.database.datamodel;

/**
 * An album from the online store.
 */
public class AlbumOnline {
    private String id = "";
    private String name = "";
    private String artist = "";
    /**
     * Song count and total duration are plain ints with no unit or range check; both stay 0 until
     * set.
     */
    private int numberSongs;
    private int totalDuration;
    private String albumArt = "";
    private String uri = "";
    private String dateAdd = "";
    private String genre = "";
    /**
     * Defaults to false, like any boolean field.
     */
    private boolean cached;
    /**
     * Nation, genre and artist ids default to empty text, so an album not tied to one of these
     * lists carries "" there rather than null.
     */
    private String idNation = "";
    private String idGenre = "";
    private String idArtist = "";
    /**
     * Int tag with no named values in this class; it defaults to 0.
     */
    private int typeAlbum;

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

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getNumberSongs() {
        return numberSongs;
    }

    public void setNumberSongs(int numberSongs) {
        this.numberSongs = numberSongs;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getIdNation() {
        return idNation;
    }

    public void setIdNation(String idNation) {
        this.idNation = idNation;
    }

    public String getIdGenre() {
        return idGenre;
    }

    public void setIdGenre(String idGenre) {
        this.idGenre = idGenre;
    }

    public String getIdArtist() {
        return idArtist;
    }

    public void setIdArtist(String idArtist) {
        this.idArtist = idArtist;
    }

    public int getTypeAlbum() {
        return typeAlbum;
    }

    public void setTypeAlbum(int typeAlbum) {
        this.typeAlbum = typeAlbum;
    }
}
