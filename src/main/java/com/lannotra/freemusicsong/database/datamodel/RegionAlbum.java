/*
 * Holds an album id with its position, the nation, genre or artist it is ranked under, and an int
 * album type; all strings start as empty text and numbers at zero.
 */
package com.lannotra.freemusicsong.database.datamodel;

/**
 * The rank of an album in a region, genre or artist list.
 */
public class RegionAlbum {
    private String idAlbum = "";
    private int order;
    private String idNation = "";
    private String idGenre = "";
    private String idArtist = "";
    private int typeAlbum;

    public String getIdAlbum() {
        return idAlbum;
    }

    public int getOrder() {
        return order;
    }

    public String getIdNation() {
        return idNation;
    }

    public String getIdGenre() {
        return idGenre;
    }

    public String getIdArtist() {
        return idArtist;
    }

    public int getTypeAlbum() {
        return typeAlbum;
    }
}
