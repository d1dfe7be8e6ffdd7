/*
 * One link row between a playlist and a song. deleteSongOfPlaylistSong takes the same playlist-id
 * and song-id pair, while deleteAllSongOfPlaylistSong needs only the playlist id.
 */
package com.lannotra.freemusicsong.database.datamodel;

/**
 * Links one song id to one playlist id.
 */
public class PlaylistSong {
    private String idPlaylist = "";
    private String idSong = "";
    private String dateAdd = "";
    /**
     * Int tag, 0 by default; no values are named here.
     */
    private int type;

    public String getIdPlaylist() {
        return idPlaylist;
    }

    public void setIdPlaylist(String idPlaylist) {
        this.idPlaylist = idPlaylist;
    }

    public String getIdSong() {
        return idSong;
    }

    public void setIdSong(String idSong) {
        this.idSong = idSong;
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
