/*
 * Saves SongYoutube rows into the table tb_song_youtube_playtubefree and reads them back through
 * the dbConnection and tag inherited from DaoBase. Each database method calls openSession, gives
 * up if it returns false, and calls closeSession once its work is done. The two insert paths and
 * convertCursorToRowModelSongYoutube all use the same column names, so a column renamed in one
 * place must be renamed in all three. The select methods keep only the newest row for each song id
 * among rows sharing one song_mark_watch_playtubefree value. The two static converters build
 * models from a cursor or from a Song.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoSongYoutube extends DaoBase {

    public DaoSongYoutube(Context context) {
        super(context);
    }

    /**
     * Writes one SongYoutube and returns the value dbConnection.insert gives back. It returns -1
     * when the session does not open or when any exception is thrown while the values are built or
     * inserted.
     */
    public long insertRow(SongYoutube row) {
        long insertId = -1;
        try {
            if (!dbConnection.openSession())
                return insertId;

            SmartLog.d(tag, "inserting row");
            ContentValues values = new ContentValues();
            // id is bound as NULL instead of row.getId(), so an id already set on the model is
            // never written and the database chooses the key.
            values.putNull("id");
            values.put("song_id_playtubefree", row.getSongId());
            values.put("song_title_playtubefree", row.getTitle());
            values.put("song_album_playtubefree", row.getAlbum());
            values.put("song_genre_playtubefree", row.getGenre());
            values.put("song_album_art_playtubefree", row.getAlbumArt());
            values.put("song_artist_playtubefree", row.getArtist());
            values.put("song_playlist_id_playtubefree", row.getPlaylistId());
            values.put("song_uri_playtubefree", row.getUri());
            values.put("song_duration_playtubefree", row.getDuration());
            values.put("song_author_playtubefree", row.getAuthor());
            values.put("song_rate_playtubefree", row.getRate());
            values.put("song_number_view_playtubefree", row.getNumberView());
            values.put("song_number_rate_playtubefree", row.getNumberRate());
            values.put("song_link_comment_playtubefree", row.getLinkComment());
            values.put("song_link_video_playtubefree", row.getLinkVideo());
            values.put("song_username_playtubefree", row.getUsername());
            values.put("song_channel_playtubefree", row.getChannel());
            values.put("song_option1_playtubefree", row.getOption1());
            values.put("song_option2_playtubefree", row.getOption2());
            values.put("song_option3_playtubefree", row.getOption3());
            values.put("youtube_channel_id_playtubefree", row.getChannelId());
            values.put("youtube_catalog_id_playtubefree", row.getCatalogId());
            values.put("youtube_description_playtubefree", row.getDescription());
            values.put("youtube_etag_playtubefree", row.getEtag());
            values.put("youtube_kind_youtube_playtubefree", row.getKindYoutube());
            values.put("youtube_live_playtubefree", row.getLiveBroadcast());
            values.put("song_seek_time_playtubefree", row.getSeekTime());
            values.put("song_mark_watch_playtubefree", row.getMarkWatch());
            values.put("song_point_playtubefree", row.getPoint());
            values.put("song_played_count_playtubefree", row.getPlayedCount());
            values.put("song_date_add_playtubefree", row.getDateAdd());
            values.put("typeYoutubeSong_playtubefree", row.getTypeYoutubeSong());
            insertId = dbConnection.insert("tb_song_youtube_playtubefree", null, values);
        } catch (Exception e) {
            // The exception is logged without its details, and the caller only sees the -1.
            SmartLog.e("Error insert youtube song");
            insertId = -1;
        }
        // This runs after both the try and the catch, so the session is closed whether or not the
        // insert threw.
        dbConnection.closeSession();
        return insertId;
    }

    /**
     * Builds one ContentValues per element and hands the whole list to a single
     * dbConnection.insert call, returning whatever that call returns. An empty collection still
     * reaches that call with an empty list, and any exception leaves the result at -1.
     */
    public long insertRowCollection(List<SongYoutube> collection) {
        long insertId = -1;
        try {
            if (!dbConnection.openSession())
                return -1;

            SmartLog.d(tag, "inserting collection");
            List<ContentValues> values = new ArrayList<>();
            ContentValues value = null;
            for (SongYoutube row : collection) {
                // A fresh ContentValues is needed for each row because the list keeps references;
                // refilling one object would leave every entry pointing at the last row's values.
                value = new ContentValues();
                value.putNull("id");
                value.put("song_id_playtubefree", row.getSongId());
                value.put("song_title_playtubefree", row.getTitle());
                value.put("song_album_playtubefree", row.getAlbum());
                value.put("song_genre_playtubefree", row.getGenre());
                value.put("song_album_art_playtubefree", row.getAlbumArt());
                value.put("song_artist_playtubefree", row.getArtist());
                value.put("song_playlist_id_playtubefree", row.getPlaylistId());
                value.put("song_uri_playtubefree", row.getUri());
                value.put("song_duration_playtubefree", row.getDuration());
                value.put("song_author_playtubefree", row.getAuthor());
                value.put("song_rate_playtubefree", row.getRate());
                value.put("song_number_view_playtubefree", row.getNumberView());
                value.put("song_number_rate_playtubefree", row.getNumberRate());
                value.put("song_link_comment_playtubefree", row.getLinkComment());
                value.put("song_link_video_playtubefree", row.getLinkVideo());
                value.put("song_username_playtubefree", row.getUsername());
                value.put("song_channel_playtubefree", row.getChannel());
                value.put("song_option1_playtubefree", row.getOption1());
                value.put("song_option2_playtubefree", row.getOption2());
                value.put("song_option3_playtubefree", row.getOption3());
                value.put("youtube_channel_id_playtubefree", row.getChannelId());
                value.put("youtube_catalog_id_playtubefree", row.getCatalogId());
                value.put("youtube_description_playtubefree", row.getDescription());
                value.put("youtube_etag_playtubefree", row.getEtag());
                value.put("youtube_kind_youtube_playtubefree", row.getKindYoutube());
                value.put("youtube_live_playtubefree", row.getLiveBroadcast());
                value.put("song_seek_time_playtubefree", row.getSeekTime());
                value.put("song_mark_watch_playtubefree", row.getMarkWatch());
                value.put("song_point_playtubefree", row.getPoint());
                value.put("song_played_count_playtubefree", row.getPlayedCount());
                value.put("song_date_add_playtubefree", row.getDateAdd());
                value.put("typeYoutubeSong_playtubefree", row.getTypeYoutubeSong());
                values.add(value);
            }
            insertId = dbConnection.insert("tb_song_youtube_playtubefree", null, values);
        } catch (Exception e) {
            SmartLog.e("Error insert youtube song");
        }
        dbConnection.closeSession();
        return insertId;
    }

    /**
     * Deletes the rows that match both songId and markWatch. It returns the delete count, 0 when
     * nothing matches, or -1 when the session does not open or the query cursor is null.
     */
    public int deleteRow(String songId, int markWatch) {
        int res = -1;
        if (dbConnection.openSession()) {
            SmartLog.d(tag, "deleting row");
            // This query only counts the matching rows, so delete is skipped when there is nothing
            // to remove. markWatch is turned into a string because selection arguments are bound
            // as strings.
            Cursor cursor = dbConnection.query("tb_song_youtube_playtubefree", null,
                    "song_id_playtubefree=? AND song_mark_watch_playtubefree=?",
                    new String[]{songId, String.valueOf(markWatch)}
                    , null, null, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                // With no match the result is 0 rather than -1, so callers can tell "nothing to
                // delete" from "could not run".
                if (rows > 0) {
                    res = dbConnection.delete("tb_song_youtube_playtubefree",
                            "song_id_playtubefree=? AND song_mark_watch_playtubefree=?",
                            new String[]{songId, String.valueOf(markWatch)});
                } else
                    res = 0;
                cursor.close();
            }
            dbConnection.closeSession();
        }
        return res;
    }

    /**
     * Same count-then-delete steps as the two-argument deleteRow, but it removes every row with
     * this markWatch, whatever its song id.
     */
    public int deleteRow(int markWatch) {
        int res = -1;
        if (dbConnection.openSession()) {
            SmartLog.d(tag, "deleting row");
            Cursor cursor = dbConnection.query("tb_song_youtube_playtubefree", null,
                    "song_mark_watch_playtubefree=?",
                    new String[]{String.valueOf(markWatch)}
                    , null, null, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    res = dbConnection.delete("tb_song_youtube_playtubefree",
                            "song_mark_watch_playtubefree=?",
                            new String[]{String.valueOf(markWatch)});
                } else
                    res = 0;
                cursor.close();
            }
            dbConnection.closeSession();
        }
        return res;
    }

    /**
     * Returns the newest row for each song id among rows with the given markWatch, newest first.
     * If the session does not open, the list comes back empty, and exceptions are printed and
     * leave whatever rows were already collected.
     */
    public List<SongYoutube> selectSongYoutubeByType(int markWatch) {
        List<SongYoutube> songs = new ArrayList<SongYoutube>();
        try {
            if (!dbConnection.openSession())
                return songs;

            SmartLog.d(tag, "selecting songs on playlist");
            // The inner SELECT keeps the highest id in each song_id_playtubefree group, and the
            // outer one orders by id descending. For example, with rows id 3 (song A), id 7 (song
            // A) and id 5 (song B), all with this markWatch, the result is 7 then 5. Rows for the
            // same song under a different markWatch are not grouped with these. markWatch is an
            // int, so it is joined into the SQL text directly.
            String sql = "SELECT * FROM tb_song_youtube_playtubefree " +
                    "WHERE id IN (SELECT MAX(id) FROM tb_song_youtube_playtubefree WHERE song_mark_watch_playtubefree=" + markWatch +
                    " GROUP BY song_id_playtubefree) ORDER BY id COLLATE NOCASE DESC";
            Cursor cursor = dbConnection.rawQuery(sql, null);

            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    // moveToFirst and moveToNext step through each result row in query order, so
                    // the list keeps the SQL ordering.
                    if (cursor.moveToFirst()) {
                        do {
                            SongYoutube row = convertCursorToRowModelSongYoutube(cursor);
                            songs.add(row);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block also runs on the early return above, so closeSession is called
            // even when openSession returned false.
            dbConnection.closeSession();
        }
        return songs;
    }

    /**
     * Same per-song de-duplication as selectSongYoutubeByType, but sorted by title A-Z without
     * regard to case. Rows whose title is empty or NULL are dropped.
     */
    public List<SongYoutube> selectSongYoutubeFavorite(int markWatch) {
        List<SongYoutube> songs = new ArrayList<SongYoutube>();
        try {
            if (!dbConnection.openSession())
                return songs;

            SmartLog.d(tag, "selecting songs on playlist");
            // Uses the same inner MAX(id) per song id subquery as selectSongYoutubeByType; only
            // the outer ORDER BY differs.
            String sql = "SELECT * FROM tb_song_youtube_playtubefree " +
                    "WHERE id IN (SELECT MAX(id) FROM tb_song_youtube_playtubefree WHERE song_mark_watch_playtubefree=" + markWatch +
                    " GROUP BY song_id_playtubefree) ORDER BY song_title_playtubefree COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, null);

            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            SongYoutube row = convertCursorToRowModelSongYoutube(cursor);
                            // The title check runs in Java after the query, so the list can be
                            // shorter than cursor.getCount(). A title made only of spaces is not
                            // empty and is kept.
                            if (row.getTitle() != null && !row.getTitle().equalsIgnoreCase("")) {
                                songs.add(row);
                            }
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return songs;
    }

    /**
     * Reads the row under the cursor's current position and does not move the cursor. Each value
     * is found by column name, so column order does not matter, but every named column must be in
     * the result: getColumnIndex gives -1 for a missing name.
     */
    public static SongYoutube convertCursorToRowModelSongYoutube(Cursor cursor) {
        SongYoutube rowModelSongYoutube = new SongYoutube();
        rowModelSongYoutube.setId(cursor.getLong(cursor.getColumnIndex("id")));
        rowModelSongYoutube.setSongId(cursor.getString(cursor.getColumnIndex("song_id_playtubefree")));
        rowModelSongYoutube.setTitle(cursor.getString(cursor.getColumnIndex("song_title_playtubefree")));
        rowModelSongYoutube.setAlbum(cursor.getString(cursor.getColumnIndex("song_album_playtubefree")));
        rowModelSongYoutube.setGenre(cursor.getString(cursor.getColumnIndex("song_genre_playtubefree")));
        rowModelSongYoutube.setAlbumArt(cursor.getString(cursor.getColumnIndex("song_album_art_playtubefree")));
        rowModelSongYoutube.setArtist(cursor.getString(cursor.getColumnIndex("song_artist_playtubefree")));
        rowModelSongYoutube.setPlaylistId(cursor.getString(cursor.getColumnIndex("song_playlist_id_playtubefree")));
        rowModelSongYoutube.setUri(cursor.getString(cursor.getColumnIndex("song_uri_playtubefree")));
        // Duration, seek time, mark, point, type and catalog id are read as int and played count
        // as long; the remaining fields are read as strings.
        rowModelSongYoutube.setDuration(cursor.getInt(cursor.getColumnIndex("song_duration_playtubefree")));
        rowModelSongYoutube.setAuthor(cursor.getString(cursor.getColumnIndex("song_author_playtubefree")));
        rowModelSongYoutube.setRate(cursor.getString(cursor.getColumnIndex("song_rate_playtubefree")));
        rowModelSongYoutube.setNumberView(cursor.getString(cursor.getColumnIndex("song_number_view_playtubefree")));
        rowModelSongYoutube.setNumberRate(cursor.getString(cursor.getColumnIndex("song_number_rate_playtubefree")));
        rowModelSongYoutube.setLinkComment(cursor.getString(cursor.getColumnIndex("song_link_comment_playtubefree")));
        rowModelSongYoutube.setLinkVideo(cursor.getString(cursor.getColumnIndex("song_link_video_playtubefree")));
        rowModelSongYoutube.setUsername(cursor.getString(cursor.getColumnIndex("song_username_playtubefree")));
        rowModelSongYoutube.setChannel(cursor.getString(cursor.getColumnIndex("song_channel_playtubefree")));
        rowModelSongYoutube.setOption1(cursor.getString(cursor.getColumnIndex("song_option1_playtubefree")));
        rowModelSongYoutube.setOption2(cursor.getString(cursor.getColumnIndex("song_option2_playtubefree")));
        rowModelSongYoutube.setOption3(cursor.getString(cursor.getColumnIndex("song_option3_playtubefree")));
        rowModelSongYoutube.setSeekTime(cursor.getInt(cursor.getColumnIndex("song_seek_time_playtubefree")));
        rowModelSongYoutube.setMarkWatch(cursor.getInt(cursor.getColumnIndex("song_mark_watch_playtubefree")));
        rowModelSongYoutube.setPoint(cursor.getInt(cursor.getColumnIndex("song_point_playtubefree")));
        rowModelSongYoutube.setPlayedCount(cursor.getLong(cursor.getColumnIndex("song_played_count_playtubefree")));
        rowModelSongYoutube.setDateAdd(cursor.getString(cursor.getColumnIndex("song_date_add_playtubefree")));
        rowModelSongYoutube.setTypeYoutubeSong(cursor.getInt(cursor.getColumnIndex("typeYoutubeSong_playtubefree")));

        rowModelSongYoutube.setKindYoutube(cursor.getString(cursor.getColumnIndex("youtube_kind_youtube_playtubefree")));
        rowModelSongYoutube.setDescription(cursor.getString(cursor.getColumnIndex("youtube_description_playtubefree")));
        rowModelSongYoutube.setChannelId(cursor.getString(cursor.getColumnIndex("youtube_channel_id_playtubefree")));
        rowModelSongYoutube.setEtag(cursor.getString(cursor.getColumnIndex("youtube_etag_playtubefree")));
        rowModelSongYoutube.setLiveBroadcast(cursor.getString(cursor.getColumnIndex("youtube_live_playtubefree")));
        rowModelSongYoutube.setCatalogId(cursor.getInt(cursor.getColumnIndex("youtube_catalog_id_playtubefree")));
        return rowModelSongYoutube;
    }

    /**
     * Builds a SongYoutube from a Song for storage in this table. Fields that Song lacks are given
     * fixed values or taken from a related Song field. The YouTube kind, description, channel id,
     * etag and live fields are not assigned here.
     */
    public static SongYoutube convertSongToSongYoutube(Song song) {
        SongYoutube songYoutube = new SongYoutube();
        songYoutube.setId(song.getId());
        songYoutube.setSongId(song.getSongId());
        songYoutube.setTitle(song.getTitle());
        songYoutube.setAlbum(song.getAlbum());
        songYoutube.setGenre(song.getGenre());
        songYoutube.setAlbumArt(song.getAlbumArt());
        songYoutube.setArtist(song.getArtist());
        songYoutube.setPlaylistId(song.getPlaylistId());
        songYoutube.setUri(song.getUri());
        songYoutube.setDuration(song.getDuration());
        // The author is filled from the song's artist, and both link fields below come from
        // getLinkShare.
        songYoutube.setAuthor(song.getArtist());
        songYoutube.setRate("0");
        // The view count is the played count as text, for example a played count of 12 gives "12".
        songYoutube.setNumberView(String.valueOf(song.getPlayedCount()));
        songYoutube.setNumberRate("0");
        songYoutube.setLinkComment(song.getLinkShare());
        songYoutube.setLinkVideo(song.getLinkShare());
        songYoutube.setUsername(song.getUsername());
        // The username fills both the username and the channel.
        songYoutube.setChannel(song.getUsername());
        songYoutube.setOption1(song.getOption1());
        songYoutube.setOption2(song.getOption2());
        songYoutube.setOption3(song.getOption3());
        // The seek time starts at the song's duration, not at zero.
        songYoutube.setSeekTime(song.getDuration());
        // The mark is set to 0, so the row counts as mark 0 in deleteRow and in both selects until
        // it is changed.
        songYoutube.setMarkWatch(0);
        songYoutube.setPoint(0);
        songYoutube.setPlayedCount(song.getPlayedCount());
        songYoutube.setDateAdd(song.getDateAdd());
        songYoutube.setTypeYoutubeSong(song.getTypeSong());
        return songYoutube;
    }
}
