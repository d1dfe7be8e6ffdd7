/*
 * Defines the SQLite schema for playlists, local, online and YouTube songs, play history,
 * searches, artists, albums, regions and genres, and wraps one shared writable database handle
 * around it. The framework calls onCreate the first time the database file is opened, and it
 * builds all thirteen tables in a single transaction; onUpgrade only reacts to a change from
 * version 1 to 2. Callers must call openSession before insert, delete, query, rawQuery or update,
 * because all of them use the handle it stores, and closeSession releases that handle. Each data
 * method runs its single call in its own transaction and returns -1 or null on an exception
 * instead of throwing.
 */
package com.lannotra.freemusicsong.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.io.IOException;
import java.util.List;

/**
 * Extending SQLiteOpenHelper means onCreate and onUpgrade are not called directly here; the
 * framework runs them when getWritableDatabase first opens the file or sees a different version
 * number.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * The playlist id is TEXT and NOT NULL with no auto value, so the caller must supply it;
     * inserting the same id twice fails, and insert then returns -1.
     */
    private String sqlCreateTablePlaylist =
            "CREATE TABLE tb_playlist_playtubefree( " +
                    "id TEXT PRIMARY KEY NOT NULL, " +
                    "name_playtubefree TEXT, " +
                    "uri_playtubefree TEXT, " +
                    "date_add_playtubefree TEXT, " +
                    "type_playtubefree INTEGER);";

    /**
     * An INTEGER PRIMARY KEY column aliases the SQLite rowid, so it is assigned automatically when
     * left out. Nothing stops the same playlist id and song id pair from being stored more than
     * once.
     */
    private String sqlCreateTablePlaylistSong =
            "CREATE TABLE tb_playlist_song_playtubefree( " +
                    "id INTEGER PRIMARY KEY , " +
                    "id_playlist_playtubefree TEXT, " +
                    "id_song_playtubefree TEXT, " +
                    "date_add_playtubefree TEXT, " +
                    "type_playlist_playtubefree INTEGER);";
    /**
     * Since id is already unique on its own, the UNIQUE pair at the end still lets one song_id
     * appear in many rows. The three NOT NULL text columns must be present in every ContentValues,
     * or the insert fails and returns -1.
     */
    private String sqlCreateTableSong =
            "CREATE TABLE tb_song_playtubefree( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "_idSong_playtubefree TEXT NOT NULL, " +
                    "song_id_playtubefree TEXT NOT NULL, " +
                    "song_title_playtubefree TEXT, " +
                    "song_album_playtubefree TEXT, " +
                    "song_genre_playtubefree TEXT, " +
                    "song_album_art_playtubefree TEXT, " +
                    "song_artist_playtubefree TEXT, " +
                    "song_playlist_id_playtubefree TEXT NOT NULL, " +
                    "song_uri_playtubefree TEXT, " +
                    "song_duration_playtubefree INTEGER, " +
                    "song_played_count_playtubefree INTEGER, " +
                    "song_point_playtubefree INTEGER, " +
                    "song_username_playtubefree TEXT, " +
                    "song_channel_playtubefree TEXT, " +
                    "song_level_like_playtubefree INTEGER, " +
                    "song_type_song_playtubefree INTEGER, " +
                    "song_option1_playtubefree TEXT, " +
                    "song_option2_playtubefree TEXT, " +
                    "song_option3_playtubefree TEXT, " +
                    "song_date_add_playtubefree TEXT, " +
                    "UNIQUE (song_id_playtubefree, id));";


    /**
     * Holds the same song fields plus preview, share, cache and album or artist links. The same
     * pair rule applies, so duplicate song ids are only prevented by the callers.
     */
    private String sqlCreateTableSongOnline =
            "CREATE TABLE tb_song_online_playtubefree( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "_idSong_playtubefree TEXT NOT NULL, " +
                    "song_id_playtubefree TEXT NOT NULL, " +
                    "song_title_playtubefree TEXT, " +
                    "song_album_playtubefree TEXT, " +
                    "song_genre_playtubefree TEXT, " +
                    "song_album_art_playtubefree TEXT, " +
                    "song_artist_playtubefree TEXT, " +
                    "song_playlist_id_playtubefree TEXT NOT NULL, " +
                    "song_uri_playtubefree TEXT, " +
                    "song_uri_preview_playtubefree TEXT, " +
                    "song_link_share_playtubefree TEXT, " +
                    "song_duration_playtubefree INTEGER, " +
                    "song_duration_preview_playtubefree INTEGER, " +
                    "song_type_store_playtubefree INTEGER, " +
                    "song_played_count_playtubefree INTEGER, " +
                    "song_point_playtubefree INTEGER, " +
                    "song_username_playtubefree TEXT, " +
                    "song_channel_playtubefree TEXT, " +
                    "song_level_like_playtubefree INTEGER, " +
                    "song_type_song_playtubefree INTEGER, " +
                    "song_is_cached_playtubefree INTEGER, " +
                    "song_is_preview_playtubefree INTEGER, " +
                    "song_id_album_playtubefree TEXT, " +
                    "song_id_artist_playtubefree TEXT, " +

                    "song_option1_playtubefree TEXT, " +
                    "song_option2_playtubefree TEXT, " +
                    "song_option3_playtubefree TEXT, " +
                    "song_date_add_playtubefree TEXT, " +
                    "song_date_play_playtubefree TEXT, " +
                    "UNIQUE (song_id_playtubefree, id));";



    /**
     * Each play record gets its own autoincrement id and song_id is not unique, so one song can
     * have several history rows unless callers update an existing row.
     */
    private String sqlCreateTableSongHistory =
            "CREATE TABLE tb_song_history_playtubefree( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "song_id_playtubefree TEXT NOT NULL, " +
                    "song_duration_playtubefree INTEGER, " +
                    "song_played_count_playtubefree INTEGER, " +
                    "song_seek_time_playtubefree INTEGER, " +
                    "song_mark_watch_playtubefree INTEGER, " +
                    "song_point_playtubefree INTEGER, " +
                    "song_date_add_playtubefree TEXT, " +
                    "song_id_video_playtubefree TEXT, " +
                    "song_option1_playtubefree TEXT, " +
                    "song_option2_playtubefree TEXT, " +
                    "song_option3_playtubefree TEXT);";
    /**
     * Every column except id is nullable, so a search row can be stored with any subset of value,
     * type and date.
     */
    private String sqlCreateTableSearch =
            "CREATE TABLE tb_search_playtubefree( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "search_value_playtubefree TEXT, " +
                    "search_type_playtubefree INTEGER, " +
                    "search_date_playtubefree TEXT);";
    /**
     * YouTube song rows, with the same NOT NULL and pair-uniqueness rules as the other song
     * tables; the column list here must match the INSERT ... SELECT statement below column for
     * column.
     */
    private String sqlCreateTableSongYoutube =
            "CREATE TABLE tb_song_youtube_playtubefree( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "song_id_playtubefree TEXT NOT NULL, " +
                    "song_title_playtubefree TEXT, " +
                    "song_album_playtubefree TEXT, " +
                    "song_genre_playtubefree TEXT, " +
                    "song_album_art_playtubefree TEXT, " +
                    "song_artist_playtubefree TEXT, " +
                    "song_playlist_id_playtubefree TEXT NOT NULL, " +
                    "song_uri_playtubefree TEXT, " +
                    "song_duration_playtubefree INTEGER, " +
                    "song_author_playtubefree TEXT, " +
                    "song_rate_playtubefree TEXT, " +
                    "song_number_view_playtubefree TEXT, " +
                    "song_number_rate_playtubefree TEXT, " +
                    "song_link_comment_playtubefree TEXT, " +
                    "song_link_video_playtubefree TEXT, " +
                    "song_username_playtubefree TEXT, " +
                    "song_channel_playtubefree TEXT, " +
                    "song_option1_playtubefree TEXT, " +
                    "song_option2_playtubefree TEXT, " +
                    "song_option3_playtubefree TEXT, " +
                    "youtube_kind_youtube_playtubefree TEXT, " +
                    "youtube_description_playtubefree TEXT, " +
                    "youtube_channel_id_playtubefree TEXT, " +
                    "youtube_etag_playtubefree TEXT, " +
                    "youtube_live_playtubefree TEXT, " +
                    "youtube_catalog_id_playtubefree INTEGER, " +
                    "song_seek_time_playtubefree INTEGER, " +
                    "song_mark_watch_playtubefree INTEGER, " +
                    "song_point_playtubefree INTEGER, " +
                    "song_date_add_playtubefree TEXT," +
                    "typeYoutubeSong_playtubefree INTEGER," +
                    "song_played_count_playtubefree INTEGER, " +
                    "UNIQUE (song_id_playtubefree, id) );";

    /**
     * Moves the existing YouTube song table aside under a temporary name, so a new table can be
     * created with the original name before the rows are copied back. SQL keywords are
     * case-insensitive, so the mixed-case ALTER still parses.
     */
    private String sqlRenameForTableSongYoutubeV10 = "AlTER TABLE tb_song_youtube_playtubefree RENAME TO tb_temp_song_youtube_playtubefree";
    /**
     * Removes the temporary table; it must run only after the copy below, or the old rows are
     * lost.
     */
    private String sqlDropTempTableSongYoutubeV10 = "DROP TABLE tb_temp_song_youtube_playtubefree";
    /**
     * Values are matched to the target columns by position, not by name. For example, the 21st
     * target column, youtube_kind, receives '', youtube_description gets '', youtube_channel_id
     * receives song_playlist_id, etag and live get '', and catalog_id gets 0. Because id is not
     * listed, every copied row receives a fresh autoincrement id.
     */
    private String sqlInsertOldDatabaseToNewTable =
            "INSERT INTO tb_song_youtube_playtubefree(" +
                                      "song_id_playtubefree, song_title_playtubefree, song_album_playtubefree, " +
                                      "song_genre_playtubefree, song_album_art_playtubefree, " +
                                      "song_artist_playtubefree, song_playlist_id_playtubefree, " +
                                      "song_uri_playtubefree, song_duration_playtubefree, song_author_playtubefree, " +
                                      "song_rate_playtubefree, song_number_view_playtubefree, song_number_rate_playtubefree, " +
                                      "song_link_comment_playtubefree, song_link_video_playtubefree, song_username_playtubefree, " +
                                      "song_channel_playtubefree, song_option1_playtubefree, song_option2_playtubefree, song_option3_playtubefree, " +
                                      "youtube_kind_youtube_playtubefree, youtube_description_playtubefree, youtube_channel_id_playtubefree, " +
                                      "youtube_etag_playtubefree, youtube_live_playtubefree, youtube_catalog_id_playtubefree, " +
                                      "song_seek_time_playtubefree, song_mark_watch_playtubefree, " +
                                      "song_point_playtubefree, song_date_add_playtubefree,typeYoutubeSong_playtubefree," +
                                      "song_played_count_playtubefree)" +
                    "SELECT song_id_playtubefree, song_title_playtubefree, song_album_playtubefree, song_genre_playtubefree, song_album_art_playtubefree, " +
                           "song_artist_playtubefree, song_playlist_id_playtubefree, song_uri_playtubefree, song_duration_playtubefree, " +
                           "song_author_playtubefree, song_rate_playtubefree, song_number_view_playtubefree, song_number_rate_playtubefree, " +
                           "song_link_comment_playtubefree, song_link_video_playtubefree, song_username_playtubefree, song_channel_playtubefree, " +
                           "song_option1_playtubefree, song_option2_playtubefree, song_option3_playtubefree, " +
                           "'', '', song_playlist_id_playtubefree, '', '', 0, " +
                           "song_seek_time_playtubefree, song_mark_watch_playtubefree, " +
                           "song_point_playtubefree, song_date_add_playtubefree,typeYoutubeSong_playtubefree,song_played_count_playtubefree " +
            "FROM tb_temp_song_youtube_playtubefree";
    /**
     * Columns match the top-artist table exactly; the two tables hold separate artist lists with
     * the same shape.
     */
    private String sqlCreateTableArtistYoutube =
            "CREATE TABLE tb_artist_youtube_playtubefree( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "artistId_playtubefree TEXT NOT NULL, " +
                    "name_playtubefree TEXT, " +
                    "album_playtubefree TEXT, " +
                    "username_playtubefree TEXT, " +
                    "des_playtubefree TEXT, " +
                    "uri_playtubefree TEXT, " +
                    "channel_id_playtubefree TEXT, " +
                    "comment_count_playtubefree INTEGER, " +
                    "subscriber_count_playtubefree INTEGER, " +
                    "total_upload_view_count_playtubefree INTEGER, " +
                    "video_count_playtubefree INTEGER, " +
                    "view_count_playtubefree INTEGER, " +
                    "type_artist_playtubefree INTEGER, " +
                    "date_update_playtubefree TEXT, " +
                    "option1_playtubefree TEXT, " +
                    "option2_playtubefree TEXT, " +
                    "option3_playtubefree TEXT);";

    /**
     * Shares the artist table's layout, so any column change has to be made in both statements.
     */
    private String sqlCreateTableTopArtistYoutube =
            "CREATE TABLE tb_top_artist_youtube_playtubefree( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "artistId_playtubefree TEXT NOT NULL, " +
                    "name_playtubefree TEXT, " +
                    "album_playtubefree TEXT, " +
                    "username_playtubefree TEXT, " +
                    "des_playtubefree TEXT, " +
                    "uri_playtubefree TEXT, " +
                    "channel_id_playtubefree TEXT, " +
                    "comment_count_playtubefree INTEGER, " +
                    "subscriber_count_playtubefree INTEGER, " +
                    "total_upload_view_count_playtubefree INTEGER, " +
                    "video_count_playtubefree INTEGER, " +
                    "view_count_playtubefree INTEGER, " +
                    "type_artist_playtubefree INTEGER, " +
                    "date_update_playtubefree TEXT, " +
                    "option1_playtubefree TEXT, " +
                    "option2_playtubefree TEXT, " +
                    "option3_playtubefree TEXT);";
    /**
     * No primary key or UNIQUE constraint is declared, so the same albumId can be stored in
     * several rows, for example once per region or genre.
     */
    private String sqlCreateTableAlbumOnline =
            "CREATE TABLE tb_album_online_playtubefree( " +
                    "albumId_playtubefree TEXT NOT NULL, " +
                    "nameAlbum_playtubefree TEXT, " +
                    "artist_playtubefree TEXT, " +
                    "song_number_songs_playtubefree TEXT, " +
                    "albumDuration_playtubefree INTEGER, " +
                    "albumArt_playtubefree TEXT, " +
                    "albumUri_playtubefree TEXT, " +
                    "song_date_add_playtubefree TEXT, " +
                    "albumGenre_playtubefree TEXT, " +
                    "albumIsCached_playtubefree INTEGER, " +
                    "region_id_playtubefree TEXT, " +
                    "idGenreSong_playtubefree TEXT, " +
                    "artistId_playtubefree TEXT, " +
                    "typeAlbum_playtubefree INTEGER);";
    /**
     * Links song ids to a region and genre, with an order column for sorting; there is no key, so
     * duplicate links are possible.
     */
    private String sqlCreateTableRegionSong =
            "CREATE TABLE tb_region_song_playtubefree (song_id_playtubefree TEXT NOT NULL, " +
                    "order_song_album_playtubefree INTEGER, " +
                    "region_id_playtubefree TEXT, " +
                    "idGenreSong_playtubefree TEXT);";
    /**
     * Album counterpart of the region song table, also keyed by nothing, with type and artist
     * columns for filtering.
     */
    private String sqlCreateTableRegionAlbum =
            "CREATE TABLE tb_region_album_playtubefree (albumId_playtubefree TEXT NOT NULL, " +
                    "order_song_album_playtubefree INTEGER, " +
                    "typeAlbum_playtubefree INTEGER, " +
                    "region_id_playtubefree TEXT, " +
                    "idGenreSong_playtubefree TEXT, " +
                    "artistId_playtubefree TEXT);";
    /**
     * Genre id is NOT NULL but not unique, so repeated inserts of one genre produce repeated rows.
     */
    private String sqlCreateTableGenreOnline =
            "CREATE TABLE tb_genre_online_playtubefree (idGenre_playtubefree TEXT NOT NULL, " +
                    "nameGenre_playtubefree TEXT, " +
                    "albumArt_playtubefree TEXT);";
    /**
     * Shared handle used by every data method below; it stays null until openSession succeeds and
     * is not cleared by closeSession.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Only records the name and version from DBConfig; no file is opened or created until
     * getWritableDatabase runs in openSession.
     */
    public DBHelper(Context context) {
        super(context, DBConfig.getDBName(), null, DBConfig.getDBVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any failure is logged rather than thrown, so onCreate always returns normally to the
        // framework.
        try {
            createDatabase(db);
        } catch (IOException e) {
            SmartLog.e("DatabaseHelper", "err create database" + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the exact 1 to 2 transition enters this block, and it opens and commits an empty
        // transaction; every other version pair leaves the tables untouched.
        if (oldVersion == 1 && newVersion == 2) {
            db.beginTransaction();
            try {
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }
    }

    /**
     * Runs all CREATE statements inside one transaction, so either all thirteen tables exist
     * afterwards or none of them do.
     */
    private void createDatabase(SQLiteDatabase db) throws IOException {
        try {
            db.beginTransaction();
            db.execSQL(sqlCreateTablePlaylist);
            db.execSQL(sqlCreateTableSong);
            db.execSQL(sqlCreateTableSongOnline);
            db.execSQL(sqlCreateTablePlaylistSong);
            db.execSQL(sqlCreateTableSongYoutube);
            db.execSQL(sqlCreateTableSongHistory);
            db.execSQL(sqlCreateTableSearch);
            db.execSQL(sqlCreateTableArtistYoutube);
            db.execSQL(sqlCreateTableAlbumOnline);
            db.execSQL(sqlCreateTableRegionSong);
            db.execSQL(sqlCreateTableRegionAlbum);
            db.execSQL(sqlCreateTableGenreOnline);
            db.execSQL(sqlCreateTableTopArtistYoutube);
            // Reached only if every statement above succeeded; setting it any earlier would commit
            // a partial schema.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // A failed CREATE lands here without the success flag, so endTransaction rolls back
            // every table created in this call.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns true once the handle is stored; on failure it logs, returns false and leaves the
     * field as it was, so callers should check the result before any data call.
     */
    public boolean openSession() {
        try {
            this.sqLiteDatabase = getWritableDatabase();
            return true;
        } catch (RuntimeException ex) {
            Log.e("DatabaseHelper", "Cannot open DB");
            ex.printStackTrace();
        }
        return false;
    }

    public void closeSession() {
        try {
            // If openSession never succeeded, the field is null and the NullPointerException is a
            // RuntimeException, so it is caught and logged here.
            sqLiteDatabase.close();
        } catch (RuntimeException ex) {
            Log.e("DatabaseHelper", "Cannot close DB");
            ex.printStackTrace();
        }
    }

    /**
     * Returns the new row id, or -1 either when SQLiteDatabase.insert reports an error or when the
     * call throws; the transaction around it is committed only on the normal path.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        long id;
        sqLiteDatabase.beginTransaction();
        try {
            id = sqLiteDatabase.insert(table, nullColumnHack, values);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            id = -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return id;
    }
    /**
     * Inserts every value set in one transaction and returns the row id of the last insert, or -1
     * for an empty list or an exception. If an exception is thrown partway, nothing is committed,
     * so earlier rows in the list are rolled back too.
     */
    public long insert(String table, String nullColumnHack, List<ContentValues> listContentValues) {
        long id = -1;
        sqLiteDatabase.beginTransaction();
        try {
            for (ContentValues value: listContentValues) {
                // SQLiteDatabase.insert returns -1 for a failed row instead of throwing, so the
                // loop carries on and the other rows still commit; each result overwrites id, so a
                // -1 from a middle row is hidden by later ids.
                id = sqLiteDatabase.insert(table, nullColumnHack, value);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            id = -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return id;
    }

    /**
     * Returns the number of deleted rows, 0 when nothing matched, or -1 if the call throws; a null
     * whereClause deletes every row in the table.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
       int res;
        sqLiteDatabase.beginTransaction();
        try {
            res = sqLiteDatabase.delete(table, whereClause, whereArgs);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            res = -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return res;
    }

    /**
     * The caller owns the returned cursor and must close it. It is null when the query throws, so
     * callers must check for null before reading rows.
     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        Cursor res;
        sqLiteDatabase.beginTransaction();
        try {
            res = sqLiteDatabase.query(table, columns, selection, selectionArgs,
                                       groupBy, having, orderBy);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            res = null;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return res;
    }

    /**
     * Each ? placeholder in sql is bound, in order, to one entry of selectionArgs. Like query, it
     * returns null on an exception, and the caller must close a cursor that is returned.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor res;
        sqLiteDatabase.beginTransaction();
        try {
            res =  sqLiteDatabase.rawQuery(sql, selectionArgs);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            res = null;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return res;
    }

    /**
     * Returns the number of updated rows, or -1 if the update throws. A result of 0 means nothing
     * matched.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int res;
        sqLiteDatabase.beginTransaction();
        try {
            // A null whereClause applies values to every row in the table, and the count returned
            // then equals the table size.
            res = sqLiteDatabase.update(table, values, whereClause, whereArgs);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            res = -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return res;
    }
}
