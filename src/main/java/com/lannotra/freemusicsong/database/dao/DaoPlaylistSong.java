/*
 * Manages tb_playlist_song_playtubefree, a link table that pairs playlist ids with song ids, and
 * reads a playlist's songs by joining it with one of three song tables. Links are inserted as a
 * batch and deleted by playlist-and-song pair, by song, by playlist or all at once. Deletes use a
 * pre-query that yields 0 for no match, and -1 on a failed session. Each join groups by song id,
 * so a song linked more than once shows up once. Rows go to the matching song DAO's static
 * converter, and null results are skipped.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.PlaylistSong;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoPlaylistSong extends DaoBase {

    public DaoPlaylistSong(Context context) {
        super(context);
    }

    /**
     * Builds one ContentValues per link and passes the whole list to a single dbConnection.insert
     * call. Returns -1 on a failed session, otherwise what that call reports. An empty list still
     * opens a session and passes an empty batch.
     */
    public long insertRowCollection(List<PlaylistSong> rows) {
        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "inserting playlist song rows");

        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (PlaylistSong row : rows) {
            ContentValues value = new ContentValues();
            // Unlike DaoPlaylist.insertRow, the id is not taken from the model: an explicit null
            // is written for it.
            value.putNull("id");
            value.put("id_playlist_playtubefree", row.getIdPlaylist());
            value.put("id_song_playtubefree", row.getIdSong());
            value.put("type_playlist_playtubefree", row.getType());
            value.put("date_add_playtubefree", row.getDateAdd());

            valuesList.add(value);
        }
        long id = dbConnection.insert("tb_playlist_song_playtubefree", null, valuesList);

        dbConnection.closeSession();
        return id;
    }


    /**
     * Removes every link of this song in this playlist. If the pair was stored twice, both copies
     * go and the count is 2.
     */
    public int deleteRow(String idPlaylist, String idSong) {
        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "deleting row");
        int count = -1;
        Cursor c = dbConnection.query("tb_playlist_song_playtubefree", null,
                "id_playlist_playtubefree=? and id_song_playtubefree=?",
                new String[]{idPlaylist, idSong}, null, null, null);
        if (c != null) {
            int rows = c.getCount();
            if (rows > 0) {
                count = dbConnection.delete("tb_playlist_song_playtubefree",
                        "id_playlist_playtubefree=? and id_song_playtubefree=?",
                        new String[]{idPlaylist, idSong});
            } else {
                count = 0;
            }
            c.close();
        }

        dbConnection.closeSession();
        return count;
    }

    /**
     * Removes the song from every playlist that holds it. The playlist rows in
     * tb_playlist_playtubefree stay untouched.
     */
    public int deleteRowBySongId(String idSong) {
        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "deleting row");
        int count = -1;
        Cursor c = dbConnection.query("tb_playlist_song_playtubefree", null,
                "id_song_playtubefree=?",
                new String[]{idSong}, null, null, null);
        if (c != null) {
            int rows = c.getCount();
            if (rows > 0) {
                count = dbConnection.delete("tb_playlist_song_playtubefree",
                        "id_song_playtubefree=?",
                        new String[]{idSong});
            } else {
                count = 0;
            }
            c.close();
        }

        dbConnection.closeSession();
        return count;
    }

    /**
     * Empties one playlist of its songs but keeps its row in tb_playlist_playtubefree. A playlist
     * with no links returns 0.
     */
    public int deleteAllSongsOfPlaylistSong(String idPlaylist) {
        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "deleting row");
        int count = -1;
        Cursor c = dbConnection.query("tb_playlist_song_playtubefree", null,
                "id_playlist_playtubefree=?",
                new String[]{idPlaylist}, null, null, null);
        if (c != null) {
            int rows = c.getCount();
            if (rows > 0) {
                count = dbConnection.delete("tb_playlist_song_playtubefree",
                        "id_playlist_playtubefree=?",
                        new String[]{idPlaylist});
            } else {
                count = 0;
            }
            c.close();
        }

        dbConnection.closeSession();
        return count;
    }


    /**
     * Deletes every link with no where clause and no pre-query.
     */
    public int deleteAll() {
        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "deleting all row");
        int count = dbConnection.delete("tb_playlist_song_playtubefree", null, null);

        dbConnection.closeSession();
        return count;
    }

    /**
     * The implicit inner join returns only links whose song id has a row in tb_song_playtubefree,
     * so links to songs stored in the other song tables are left out here. Never returns null.
     */
    public List<Song> selectAllSongsPlaylist(String idPlaylist) {
        List<Song> list = new ArrayList<Song>();
        try {
            if (!dbConnection.openSession()) {
                return list;
            }

            SmartLog.d(tag, "selecting all songs of playlist");

            // Selecting only s.* gives the converter a cursor with the song table's columns. The
            // group by turns duplicate links into one row: a song linked twice to playlist "p1"
            // yields one Song. With no order by, the row order is left to the database.
            String query = "select s.* from "
                    + "tb_song_playtubefree s, "
                    + "tb_playlist_song_playtubefree ps"
                    + " where s.song_id_playtubefree = ps.id_song_playtubefree"
                    + " and ps.id_playlist_playtubefree = ?"
                    + " group by s.song_id_playtubefree";


            Cursor c = dbConnection.rawQuery(query, new String[]{idPlaylist});
            if (c != null) {
                int rows = c.getCount();
                if (rows > 0 && c.moveToFirst()) {
                    do {
                        Song row = DaoSong.convertCursorToRowModelSong(c);
                        // Rows the converter returns as null are dropped rather than added to the
                        // list.
                        if (row != null) {
                            list.add(row);
                        }
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
        }
        dbConnection.closeSession();
        return list;
    }

    /**
     * Same join as selectAllSongsPlaylist, but against tb_song_youtube_playtubefree, with rows
     * built by DaoSongYoutube's converter.
     */
    public List<SongYoutube> selectAllSongsYoutubePlaylist(String idPlaylist) {
        List<SongYoutube> list = new ArrayList<SongYoutube>();
        try {
            if (!dbConnection.openSession()) {
                return list;
            }

            SmartLog.d(tag, "selecting all songs of playlist");

            String query = "select s.* from "
                    + "tb_song_youtube_playtubefree s, "
                    + "tb_playlist_song_playtubefree ps"
                    + " where s.song_id_playtubefree = ps.id_song_playtubefree"
                    + " and ps.id_playlist_playtubefree = ?"
                    + " group by s.song_id_playtubefree";


            Cursor c = dbConnection.rawQuery(query, new String[]{idPlaylist});
            if (c != null) {
                int rows = c.getCount();
                if (rows > 0 && c.moveToFirst()) {
                    do {
                        SongYoutube row = DaoSongYoutube.convertCursorToRowModelSongYoutube(c);
                        if (row != null) {
                            list.add(row);
                        }
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
        }
        dbConnection.closeSession();
        return list;
    }

    /**
     * Same join against tb_song_online_playtubefree. Returns an ArrayList, never null, empty when
     * the session fails.
     */
    public ArrayList<Song> selectAllSongsOnlinePlaylist(String idPlaylist) {
        ArrayList<Song> list = new ArrayList<Song>();
        try {
            if (!dbConnection.openSession()) {
                return list;
            }

            SmartLog.d(tag, "selecting all songs of playlist");

            String query = "select s.* from "
                    + "tb_song_online_playtubefree s, "
                    + "tb_playlist_song_playtubefree ps"
                    + " where s.song_id_playtubefree = ps.id_song_playtubefree"
                    + " and ps.id_playlist_playtubefree = ?"
                    + " group by s.song_id_playtubefree";


            Cursor c = dbConnection.rawQuery(query, new String[]{idPlaylist});
            if (c != null) {
                int rows = c.getCount();
                if (rows > 0 && c.moveToFirst()) {
                    do {
                        Song row = DaoSongOnline.convertCursorToRowModelSong(c);
                        if (row != null) {
                            list.add(row);
                        }
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
        }
        dbConnection.closeSession();
        return list;
    }

}
