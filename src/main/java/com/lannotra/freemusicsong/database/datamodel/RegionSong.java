package com.lannotra.freemusicsong.database.datamodel;

/**
 * The rank of a song in the top list of a region and genre.
 */
public class RegionSong {
    private String idSong = "";
    private int order;
    private String idNation = "";
    private String idGenre = "";

    public RegionSong(String idSong, int order, String idNation, String idGenre) {
        this.idSong = idSong;
        this.order = order;
        this.idNation = idNation;
        this.idGenre = idGenre;
    }

    public String getIdSong() {
        return idSong;
    }

    public void setIdSong(String idSong) {
        this.idSong = idSong;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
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
}
