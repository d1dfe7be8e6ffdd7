/*
 * Stores and reads online album records in one table keyed by the album id column, using the
 * shared DBConnection session counter. Each public method opens a session, runs its query or
 * write, and closes the session. The two converters translate between AlbumOnline objects and
 * column values, so inserts, updates and reads all use the same column set. updateRow first calls
 * selectRow, which opens and closes its own session before updateRow opens another.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.AlbumOnline;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaoAlbumOnline extends DaoBase {

    public DaoAlbumOnline(Context context) {
        super(context);
    }

    /**
     * Maps each AlbumOnline field to its column. convertCursorToRowModelAlbumOnline reads back the
     * same fourteen columns, so a column added here must be added there too.
     */
    public ContentValues convertAlbumOnlineToValues(AlbumOnline row) {
        ContentValues value = new ContentValues();

        value.put("albumId_playtubefree", row.getId());
        value.put("nameAlbum_playtubefree", row.getName());
        value.put("artist_playtubefree", row.getArtist());
        value.put("song_number_songs_playtubefree", row.getNumberSongs());
        value.put("albumDuration_playtubefree", row.getTotalDuration());
        value.put("albumArt_playtubefree", row.getAlbumArt());
        value.put("albumUri_playtubefree", row.getUri());
        value.put("song_date_add_playtubefree", row.getDateAdd());
        value.put("albumGenre_playtubefree", row.getGenre());
        // The boolean is stored as 1 or 0, and the reader turns it back with a greater-than-zero
        // test.
        value.put("albumIsCached_playtubefree", row.isCached());
        value.put("region_id_playtubefree", row.getIdNation());
        value.put("idGenreSong_playtubefree", row.getIdGenre());
        value.put("artistId_playtubefree", row.getIdArtist());
        value.put("typeAlbum_playtubefree", row.getTypeAlbum());

        return value;
    }

    /**
     * Returns -1 without touching the table when no session can be opened; otherwise returns
     * whatever the connection's insert yields for the single row.
     */
    public long insertRow(AlbumOnline row) {
        long insertId;
        if (!dbConnection.openSession()) {
            insertId = -1;
        } else {
            SmartLog.d(tag, "inserting row");
            ContentValues values = convertAlbumOnlineToValues(row);
            insertId = dbConnection.insert("tb_album_online_playtubefree", null, values);
            dbConnection.closeSession();
        }
        return insertId;
    }

    /**
     * Converts the whole list first, then passes all the values to the connection's list insert
     * inside one session. An empty list still opens and closes a session; -1 means no session
     * could be opened.
     */
    public long insertRowCollection(List<AlbumOnline> collection) {
        long insertId;
        if (!dbConnection.openSession()) {
            insertId = -1;
        } else {
            SmartLog.d(tag, "inserting collection");
            List<ContentValues> values = new ArrayList<>();
            for (AlbumOnline row : collection) {
                values.add(convertAlbumOnlineToValues(row));
            }
            insertId = dbConnection.insert("tb_album_online_playtubefree", null, values);
            dbConnection.closeSession();
        }
        return insertId;
    }

    /**
     * Returns -1 when no row has the album id, when the session cannot open, or when the update
     * throws; otherwise it returns the update's result. The row's existence is checked twice, once
     * through selectRow and again with the cursor below.
     */
    public int updateRow(AlbumOnline row) {
        int res = -1;
        // selectRow opens and closes its own session, so it finishes before this method opens one.
        AlbumOnline old = selectRow(row.getId());
        if (old == null) {
            res = -1;
        } else {
            if (dbConnection.openSession()) {
                SmartLog.d(tag, "updating row");
                Cursor cursor = dbConnection.query("tb_album_online_playtubefree", null, "albumId_playtubefree=?",
                        new String[]{row.getId()}, null, null, null);
                if (cursor != null) {
                    int rows = cursor.getCount();
                    if (rows > 0) {
                        try {
                            ContentValues value = convertAlbumOnlineToValues(row);
                            // Writes every column, including the album id itself, to all rows that
                            // match the id.
                            res = dbConnection.update("tb_album_online_playtubefree"
                                    , value, "albumId_playtubefree=?", new String[]{row.getId()});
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
     * Returns null when the session cannot open, when no row matches, or when the query throws.
     * When several rows match, only the first is read.
     */
    public AlbumOnline selectRow(String  albumId) {
        AlbumOnline row = null;
        try {
            if (!dbConnection.openSession()) {
                return row;
            }
            Cursor cursor = dbConnection.query("tb_album_online_playtubefree", null, "albumId_playtubefree=?", new String[]{albumId}, null, null, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    cursor.moveToFirst();
                    row = convertCursorToRowModelAlbumOnline(cursor);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, including the early return after openSession failed;
            // DBConnection ignores a close when its counter is already zero.
            dbConnection.closeSession();
        }
        return row;
    }

    /**
     * Returns the albums of one type, one per album id, sorted by name in descending order without
     * regard to case. The list is empty when nothing matches, when the session fails, or when the
     * query throws.
     */
    public List<AlbumOnline> selectAllAlbumOnline(int typeAlbum) {
        List<AlbumOnline> albums = new ArrayList<>();
        try {
            if (!dbConnection.openSession()) {
                return albums;
            }
            SmartLog.d(tag, "selecting songs on playlist");
            // GROUP BY keeps one row for each album id when the table holds duplicates. With the
            // names "beta" and "Alpha", NOCASE DESC puts "beta" first.
            String sql = "SELECT * FROM tb_album_online_playtubefree WHERE typeAlbum_playtubefree =" +  String.valueOf(typeAlbum) + " GROUP BY albumId_playtubefree ORDER BY nameAlbum_playtubefree COLLATE NOCASE DESC";
            Cursor cursor = dbConnection.rawQuery(sql, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor != null && cursor.moveToFirst()) {
                        AlbumOnline row;
                        do {
                            row = convertCursorToRowModelAlbumOnline(cursor);
                            albums.add(row);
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

        return albums;
    }

    /**
     * Collects each distinct album id as a map key. The values carry no data, so the map works as
     * a set that callers can check by key.
     */
    public HashMap<String, String> selectAllAlbumId() {
        HashMap<String, String> albumsId = new HashMap<>();
        try {
            if (!dbConnection.openSession()) {
                return albumsId;
            }
            SmartLog.d(tag, "selecting songs on playlist");
            String sql = "SELECT albumId_playtubefree FROM tb_album_online_playtubefree GROUP BY albumId_playtubefree";
            Cursor cursor = dbConnection.rawQuery(sql, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor != null && cursor.moveToFirst()) {
                        String albumId;
                        do {
                            albumId = cursor.getString(cursor.getColumnIndex("albumId_playtubefree"));
                            albumsId.put(albumId, "");
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            SmartLog.e("Error get all song database: " + ex.toString());
        } finally {
            dbConnection.closeSession();
        }

        return albumsId;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position the cursor first,
     * as the select methods do with moveToFirst and moveToNext.
     */
    public static AlbumOnline convertCursorToRowModelAlbumOnline(Cursor cursor) {
        AlbumOnline albumOnline = new AlbumOnline();
        albumOnline.setId(cursor.getString(cursor.getColumnIndex("albumId_playtubefree")));
        albumOnline.setName(cursor.getString(cursor.getColumnIndex("nameAlbum_playtubefree")));
        albumOnline.setArtist(cursor.getString(cursor.getColumnIndex("artist_playtubefree")));
        albumOnline.setNumberSongs(cursor.getInt(cursor.getColumnIndex("song_number_songs_playtubefree")));
        albumOnline.setTotalDuration(cursor.getInt(cursor.getColumnIndex("albumDuration_playtubefree")));
        albumOnline.setAlbumArt(cursor.getString(cursor.getColumnIndex("albumArt_playtubefree")));
        albumOnline.setUri(cursor.getString(cursor.getColumnIndex("albumUri_playtubefree")));
        albumOnline.setDateAdd(cursor.getString(cursor.getColumnIndex("song_date_add_playtubefree")));
        albumOnline.setGenre(cursor.getString(cursor.getColumnIndex("albumGenre_playtubefree")));
        // Any positive stored value counts as cached, so 1 gives true and 0 gives false.
        albumOnline.setCached(cursor.getInt(cursor.getColumnIndex("albumIsCached_playtubefree"))>0);
        albumOnline.setIdNation(cursor.getString(cursor.getColumnIndex("region_id_playtubefree")));
        albumOnline.setIdGenre(cursor.getString(cursor.getColumnIndex("idGenreSong_playtubefree")));
        albumOnline.setIdArtist(cursor.getString(cursor.getColumnIndex("artistId_playtubefree")));
        albumOnline.setTypeAlbum(cursor.getInt(cursor.getColumnIndex("typeAlbum_playtubefree")));
        return albumOnline;
    }
}
