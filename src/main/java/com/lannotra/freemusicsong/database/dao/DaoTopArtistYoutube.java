/*
 * Keeps lists of ArtistYoutube records in tb_top_artist_youtube_playtubefree, stored by region and
 * fetched by region and list type. The queries use option1_playtubefree as the region id and
 * option2_playtubefree as the type, so the inserted rows must carry those values in option1 and
 * option2 for deleteAllTopArtistByRegion and selectArtistYoutubeByType to find them. Database work
 * uses the inherited dbConnection, opening a session first and closing it afterwards.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoTopArtistYoutube extends DaoBase {

    public DaoTopArtistYoutube(Context context) {
        super(context);
    }

    /**
     * Maps every stored ArtistYoutube field to its column. convertCursorToRowModelArtistYoutube
     * reads the same names back, so the two must change together.
     */
    public ContentValues convertArtistToValues(ArtistYoutube row) {
        ContentValues value = new ContentValues();
        // id is bound as NULL, so an id already on the model is not written.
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
     * Inserts the whole list through one dbConnection.insert call and returns its result, or -1 if
     * the session does not open. This method has no try block, so an exception from the conversion
     * or the insert reaches the caller.
     */
    public long insertRowCollection(List<ArtistYoutube> collection) {
        long insertId = -1;
        if (!dbConnection.openSession())
            return insertId;

        SmartLog.d(tag, "inserting collection");
        List<ContentValues> values = new ArrayList<>();
        for (ArtistYoutube row : collection) {
            values.add(convertArtistToValues(row));
        }

        insertId = dbConnection.insert("tb_top_artist_youtube_playtubefree", null, values);
        dbConnection.closeSession();
        return insertId;
    }

    /**
     * Removes every artist row whose option1 equals regionId. It counts first and skips delete
     * when nothing matches. It returns the delete count, 0 for no match, or -1 when the session
     * does not open or the cursor is null.
     */
    public int deleteAllTopArtistByRegion(String regionId) {
        int res = -1;
        if (dbConnection.openSession()) {
            SmartLog.d(tag, "deleting row");
            Cursor cursor = dbConnection.query("tb_top_artist_youtube_playtubefree", null,
                    "option1_playtubefree=?",
                    new String[]{regionId}
                    , null, null, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    res = dbConnection.delete("tb_top_artist_youtube_playtubefree",
                            "option1_playtubefree=?",
                            new String[]{regionId});
                } else
                    res = 0;
                cursor.close();
            }
            dbConnection.closeSession();
        }
        return res;
    }

    /**
     * Returns the rows whose option2 and option1 equal typeTop and regionId, both bound as
     * arguments, ordered by date_update text without regard to case. On a failed open or an
     * exception the list is empty or partial.
     */
    public List<ArtistYoutube> selectArtistYoutubeByType(String typeTop, String regionId) {
        List<ArtistYoutube> artists = new ArrayList<ArtistYoutube>();
        try {
            if (!dbConnection.openSession())
                return artists;

            SmartLog.d(tag, "select all artist youtube by type");
            String sql = "SELECT * FROM tb_top_artist_youtube_playtubefree WHERE "
                    + "option2_playtubefree=?" + " AND option1_playtubefree=?"
                    + " GROUP BY artistId_playtubefree"
                    + " ORDER BY date_update_playtubefree COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, new String[]{typeTop, regionId});
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            ArtistYoutube row = convertCursorToRowModelArtistYoutube(cursor);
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
     * Reads the cursor's current row by column name without moving the cursor. The total upload
     * view count is read as long, the other counts and type as int, and the rest as strings.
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
