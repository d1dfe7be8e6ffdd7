/*
 * Clears the genre-song table: deleteAll removes every row in one session and returns -1 when the
 * session cannot open, otherwise the delete result.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.Context;

import com.lannotra.freemusicsong.utilbase.SmartLog;

public class DaoGenreSong extends DaoBase {

    public DaoGenreSong(Context context) {
        super(context);
    }

    public int deleteAll() {
        int res = -1;

        if (dbConnection.openSession()) {
            SmartLog.d(tag, "deleting all song");
            res = dbConnection.delete("tb_genre_song_playtubefree", null, null);
            dbConnection.closeSession();
        }

        return res;
    }
}
