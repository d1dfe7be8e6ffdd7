package com.lannotra.freemusicsong.database.datamodel;

/**
 * The rank of a song in the top list of a region and genre.
 */
public class RegionSong {
    /**
     * Fixed once built; insertListRegionSong writes a list of these, and the delete by region and
     * genre clears them.
     */
    private final String idSong;
    private final int order;
    private final String idNation;
    private final String idGenre;

    public RegionSong(String idSong, int order, String idNation, String idGenre) {
        this.idSong = idSong;
        this.order = order;
        this.idNation = idNation;
        this.idGenre = idGenre;
    }

    public String getIdSong() {
        return idSong;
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
}
