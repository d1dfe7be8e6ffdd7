/*
 * Stores and reads the link rows in tb_region_song_playtubefree that place songs into a region and
 * genre list with an order position. Each public method opens a session on the inherited
 * connection, runs its statement and closes the session itself, so callers need no setup. When the
 * session cannot be opened, the result stays at -1 or an empty list. Reading joins the link rows
 * to the online song table and builds Song objects through DaoSongOnline, so list order comes from
 * the stored order value, not from the songs.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.RegionSong;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoRegionSong extends DaoBase {
	/**
	 * Held as a String because the idGenre arguments of the methods below are strings bound into
	 * their queries as text.
	 */
	public static String ID_GENRE_TOP_SONG = "0";
	 public DaoRegionSong(Context context) {
			super(context);
		}
	    /**
	     * Maps a RegionSong onto the four link columns; the region column is filled from
	     * getIdNation, so the nation id and the region id are the same value here.
	     */
	    public ContentValues convertRegionSongToValues(RegionSong row) {
	        ContentValues value = new ContentValues();
	        value.put("song_id_playtubefree", row.getIdSong());
	        value.put("order_song_album_playtubefree", row.getOrder());
	        value.put("region_id_playtubefree", row.getIdNation());
	        value.put("idGenreSong_playtubefree", row.getIdGenre());

	        return value;
	    }

	   
	    /**
	     * Hands the whole list to a single insert call and returns that call's result, or -1 when
	     * the session cannot be opened.
	     */
	    public long insertRowCollection(List<RegionSong> collection) {

	        long result = -1;
	        if (dbConnection.openSession()) {
	          
	            // insert new records
	            List<ContentValues> values = new ArrayList<ContentValues>();
	            for (RegionSong row : collection) {
	                values.add(convertRegionSongToValues(row));
	            }
	            // Insert all records
	            result = dbConnection.insert("tb_region_song_playtubefree", null, values);

	            dbConnection.closeSession();
	        }

	        return result;
	    }
	    public int deleteAll() {
			int res = -1;
			if (dbConnection.openSession()) {
				SmartLog.d(tag, "deleting all song");
				// delete records
				res = dbConnection.delete("tb_region_song_playtubefree", null, null);
				dbConnection.closeSession();
			}
			return res;
		}
	    /**
	     * Counts the matches first, so the result is 0 when no row has this region and genre pair
	     * and the delete count otherwise; it is -1 when the session or the cursor is unavailable.
	     */
	    public int deleteAllByIdNation(String idNation,String idGenre) {
	        int res = -1;
	        if (dbConnection.openSession()) {
	            SmartLog.d(tag, "deleting row");
	            Cursor cursor = dbConnection.query("tb_region_song_playtubefree", null, "region_id_playtubefree=? AND idGenreSong_playtubefree=?", new String[] {idNation,idGenre}, null, null, null);
	            if (cursor != null) {
	                int rows = cursor.getCount();
	                if (rows > 0) {
	                    res = dbConnection.delete("tb_region_song_playtubefree", "region_id_playtubefree=? AND idGenreSong_playtubefree=?", new String[]{idNation,idGenre});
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
	     * Returns only songs whose store type is 1, one row per song id through the group by,
	     * sorted by the link order ascending; orders 5, 2, 9 come back as 2, 5, 9.
	     */
	    public ArrayList<Song> selectAllRegionSongs(String idNation,String idGenre)  {
			ArrayList<Song> songsList = new ArrayList<Song>();
			try {
				if (!dbConnection.openSession()) {
					return songsList;
				}
				// online songs of the region and genre, in region order
				String query = "select s.* from "
						+ "tb_song_online_playtubefree" + " s, "
						+ "tb_region_song_playtubefree" + " rs where s." + "song_id_playtubefree" + " = rs." + "song_id_playtubefree"
						+ " and s." + "song_type_store_playtubefree" + " = " + String.valueOf(1)
						+ " and rs." + "region_id_playtubefree" + " = ?"
						+ " and rs." + "idGenreSong_playtubefree" + "= ?" + " group by s." + "song_id_playtubefree" + " order by rs." + "order_song_album_playtubefree" + " asc";
				Cursor cursor = dbConnection.rawQuery(query, new String[] { String.valueOf(idNation), String.valueOf(idGenre) });
				if (cursor != null) {
					int rows = cursor.getCount();
					if (rows > 0) {
						if (cursor.moveToFirst()) {
							do {
								Song row = DaoSongOnline.convertCursorToRowModelSong(cursor);
								// A row the converter returns as null is skipped, so the list can
								// be shorter than the cursor count.
								if (row != null){
									songsList.add(row);
								}
							} while (cursor.moveToNext());
						}
					}
					cursor.close();
				}
			} catch (Exception e) {
			}
	    
	        // Reached both on success and after a caught exception, so the session is closed even
	        // when the query throws; songs read before the failure stay in the list.
	        dbConnection.closeSession();
	        return songsList;
	    }
}
