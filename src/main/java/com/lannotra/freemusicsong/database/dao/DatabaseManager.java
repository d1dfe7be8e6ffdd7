/*
 * Wraps eight table DAOs behind one lazily created, process-wide object. instance builds it on the
 * first call and returns the same object afterwards. Each public method forwards its arguments
 * unchanged to a single DAO method and returns that result as is. No method combines two DAOs, so
 * work that spans tables, such as dropping a playlist together with its song links, takes one call
 * per table, in an order the caller picks. Video lists are told apart only by the int mark passed
 * down to the video DAO.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.Context;

import com.lannotra.freemusicsong.database.datamodel.AlbumOnline;
import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.database.datamodel.Playlist;
import com.lannotra.freemusicsong.database.datamodel.PlaylistSong;
import com.lannotra.freemusicsong.database.datamodel.RegionSong;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The one entry point of the screens and the player to the database; each call goes to the DAO of
 * its table. Videos carry a watch mark: 1 in the favourites, 0 in the history.
 */
public class DatabaseManager {

    /**
     * Held for the life of the process once set; nothing here clears it.
     */
    private static DatabaseManager databaseManager;

    /**
     * Each DAO is built once, in the constructor, from the application context, and every later
     * call reuses it.
     */
    private DaoSong daoSong;
    private DaoSongOnline daoSongOnline;
    private DaoSongYoutube daoSongYoutube;
    private DaoPlaylist daoPlaylist;
    private DaoPlaylistSong daoPlaylistSong;
    private DaoAlbumOnline daoAlbumOnline;
    private DaoArtistYoutube daoArtistYoutube;
    private DaoRegionSong daoRegionSong;

    /**
     * Private, so instance is the only way to get an object.
     */
    private DatabaseManager(Context context) {
        daoSong = new DaoSong(context);
        daoSongOnline = new DaoSongOnline(context);
        daoSongYoutube = new DaoSongYoutube(context);
        daoPlaylist = new DaoPlaylist(context);
        daoPlaylistSong = new DaoPlaylistSong(context);
        daoAlbumOnline = new DaoAlbumOnline(context);
        daoArtistYoutube = new DaoArtistYoutube(context);
        daoRegionSong = new DaoRegionSong(context);
    }

    /**
     * The context passed on the first call is the one the DAOs get; later calls return the stored
     * object and ignore their argument. Using the application context means the stored object does
     * not reference the caller's activity.
     */
    public static DatabaseManager instance(Context context) {
        if (databaseManager == null) {
            databaseManager = new DatabaseManager(context.getApplicationContext());
        }
        return databaseManager;
    }

    // songs of the device library

    public int deleteSong(Song song) {
        // Deletes by the song's songId string, not by its numeric id or its idSong field.
        return daoSong.deleteRow(song.getSongId());
    }

    // online songs

    public long insertListSongOnline(List<Song> songs) {
        return daoSongOnline.insertRowCollection(songs);
    }

    public long updateSongOnline(Song song) {
        return daoSongOnline.updateRow(song);
    }

    public HashMap<String, String> getAllSongId() {
        return daoSongOnline.selectAllSongId();
    }

    public ArrayList<Song> getSongByTypeStore(int typeStore) {
        return daoSongOnline.selectSongsByTypeStore(typeStore);
    }

    /**
     * Unlike getSongByIdAlbumOnline, this method also passes the store type, so the DAO gets both
     * values.
     */
    public ArrayList<Song> getSongByAlbumOnline(int typeStore, String idAlbum) {
        return daoSongOnline.getSongByAlbumOnline(typeStore, idAlbum);
    }

    public ArrayList<Song> getSongByIdAlbumOnline(String idAlbum) {
        return daoSongOnline.getSongByIdAlbumOnline(idAlbum);
    }

    public ArrayList<Song> getSongByArtistOnline(int typeStore, String idArtist) {
        return daoSongOnline.getSongByArtistOnline(typeStore, idArtist);
    }

    // top songs of a region and genre

    public long insertListRegionSong(List<RegionSong> regionSongs) {
        return daoRegionSong.insertRowCollection(regionSongs);
    }

    /**
     * Despite the name, the genre id goes to the DAO along with the nation id, the same pair that
     * getAllRegionSongs reads by.
     */
    public int deleteAllRegionSongByIdNation(String idNation, String idGenre) {
        return daoRegionSong.deleteAllByIdNation(idNation, idGenre);
    }

    /**
     * Returns Song objects, not RegionSong ranks.
     */
    public ArrayList<Song> getAllRegionSongs(String idNation, String idGenre) {
        return daoRegionSong.selectAllRegionSongs(idNation, idGenre);
    }

    // videos: favourites (mark 1), history (mark 0) and the review list (mark 2)

    public long insertSongYoutube(SongYoutube songYoutube) {
        return daoSongYoutube.insertRow(songYoutube);
    }

    public List<SongYoutube> selectAllFavoriteSongsYoutube() {
        // Favourites go through a DAO method of their own, while history (0) and review (2) share
        // selectSongYoutubeByType.
        return daoSongYoutube.selectSongYoutubeFavorite(1);
    }

    public List<SongYoutube> selectAllHistorySongsYoutube() {
        return daoSongYoutube.selectSongYoutubeByType(0);
    }

    public List<SongYoutube> selectAllReviewSongsYoutube() {
        return daoSongYoutube.selectSongYoutubeByType(2);
    }

    /**
     * Needs the mark as well as the id; deleteAllYoutubeByType calls the one-argument overload of
     * the same DAO method with only the mark.
     */
    public int deleteSongYoutube(String songId, int markWatch) {
        return daoSongYoutube.deleteRow(songId, markWatch);
    }

    public int deleteAllYoutubeByType(int markWatch) {
        return daoSongYoutube.deleteRow(markWatch);
    }

    // playlists and their songs

    public long insertPlaylist(Playlist playlist) {
        return daoPlaylist.insertRow(playlist);
    }

    public List<Playlist> selectAllPlaylist() {
        return daoPlaylist.selectAll();
    }

    public long insertListPlaylistSong(List<PlaylistSong> playlistSongs) {
        return daoPlaylistSong.insertRowCollection(playlistSongs);
    }

    public List<SongYoutube> selectAllSongsYoutubeOnPlaylist(String idPlaylist) {
        return daoPlaylistSong.selectAllSongsYoutubePlaylist(idPlaylist);
    }

    /**
     * Takes the same playlist id as selectAllSongsYoutubeOnPlaylist, but returns Song objects
     * through a separate DAO method.
     */
    public ArrayList<Song> selectAllSongsOnlineOnPlaylist(String idPlaylist) {
        return daoPlaylistSong.selectAllSongsOnlinePlaylist(idPlaylist);
    }

    public int deleteSongOfPlaylistSong(String idPlaylist, String idSong) {
        return daoPlaylistSong.deleteRow(idPlaylist, idSong);
    }

    public int deleteAllSongOfPlaylistSong(String idPlaylist) {
        return daoPlaylistSong.deleteAllSongsOfPlaylistSong(idPlaylist);
    }

    // albums

    public long insertAlbumOnline(AlbumOnline album) {
        return daoAlbumOnline.insertRow(album);
    }

    /**
     * typeAlbum is forwarded as the only filter; see AlbumOnline.getTypeAlbum.
     */
    public List<AlbumOnline> selectAllAlbumOnline(int typeAlbum) {
        return daoAlbumOnline.selectAllAlbumOnline(typeAlbum);
    }

    // followed artists

    public long insertOrUpdateArtistYoutube(ArtistYoutube artist) {
        // One call covers both the insert and the update case; the DAO picks which applies.
        return daoArtistYoutube.insertOrUpdate(artist);
    }

    public List<ArtistYoutube> selectArtistYoutubeByType(int type) {
        return daoArtistYoutube.selectArtistYoutubeByType(type);
    }

    // playlists: rename and delete

    public int updatePlaylist(Playlist playlist) {
        return daoPlaylist.updateRow(playlist);
    }

    public int deletePlaylist(String idPlaylist) {
        // Goes only to the playlist DAO; the playlist's song links are removed by
        // deleteAllSongOfPlaylistSong, a separate call.
        return daoPlaylist.deleteRow(idPlaylist);
    }
}
