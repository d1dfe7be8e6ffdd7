/*
 * Stores and lists online genres in one table with id, name and art columns, wrapping each method
 * in a DBConnection session. convertGenreToValues and convertCursorToGenre map the same three
 * columns in both directions, so selectAllGenreOnline returns what insertRow wrote.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.Genre;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoGenreOnline extends DaoBase {

    public DaoGenreOnline(Context context) {
        super(context);
    }

    public ContentValues convertGenreToValues(Genre row) {
        ContentValues value = new ContentValues();

        value.put("idGenre_playtubefree", row.getId());
        value.put("nameGenre_playtubefree", row.getName());
        value.put("albumArt_playtubefree", row.getAlbumArt());


        return value;
    }

    /**
     * Returns -1 when no session opens; otherwise returns the connection's insert result for the
     * single genre.
     */
    public long insertRow(Genre row) {
        long insertId;
        if (!dbConnection.openSession()) {
            insertId = -1;
        } else {
            SmartLog.d(tag, "inserting row");
            ContentValues values = convertGenreToValues(row);
            insertId = dbConnection.insert("tb_genre_online_playtubefree", null, values);
            dbConnection.closeSession();
        }
        return insertId;
    }


    /**
     * Deletes every genre row; -1 means no session could be opened.
     */
    public int deleteAll() {
        int res = -1;

        if (dbConnection.openSession()) {
            SmartLog.d(tag, "deleting all song");
            res = dbConnection.delete("tb_genre_online_playtubefree", null, null);
            dbConnection.closeSession();
        }

        return res;
    }

    /**
     * Returns one genre per id, sorted by name in ascending order without regard to case, so
     * "alpha" comes before "Beta". The list is empty when no session opens, when there are no
     * rows, or on an exception.
     */
    public List<Genre> selectAllGenreOnline() {
        List<Genre> genres = new ArrayList<>();
        try {
            if (!dbConnection.openSession()) {
                return genres;
            }
            SmartLog.d(tag, "selecting songs on playlist");
            String sql = "SELECT * FROM tb_genre_online_playtubefree GROUP BY idGenre_playtubefree ORDER BY nameGenre_playtubefree COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor != null && cursor.moveToFirst()) {
                        Genre row;
                        do {
                            row = convertCursorToGenre(cursor);
                            genres.add(row);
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

        return genres;
    }

    /**
     * Builds a Genre from the current cursor row.
     */
    public static Genre convertCursorToGenre(Cursor cursor) {
        Genre genreOnline = new Genre();
        // Columns are looked up by name, so the cursor must include all three, as SELECT * does.
        genreOnline.setId(cursor.getString(cursor.getColumnIndex("idGenre_playtubefree")));
        genreOnline.setName(cursor.getString(cursor.getColumnIndex("nameGenre_playtubefree")));
        genreOnline.setAlbumArt(cursor.getString(cursor.getColumnIndex("albumArt_playtubefree")));
        return genreOnline;
    }
}
