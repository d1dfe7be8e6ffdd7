/*
 * Reads and writes playlist records in tb_playlist_playtubefree, mapping each Playlist field to
 * one column: id, name, type, first-song URI and date added. Each method opens a session on the
 * inherited dbConnection before it touches the table and closes it before a normal return. Deletes
 * and updates first query for matching rows and write only when the count is above zero, so a
 * result of 0 (or -1 for update) means nothing matched, while -1 also covers a failed session.
 * Reads build Playlist objects through the shared static convertCursorToPlaylist, swallow any
 * exception and return whatever has been collected.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.Playlist;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoPlaylist extends DaoBase {

    /**
     * Passes the Context to DaoBase; this class declares neither dbConnection nor tag, so both
     * must come from the superclass.
     */
    public DaoPlaylist(Context context) {
        super(context);
    }

    /**
     * The id is taken from the model rather than left to the database. Returns -1 when openSession
     * fails, otherwise whatever dbConnection.insert reports.
     */
    public long insertRow(Playlist row) {
        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "inserting row");

        ContentValues value = new ContentValues();
        value.put("id", row.getId());
        value.put("name_playtubefree", row.getName());
        value.put("type_playtubefree", row.getType());
        value.put("uri_playtubefree", row.getUriFirstSong());
        value.put("date_add_playtubefree", row.getDateAdd());
        long id = dbConnection.insert("tb_playlist_playtubefree", null, value);

        dbConnection.closeSession();
        return id;
    }

    /**
     * Returns -1 if the session fails or the query returns a null cursor, 0 when no row has this
     * id, and otherwise the count from the delete. For example, with id "abc" absent the count
     * becomes 0 and no delete is issued.
     */
    public int deleteRow(String id) {
        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "deleting row");
        // Stays -1 only when the cursor is null, because both branches below overwrite it.
        int count = -1;
        Cursor c = dbConnection.query("tb_playlist_playtubefree", null, "id=?",
                new String[]{id}, null, null, null);
        if (c != null) {
            int rows = c.getCount();
            if (rows > 0) {
                count = dbConnection.delete("tb_playlist_playtubefree", "id=?",
                        new String[]{id});
            } else {
                count = 0;
            }
            c.close();
        }

        dbConnection.closeSession();
        return count;
    }

    /**
     * Removes every playlist of one type. The int is bound as its decimal string, so type 4 is
     * matched as the argument "4".
     */
    public int deletePlaylistType(int typePlaylist) {
        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "deleting row");
        int count = -1;
        Cursor c = dbConnection.query("tb_playlist_playtubefree", null, "type_playtubefree=?",
                new String[]{String.valueOf(typePlaylist)}, null, null, null);
        if (c != null) {
            int rows = c.getCount();
            if (rows > 0) {
                count = dbConnection.delete("tb_playlist_playtubefree", "type_playtubefree=?",
                        new String[]{String.valueOf(typePlaylist)});
            } else {
                count = 0;
            }
            c.close();
        }

        dbConnection.closeSession();
        return count;
    }

    /**
     * Deletes every row with no where clause and no pre-query, so the count comes straight from
     * dbConnection.delete.
     */
    public int deleteAll() {
        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "deleting all row");
        int count = dbConnection.delete("tb_playlist_playtubefree", null, null);

        dbConnection.closeSession();
        return count;
    }


    /**
     * @return number of rows updated, or -1 if the row was not updated
     */
    public int updateRow(Playlist row) {
        // -1 stands for no such row, a failed session and a null cursor alike, so callers cannot
        // tell these cases apart.
        int count = -1;
        // This lookup runs before this method opens its own session because selectRow opens and
        // closes a session itself.
        Playlist entry = selectRow(row.getId());
        if (entry == null)
            return count;

        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "updating row");
        Cursor c = dbConnection.query("tb_playlist_playtubefree", null, "id=?",
                new String[]{row.getId()}, null, null, null);
        if (c != null) {
            int rows = c.getCount();
            if (rows > 0) {
                // All five columns are rewritten, including id with its own value, so a field left
                // null on row overwrites the stored value with null.
                ContentValues value = new ContentValues();
                value.put("id", row.getId());
                value.put("name_playtubefree", row.getName());
                value.put("type_playtubefree", row.getType());
                value.put("uri_playtubefree", row.getUriFirstSong());
                value.put("date_add_playtubefree", row.getDateAdd());
                count = dbConnection.update("tb_playlist_playtubefree", value,
                        "id=?", new String[]{row.getId()});
            } else {
                count = -1;
            }
            c.close();
        }

        dbConnection.closeSession();
        return count;
    }


    /**
     * Returns null when the session fails, no row matches or any exception is thrown. If several
     * rows share the id, only the first cursor row is used.
     */
    public Playlist selectRow(String id) {
        Playlist row = null;

        try {
            if (!dbConnection.openSession()) {
                return row;
            }

            Cursor c = dbConnection.query("tb_playlist_playtubefree", null,
                    "id=?",
                    new String[]{id}, null, null, null);
            if (c != null) {
                int rows = c.getCount();
                if (rows > 0) {
                    // A newly returned cursor sits before the first row, so it has to be moved
                    // before any column is read.
                    c.moveToFirst();

                    row = convertCursorToPlaylist(c);

                }
                c.close();
            }
        } catch (Exception e) {

        }
        dbConnection.closeSession();
        return row;
    }

    /**
     * Sorts by type descending, then name ascending, so all type-5 playlists come before type-4
     * ones, each group alphabetical. Never returns null; on failure the list is empty or partly
     * filled.
     */
    public List<Playlist> selectAll() {
        List<Playlist> list = new ArrayList<Playlist>();
        try {
            if (!dbConnection.openSession()) {
                return list;
            }

            SmartLog.d(tag, "selecting all playlist");

            Cursor c = dbConnection.query("tb_playlist_playtubefree", null, null, null, null, null,
                    "type_playtubefree DESC, name_playtubefree ASC");
            if (c != null) {
                int rows = c.getCount();
                // The do-while reads a row before it tests for the next one, so the count check
                // and moveToFirst make sure a first row exists.
                if (rows > 0 && c.moveToFirst()) {
                    do {
                        Playlist row = convertCursorToPlaylist(c);
                        list.add(row);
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
     * Works like selectAll but keeps only rows of the bound type and sorts by name alone.
     */
    public List<Playlist> selectAllPlaylistByType(int typePlaylist) {
        List<Playlist> list = new ArrayList<Playlist>();
        try {
            if (!dbConnection.openSession()) {
                return list;
            }

            SmartLog.d(tag, "selecting all playlist");

            Cursor c = dbConnection.query("tb_playlist_playtubefree", null,
                    "type_playtubefree=?",
                    new String[]{String.valueOf(typePlaylist)}, null, null, "name_playtubefree ASC");
            if (c != null) {
                int rows = c.getCount();
                if (rows > 0 && c.moveToFirst()) {
                    do {
                        Playlist row = convertCursorToPlaylist(c);
                        list.add(row);
                    } while (c.moveToNext());

                }
                c.close();
            }
        } catch (Exception e) {
        }
        dbConnection.closeSession();
        return list;
    }

    public List<Playlist> selectAllPlaylistMusic(int typePlaylist) {
        List<Playlist> list = new ArrayList<Playlist>();
        try {
            if (!dbConnection.openSession()) {
                return list;
            }

            SmartLog.d(tag, "selecting all playlist");

            // 2 selects type 5 playlists, 1 selects type 4, anything else excludes both
            String clause = "type_playtubefree";
            // Trace: for 2 this adds "=5", the next test fails and the else-if is false, giving
            // "type_playtubefree=5". For 0 neither if matches and the else-if builds
            // "type_playtubefree!=5 and type_playtubefree!=4".
            if (typePlaylist == 2) {
                clause += "=" + String.valueOf(5);
            }
            if (typePlaylist == 1) {
                clause += "=" + String.valueOf(4);
            } else if (typePlaylist != 2 && typePlaylist != 1) {
                clause += "!=" + String.valueOf(5);


                clause += " and type_playtubefree";
                clause += "!=" + String.valueOf(4);
            }

            // The clause holds its values inline, so no selection arguments are passed.
            Cursor c = dbConnection.query("tb_playlist_playtubefree", null,
                    clause, null, null, null, "name_playtubefree ASC");
            if (c != null) {
                int rows = c.getCount();
                if (rows > 0 && c.moveToFirst()) {
                    do {
                        Playlist row = convertCursorToPlaylist(c);
                        list.add(row);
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
     * Static so other code can turn a cursor into a Playlist. The cursor must already sit on a row
     * and contain all five columns. Columns are looked up by name, so their order in the query
     * does not matter.
     */
    public static Playlist convertCursorToPlaylist(Cursor c) {
        Playlist row = new Playlist();
        row.setId(c.getString(c.getColumnIndex("id")));
        row.setName(c.getString(c.getColumnIndex("name_playtubefree")));
        row.setType(c.getInt(c.getColumnIndex("type_playtubefree")));
        row.setUriFirstSong(c.getString(c.getColumnIndex("uri_playtubefree")));
        row.setDateAdd(c.getString(c.getColumnIndex("date_add_playtubefree")));
        return row;
    }

}
