/*
 * Keeps artist records in one table with a numeric id column beside the artist id and channel id
 * columns. Inserts go through convertArtistToValues, updates through a separately built value set,
 * and reads through convertCursorToRowModelArtistYoutube. Each method wraps its work in
 * openSession and closeSession on the shared DBConnection, whose counter keeps the connection open
 * while sessions overlap. Lookups, updates and deletes match on the artist id column, while the
 * by-type listing collapses rows per channel id.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoArtistYoutube extends DaoBase {

    public DaoArtistYoutube(Context context) {
        super(context);
    }

    /**
     * Builds the insert values. The id is put as NULL so the object's own id is not written and
     * the table supplies the key.
     */
    public ContentValues convertArtistToValues(ArtistYoutube row) {
        ContentValues value = new ContentValues();

        value.putNull("id");
        value.put("artistId_playtubefree", row.getArtistId());
        value.put("name_playtubefree", row.getArtistName());
        value.put("album_playtubefree", row.getAlbumArt());
        value.put("username_playtubefree", row.getArtistUsername());
        value.put("des_playtubefree", row.getDes());
        value.put("uri_playtubefree", row.getUri());
        value.put("channel_id_playtubefree", row.getChannelId());
        value.put("uri_playtubefree", row.getUri());
        value.put("comment_count_playtubefree", row.getCommentCount());
        value.put("subscriber_count_playtubefree", row.getSubscriberCount());
        value.put("total_upload_view_count_playtubefree", row.getTotalUploadViewCount());
        value.put("video_count_playtubefree", row.getVideoCount());
        value.put("view_count_playtubefree", row.getViewCount());
        value.put("type_artist_playtubefree", row.getType());
        value.put("date_update_playtubefree", row.getDateUpdate());
        value.put("option1_playtubefree", row.getOption1());
        value.put("option2_playtubefree", row.getOption2());
        value.put("option3_playtubefree", row.getOption3());

        return value;
    }

    /**
     * Returns -1 when no session opens; otherwise returns the connection's insert result for the
     * single row.
     */
    public long insertRow(ArtistYoutube row) {
        long insertId;
        if (!dbConnection.openSession()) {
            insertId = -1;
        } else {
            SmartLog.d(tag, "inserting row");
            ContentValues values = convertArtistToValues(row);
            insertId = dbConnection.insert("tb_artist_youtube_playtubefree", null, values);
            dbConnection.closeSession();
        }
        return insertId;
    }

    /**
     * Decides with a selectRow lookup on the channel id: when no row is found it calls insertRow,
     * and when one is found it calls updateRow. The long result is either the insert result or the
     * updateRow count widened to long.
     */
    public long insertOrUpdate(ArtistYoutube row) {
        ArtistYoutube old = selectRow(row.getChannelId());
        if (old == null) {
            return insertRow(row);
        } else {
           return updateRow(row);
        }
    }

    /**
     * Returns -1 when the session cannot open or the query gives no cursor, 0 when no row has this
     * artist id, and otherwise the delete result.
     */
    public int deleteRow(String artistId) {
        int res = -1;
        if (dbConnection.openSession()) {
            SmartLog.d(tag, "deleting row");
            Cursor cursor = dbConnection.query("tb_artist_youtube_playtubefree", null, "artistId_playtubefree=?",
                    new String[]{artistId}, null, null, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    res = dbConnection.delete("tb_artist_youtube_playtubefree", "artistId_playtubefree=?", new String[]{artistId});
                } else {
                    res = 0;
                }
                cursor.close();
            }

            dbConnection.closeSession();
        }

        return res;
    }

    /**
     * Empties the table. An exception is swallowed and leaves the result at -1.
     */
    public int deleteAll() {
        int res = -1;

        try {
            if (dbConnection.openSession()) {
                SmartLog.d(tag, "deleting all artist youtube");
                res = dbConnection.delete("tb_artist_youtube_playtubefree", null, null);
                dbConnection.closeSession();
            }
        } catch (Exception ignored) {

        }

        return res;
    }

    /**
     * Matches on the artist id column. Returns null when no session opens, when nothing matches,
     * or on an exception, and reads only the first match.
     */
    public ArtistYoutube selectRow(String artistId) {
        ArtistYoutube row = null;
        try {
            if (!dbConnection.openSession()) {
                return row;
            }
            Cursor cursor = dbConnection.query("tb_artist_youtube_playtubefree", null, "artistId_playtubefree=?", new String[]{artistId}, null, null, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    cursor.moveToFirst();
                    row = DaoArtistYoutube.convertCursorToRowModelArtistYoutube(cursor);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return row;
    }

    /**
     * Returns -1 when selectRow finds no row, when the second query finds none, or when the update
     * throws. No row is inserted here; insertOrUpdate covers the missing case.
     */
    public int updateRow(ArtistYoutube row) {
        int res = -1;
        ArtistYoutube old = selectRow(row.getArtistId());
        if (old == null) {
            res = -1;
        } else {
            if (dbConnection.openSession()) {
                SmartLog.d(tag, "updating row");
                Cursor cursor = dbConnection.query("tb_artist_youtube_playtubefree", null, "artistId_playtubefree=?",
                        new String[]{row.getArtistId()}, null, null, null);
                if (cursor != null) {
                    int rows = cursor.getCount();
                    if (rows > 0) {
                        try {
                            ContentValues value = new ContentValues();
                            // Unlike the insert values, this writes the object's id, so every
                            // matching row's id column takes that value.
                            value.put("id", row.getId());
                            value.put("artistId_playtubefree", row.getArtistId());
                            value.put("name_playtubefree", row.getArtistName());
                            value.put("album_playtubefree", row.getAlbumArt());
                            value.put("username_playtubefree", row.getArtistUsername());
                            value.put("des_playtubefree", row.getDes());
                            value.put("uri_playtubefree", row.getUri());
                            value.put("channel_id_playtubefree", row.getChannelId());
                            value.put("comment_count_playtubefree", row.getCommentCount());
                            value.put("subscriber_count_playtubefree", row.getSubscriberCount());
                            value.put("total_upload_view_count_playtubefree", row.getTotalUploadViewCount());
                            value.put("video_count_playtubefree", row.getVideoCount());
                            value.put("view_count_playtubefree", row.getViewCount());
                            value.put("type_artist_playtubefree", row.getType());
                            value.put("date_update_playtubefree", row.getDateUpdate());
                            value.put("option1_playtubefree", row.getOption1());
                            value.put("option2_playtubefree", row.getOption2());
                            value.put("option3_playtubefree", row.getOption3());

                            res = dbConnection.update("tb_artist_youtube_playtubefree"
                                    , value, "artistId_playtubefree=?", new String[]{row.getArtistId()});
                        } catch (Exception ignored) {
                        }
                    } else {
                        res = -1;
                    }
                    cursor.close();
                }
                dbConnection.closeSession();
            }
        }

        return res;
    }

    /**
     * Returns one artist per channel for the given type, newest first by id. The list is empty
     * when no session opens, when there are no rows, or on an exception.
     */
    public List<ArtistYoutube> selectArtistYoutubeByType(int type) {
        List<ArtistYoutube> artists = new ArrayList<>();
        try {
            if (!dbConnection.openSession()) {
                return artists;
            }
            SmartLog.d(tag, "select all artist youtube by type");
            // The subquery takes the largest id in each channel among rows of this type. For
            // example, two rows in one channel with ids 3 and 7, both of type 1, give only id 7.
            // The outer ORDER BY id DESC then lists higher ids first.
            String sql = "SELECT * FROM tb_artist_youtube_playtubefree WHERE id"
                    + " IN (SELECT MAX(id) FROM tb_artist_youtube_playtubefree WHERE type_artist_playtubefree=" + type + " GROUP BY channel_id_playtubefree)" +
                    " ORDER BY id COLLATE NOCASE DESC";

            Cursor cursor = dbConnection.rawQuery(sql, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor != null && cursor.moveToFirst()) {
                        ArtistYoutube row;
                        do {
                            row = DaoArtistYoutube.convertCursorToRowModelArtistYoutube(cursor);
                            artists.add(row);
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

        return artists;
    }

    /**
     * Reads the current cursor row, including the numeric id. The cursor must therefore come from
     * a query that selects every column, as the SELECT * and null-projection queries here do.
     */
    public static ArtistYoutube convertCursorToRowModelArtistYoutube(Cursor cursor) {
        ArtistYoutube artist = new ArtistYoutube();
        artist.setId(cursor.getLong(cursor.getColumnIndex("id")));
        artist.setArtistId(cursor.getString(cursor.getColumnIndex("artistId_playtubefree")));
        artist.setArtistName(cursor.getString(cursor.getColumnIndex("name_playtubefree")));
        artist.setAlbumArt(cursor.getString(cursor.getColumnIndex("album_playtubefree")));
        artist.setArtistUsername(cursor.getString(cursor.getColumnIndex("username_playtubefree")));
        artist.setDes(cursor.getString(cursor.getColumnIndex("des_playtubefree")));
        artist.setUri(cursor.getString(cursor.getColumnIndex("uri_playtubefree")));
        artist.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id_playtubefree")));
        artist.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count_playtubefree")));
        artist.setSubscriberCount(cursor.getInt(cursor.getColumnIndex("subscriber_count_playtubefree")));
        // The total upload view count is read as a long, while the other counts are read as ints.
        artist.setTotalUploadViewCount(cursor.getLong(cursor.getColumnIndex("total_upload_view_count_playtubefree")));
        artist.setVideoCount(cursor.getInt(cursor.getColumnIndex("video_count_playtubefree")));
        artist.setViewCount(cursor.getInt(cursor.getColumnIndex("view_count_playtubefree")));
        artist.setType(cursor.getInt(cursor.getColumnIndex("type_artist_playtubefree")));
        artist.setDateUpdate(cursor.getString(cursor.getColumnIndex("date_update_playtubefree")));
        artist.setOption1(cursor.getString(cursor.getColumnIndex("option1_playtubefree")));
        artist.setOption2(cursor.getString(cursor.getColumnIndex("option2_playtubefree")));
        artist.setOption3(cursor.getString(cursor.getColumnIndex("option3_playtubefree")));
        return artist;
    }

}
