/*
 * Carries one video channel's profile and counters as set by its caller, with every string
 * starting empty and every number at zero. DatabaseManager stores it through
 * insertOrUpdateArtistYoutube and reads lists back by the type field, so type is what groups
 * channels into lists.
 */
package com.lannotra.freemusicsong.database.datamodel;

/**
 * A video channel (artist) that can be followed.
 */
public class ArtistYoutube {
    /**
     * Numeric id, separate from the string artistId and channelId.
     */
    private long id;
    private String artistId = "";
    private String artistName = "";
    private String albumArt = "";
    private String artistUsername = "";
    private String des = "";
    private String uri = "";
    /**
     * Set on its own; nothing here builds it from artistId. ConstantConfig.PREFIX_CHANNEL gives
     * the form of a channel id: the prefix "UC" followed by the uploader id, so uploader id x1
     * gives UCx1.
     */
    private String channelId = "";
    private int commentCount;
    /**
     * Subscriber, video, view and comment counts are ints, so each tops out at 2,147,483,647; only
     * totalUploadViewCount is a long.
     */
    private int subscriberCount;
    private long totalUploadViewCount;
    private int videoCount;
    private int viewCount;
    /**
     * The value that selectArtistYoutubeByType matches on; no values are named here.
     */
    private int type;
    /**
     * Kept as text, not as a date type, so ordering by it depends on the string form the caller
     * writes.
     */
    private String dateUpdate = "";
    /**
     * Three spare strings with no fixed meaning in this class; like the other strings, they
     * default to empty text.
     */
    private String option1 = "";
    private String option2 = "";
    private String option3 = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getArtistUsername() {
        return artistUsername;
    }

    public void setArtistUsername(String artistUsername) {
        this.artistUsername = artistUsername;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(int subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public long getTotalUploadViewCount() {
        return totalUploadViewCount;
    }

    public void setTotalUploadViewCount(long totalUploadViewCount) {
        this.totalUploadViewCount = totalUploadViewCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(String dateUpdate) {
        this.dateUpdate = dateUpdate;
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
}
