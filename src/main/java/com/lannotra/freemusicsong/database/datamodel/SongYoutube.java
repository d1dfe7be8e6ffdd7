/*
 * Holds one video with its channel data, counters kept as text, its playback position and its list
 * mark, all set by the caller; strings start empty and numbers at zero. DatabaseManager inserts it
 * with insertSongYoutube and reads the favourites, history and review lists back by markWatch.
 * deleteSongYoutube takes songId together with that mark.
 */
package com.lannotra.freemusicsong.database.datamodel;

/**
 * A video row of tb_song_youtube_playtubefree; markWatch 1 is a favourite, 0 a history entry.
 */
public class SongYoutube {
    /**
     * Numeric id beside the string songId; DatabaseManager's delete call takes songId, not this
     * field.
     */
    private long id;
    private String songId = "";
    private String title = "";
    private String album = "";
    private String genre = "";
    private String albumArt = "";
    private String artist = "";
    /**
     * Playlist id as text; DatabaseManager.selectAllSongsYoutubeOnPlaylist reads a playlist's
     * videos by an id of this form.
     */
    private String playlistId = "";
    private String uri = "";
    /**
     * duration and seekTime are ints with no unit stated here; seekTime defaults to 0.
     */
    private int duration;
    private String author = "";
    /**
     * rate, numberView and numberRate are strings, not numbers, so sorting or adding them needs
     * parsing first; as text, a view count of "1200" sorts before "950".
     */
    private String rate = "";
    private String numberView = "";
    private String numberRate = "";
    /**
     * Comment and video links are stored as given; WebServiceConfig.getVideoLink builds a watch
     * link from a video id on its own and does not read this field.
     */
    private String linkComment = "";
    private String linkVideo = "";
    private String username = "";
    private String channel = "";
    private String option1 = "";
    private String option2 = "";
    /**
     * Three spare strings with no fixed meaning in this class.
     */
    private String option3 = "";
    /**
     * Kind, etag and liveBroadcast are kept as plain text, with no parsing.
     */
    private String kindYoutube = "";
    private String description = "";
    /**
     * Channel id as text; per ConstantConfig.PREFIX_CHANNEL, such an id is "UC" plus the uploader
     * id, but nothing here builds it.
     */
    private String channelId = "";
    private String etag = "";
    private String liveBroadcast = "";
    /**
     * catalogId and typeYoutubeSong are int tags with no named values here.
     */
    private int catalogId;
    private int seekTime;
    /**
     * DatabaseManager also treats 2 as the review list, alongside 1 and 0.
     */
    private int markWatch;
    /**
     * point is an int here but a long in Song; playedCount is a long in both.
     */
    private int point;
    /**
     * Add date as text, so ordering by it follows the string form the caller writes.
     */
    private String dateAdd = "";
    private int typeYoutubeSong;
    private long playedCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getNumberView() {
        return numberView;
    }

    public void setNumberView(String numberView) {
        this.numberView = numberView;
    }

    public String getNumberRate() {
        return numberRate;
    }

    public void setNumberRate(String numberRate) {
        this.numberRate = numberRate;
    }

    public String getLinkComment() {
        return linkComment;
    }

    public void setLinkComment(String linkComment) {
        this.linkComment = linkComment;
    }

    public String getLinkVideo() {
        return linkVideo;
    }

    public void setLinkVideo(String linkVideo) {
        this.linkVideo = linkVideo;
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

    public String getKindYoutube() {
        return kindYoutube;
    }

    public void setKindYoutube(String kindYoutube) {
        this.kindYoutube = kindYoutube;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getLiveBroadcast() {
        return liveBroadcast;
    }

    public void setLiveBroadcast(String liveBroadcast) {
        this.liveBroadcast = liveBroadcast;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(int seekTime) {
        this.seekTime = seekTime;
    }

    public int getMarkWatch() {
        return markWatch;
    }

    public void setMarkWatch(int markWatch) {
        this.markWatch = markWatch;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public int getTypeYoutubeSong() {
        return typeYoutubeSong;
    }

    public void setTypeYoutubeSong(int typeYoutubeSong) {
        this.typeYoutubeSong = typeYoutubeSong;
    }

    public long getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(long playedCount) {
        this.playedCount = playedCount;
    }
}
