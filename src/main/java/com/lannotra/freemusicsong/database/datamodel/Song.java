/*
 * Shared holder for songs of every source: the same fields carry device, store and video songs,
 * and which ones are filled depends on the caller. Every string starts as empty text and every
 * number at zero, so reads return null only if a setter was given null. cloneSong gives a separate
 * object to callers that change one song while keeping the other.
 */
package com.lannotra.freemusicsong.database.datamodel;

/**
 * A song from the device, an online store or a video site; fields follow the song tables.
 */
public class Song implements Cloneable {
    /**
     * Three ids sit side by side: the numeric id and the strings idSong and songId.
     * DatabaseManager.deleteSong deletes by songId, so setting only id or idSong does not give
     * deleteSong a value to delete by.
     */
    private long id;
    private String idSong = "";
    private String songId = "";
    private String title = "";
    private String album = "";
    private String genre = "";
    private String albumArt = "";
    private String artist = "";
    /**
     * Playlist id as text, the same form that DatabaseManager's playlist methods take.
     */
    private String playlistId = "";
    /**
     * uri and uriPreview are separate, as are duration and durationPreview; preview is a plain
     * flag, and nothing here ties it to which uri is filled.
     */
    private String uri = "";
    private String uriPreview = "";
    private String linkShare = "";
    private int duration;
    private int durationPreview;
    /**
     * The same kind of int that getSongByTypeStore and the album and artist queries of
     * DatabaseManager take as typeStore; no store values are named here.
     */
    private int typeStore;
    /**
     * playedCount and point are longs here, but SongYoutube keeps point as an int. Moving a point
     * of 3,000,000,000 into a SongYoutube therefore needs a narrowing cast, and the value comes
     * out as -1,294,967,296.
     */
    private long playedCount;
    private long point;
    private String username = "";
    private String channel = "";
    private int levelLike;
    private int typeSong;
    /**
     * Int status with no named values in this class; 0 until set.
     */
    private int statusCached;
    private boolean preview;
    /**
     * Album and artist ids as text, the form that DatabaseManager's album and artist queries take.
     */
    private String idAlbum = "";
    private String idArtist = "";
    private String option1 = "";
    private String option2 = "";
    private String option3 = "";
    /**
     * Add and play dates are text, so any ordering by them follows the string form the caller
     * writes.
     */
    private String dateAdd = "";
    private String datePlay = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdSong() {
        return idSong;
    }

    public void setIdSong(String idSong) {
        this.idSong = idSong;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUriPreview() {
        return uriPreview;
    }

    public void setUriPreview(String uriPreview) {
        this.uriPreview = uriPreview;
    }

    public String getLinkShare() {
        return linkShare;
    }

    public void setLinkShare(String linkShare) {
        this.linkShare = linkShare;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDurationPreview() {
        return durationPreview;
    }

    public void setDurationPreview(int durationPreview) {
        this.durationPreview = durationPreview;
    }

    public int getTypeStore() {
        return typeStore;
    }

    public void setTypeStore(int typeStore) {
        this.typeStore = typeStore;
    }

    public long getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(long playedCount) {
        this.playedCount = playedCount;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getLevelLike() {
        return levelLike;
    }

    public void setLevelLike(int levelLike) {
        this.levelLike = levelLike;
    }

    public int getTypeSong() {
        return typeSong;
    }

    public void setTypeSong(int typeSong) {
        this.typeSong = typeSong;
    }

    public int getStatusCached() {
        return statusCached;
    }

    public void setStatusCached(int statusCached) {
        this.statusCached = statusCached;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public String getIdAlbum() {
        return idAlbum;
    }

    public void setIdAlbum(String idAlbum) {
        this.idAlbum = idAlbum;
    }

    public String getIdArtist() {
        return idArtist;
    }

    public void setIdArtist(String idArtist) {
        this.idArtist = idArtist;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getDatePlay() {
        return datePlay;
    }

    public void setDatePlay(String datePlay) {
        this.datePlay = datePlay;
    }

    /**
     * A field-by-field copy, so later changes to this song do not reach the copy.
     */
    public Song cloneSong() {
        // Song implements Cloneable, so Object.clone does not throw here; the catch is needed
        // because clone declares the checked exception. The copy is shallow, which is enough
        // because every field is a primitive or an immutable String.
        try {
            return (Song) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
