/*
 * Manages the local song table tb_song_playtubefree. It deletes by song id, by playlist or
 * everything, resets the point score of every row, and reads songs back as lists. Each method
 * opens a session on the inherited connection, works and closes it, and no method keeps state
 * between calls. The read queries share one shape: a subquery keeps the row with the highest id
 * per group, then an outer select sorts by title or by points, and every row is mapped by the
 * static convertCursorToRowModelSong, which other classes can call without an instance.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoSong extends DaoBase {
	 public DaoSong(Context context) {
			super(context);
		}
	    
	    /**
	     * Returns the number of rows removed, 0 when no row has that song id, and -1 when the
	     * session or the cursor is unavailable; every row carrying the id is deleted, duplicates
	     * included.
	     */
	    public int deleteRow(String songId) {
	        int res = -1;
	        
	        if (dbConnection.openSession()) {
	            SmartLog.d(tag, "deleting row");

	            // check if record already exists or not
	            Cursor cursor = dbConnection.query("tb_song_playtubefree", null, "song_id_playtubefree" + "=?", new String[] {songId}, null, null, null);
	            if (cursor != null) {
	                int rows = cursor.getCount();
	                if (rows > 0) {
	                    // delete record
	                    res = dbConnection.delete("tb_song_playtubefree", "song_id_playtubefree" + "=?", new String[]{songId});
	                  
	                } else {
	                    // record not exists in local database
	                    // -> do nothing
	                	res = 0;
	                }
	                cursor.close();
	            }
	            dbConnection.closeSession();
	        }
	        
	        return res;
	    }

	    // delete all song
	    public int deleteAll() {
	        // Returns the delete count for the whole table, or -1 when no session opens.
	        int res = -1;
	        if (dbConnection.openSession()) {
	            SmartLog.d(tag, "deleting all song");
                // delete records
                res = dbConnection.delete("tb_song_playtubefree", null, null);
	            dbConnection.closeSession();
	        }
	        return res;
	    }
	    /**
	     * A null id returns -1 without touching the table; the id "0" delegates to deleteAll,
	     * which opens its own session, so this branch opens none itself.
	     */
	    public int deleteAllSongOnPlaylist(String playlistId) {
	    	int res = -1;
	    	if (playlistId != null) {
	    		if (playlistId.equalsIgnoreCase("0")) {
	    			res = deleteAll();
	    		} else 
	    		if (dbConnection.openSession()) {
		            SmartLog.d(tag, "deleting all song on playlist");
	                // delete records
	                res = dbConnection.delete("tb_song_playtubefree", "song_playlist_id_playtubefree" + "=?", new String[]{playlistId});
		            dbConnection.closeSession();
		        }
	    		
	    	}
	    	
	    	return res;
	    }
	    /**
	     * Sets song_point_playtubefree to 0 on every row and returns the updated count. An empty
	     * table gives -1, not 0, because the count check skips the update, and an exception from
	     * the update is swallowed and also leaves -1.
	     */
	    public int resetAllScoreFovor() {
	    	int res = -1;
	    	if (dbConnection.openSession()) {
	    		SmartLog.d(tag, "reset point favor row");
	    		Cursor cursor = dbConnection.query("tb_song_playtubefree", null, null, null, null, null, null);
	    		if (cursor != null) {
	    			int rows = cursor.getCount();
	    			if (rows > 0) {
	    				try {
	    					ContentValues values = new ContentValues();
	    					values.put("song_point_playtubefree", 0);
	    					res = dbConnection.update("tb_song_playtubefree", values, null, null);
							
						} catch (Exception e) {
						}
	    			} else {
	    				// record not exists in local database
	    				// -> do nothing
	    				res = -1;
	    			}
	    			cursor.close();
	    		}
	    		dbConnection.closeSession();
	    	}
	    	
	    	return res;
	    }
	   
	    /**
	     * Returns one row per song id, the one with the highest id, sorted by title ignoring case;
	     * if rows 3 and 7 share song id "a", only row 7 is returned.
	     */
	    public List<Song> selectAllSong(){
			List<Song> songs = new ArrayList<Song>();
			try {
				if (!dbConnection.openSession()) {
					return songs;
				}
				SmartLog.d(tag, "selecting songs on playlist");
				String sql = "SELECT * FROM "
						+ "tb_song_playtubefree"
						+ " WHERE "
						+ "id"
						+ " IN (SELECT MAX(" + "id" + ") FROM "
						+ "tb_song_playtubefree" + " GROUP BY "
						+ "song_id_playtubefree" + ")"
						+ " ORDER BY "
						+ "song_title_playtubefree" + " COLLATE NOCASE ASC";
				Cursor cursor = dbConnection.rawQuery(sql, null);
				if (cursor != null) {
					int rows = cursor.getCount();
					if (rows > 0) {
						if (cursor.moveToFirst()) {
							do {
								Song row = convertCursorToRowModelSong(cursor);
								songs.add(row);
							} while (cursor.moveToNext());
						}
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
	            SmartLog.e("Error get all song database: " + e.toString());
			}finally{
				// The finally runs on every exit from the try, including the early return after a
				// failed open and a thrown exception, so closeSession is always called.
				dbConnection.closeSession();
			}
            // Logged after the finally, so the count is written for empty and partial lists too.
            SmartLog.e("Number song database: " + String.valueOf(songs.size()));

			return songs;
		}
	    /**
	     * LIMIT 0, n skips nothing and keeps n rows, so numberMostListen 10 yields the ten highest
	     * point scores after duplicates per song id have been removed.
	     */
	    public List<Song> selectMostListenSong(int numberMostListen){
			List<Song> songs = new ArrayList<Song>();
			try {
				if (!dbConnection.openSession()) {
					return songs;
				}
				String sql = "SELECT * FROM "
						+ "tb_song_playtubefree"
						+ " WHERE "
						+ "id"
						+ " IN (SELECT MAX(" + "id" + ") FROM "
						+ "tb_song_playtubefree" + " GROUP BY "
						+ "song_id_playtubefree" + ")"
						+ " ORDER BY "
						+ "song_point_playtubefree" + " COLLATE NOCASE DESC LIMIT 0, " + String.valueOf(numberMostListen);
				Cursor cursor = dbConnection.rawQuery(sql, null);
				if (cursor != null) {
					int rows = cursor.getCount();
					if (rows > 0) {
						if (cursor.moveToFirst()) {
							do {
								Song row = convertCursorToRowModelSong(cursor);
								songs.add(row);
							} while (cursor.moveToNext());
						}
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
	            SmartLog.e("Error get most song database: " + e.toString());
			}finally{
				dbConnection.closeSession();
			}
            SmartLog.e("Number most song listen database: " + String.valueOf(songs.size()));
			return songs;		
		}	   
		/**
		 * A null or empty query returns an empty list. The same %text% pattern is bound four
		 * times, once for each of artist, title, album and genre, so a song matches when any of
		 * them contains the text. Grouping here is by title, not song id, so two different songs
		 * with the same title collapse into the one with the highest id.
		 */
		public List<Song> searchAllSong(String query){

			List<Song> songs = new ArrayList<Song>();
			if (query == null || query.equalsIgnoreCase("")) {
				return songs;
			}
			String strSearch = "%"+query+"%";
			try {
				if (dbConnection.openSession()) {
					SmartLog.d(tag, "selecting songs on playlist");
					String sql = "SELECT * FROM "
							+ "tb_song_playtubefree"
							+ " WHERE "
							+ "id"
							+ " IN (SELECT MAX(" + "id" + ") FROM "
							+ "tb_song_playtubefree" + " WHERE "
							+ "song_artist_playtubefree" + " like ? OR "
							+ "song_title_playtubefree" + " like ? OR "
							+ "song_album_playtubefree" + " like ? OR "
							+ "song_genre_playtubefree" + " like ? GROUP BY "
							+ "song_title_playtubefree" + ")"
							+ " ORDER BY "
							+ "song_title_playtubefree" + " COLLATE NOCASE ASC";
					Cursor cursor = dbConnection.rawQuery(sql, new String[] { strSearch, strSearch, strSearch, strSearch });
					if (cursor != null) {
						int rows = cursor.getCount();
						if (rows > 0) {
							if (cursor.moveToFirst()) {
								do {
									Song row = convertCursorToRowModelSong(cursor);
									songs.add(row);
								} while (cursor.moveToNext());
							}
						}
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				dbConnection.closeSession();
			}
			return songs;
		}
		/**
		 * Matches the artist with = rather than LIKE, so part of an artist name finds nothing; a
		 * null or empty artist returns an empty list, and duplicates are removed per song id.
		 */
		public List<Song> selectArtistSongLibrary(String artist){

			List<Song> songs = new ArrayList<Song>();
			if (artist == null || artist.equalsIgnoreCase("")) {
				return songs;
			}
			try {
				if (dbConnection.openSession()) {
					SmartLog.d(tag, "selecting songs on playlist");
					String sql = "SELECT * FROM "
							+ "tb_song_playtubefree"
							+ " WHERE "
							+ "id"
							+ " IN (SELECT MAX(" + "id" + ") FROM "
							+ "tb_song_playtubefree" + " WHERE "
							+ "song_artist_playtubefree" + "=? GROUP BY "
							+ "song_id_playtubefree" + ")"
							+ " ORDER BY "
							+ "song_title_playtubefree" + " COLLATE NOCASE ASC";
					Cursor cursor = dbConnection.rawQuery(sql, new String[] { artist });
					if (cursor != null) {
						int rows = cursor.getCount();
						if (rows > 0) {
							if (cursor.moveToFirst()) {
								do {
									Song row = convertCursorToRowModelSong(cursor);
									songs.add(row);
								} while (cursor.moveToNext());
							}
						}
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				dbConnection.closeSession();
			}
			return songs;
		}
		/**
		 * Works like the artist lookup but on the exact album value, returning one row per song id
		 * sorted by title.
		 */
		public List<Song> selectAlbumSongLibrary(String album){

			List<Song> songs = new ArrayList<Song>();
			if (album == null || album.equalsIgnoreCase("")) {
				return songs;
			}
			try {
				if (dbConnection.openSession()) {
					SmartLog.d(tag, "selecting songs on playlist");
					String sql = "SELECT * FROM "
							+ "tb_song_playtubefree"
							+ " WHERE "
							+ "id"
							+ " IN (SELECT MAX(" + "id" + ") FROM "
							+ "tb_song_playtubefree" + " WHERE "
							+ "song_album_playtubefree" + "=? GROUP BY "
							+ "song_id_playtubefree" + ")"
							+ " ORDER BY "
							+ "song_title_playtubefree" + " COLLATE NOCASE ASC";
					Cursor cursor = dbConnection.rawQuery(sql, new String[] { album });
					if (cursor != null) {
						int rows = cursor.getCount();
						if (rows > 0) {
							if (cursor.moveToFirst()) {
								do {
									Song row = convertCursorToRowModelSong(cursor);
									songs.add(row);
								} while (cursor.moveToNext());
							}
						}
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				dbConnection.closeSession();
			}
			return songs;
		}
	   
	    // convert cursor data item to row model item
	    public static Song convertCursorToRowModelSong(Cursor cursor) {
	        // Reads every column by name through getColumnIndex, so the cursor must carry all of
	        // them, as SELECT * on this table does; an absent column gives index -1 and the getter
	        // then throws.
	        Song rowModelSong = new Song();
	        rowModelSong.setId(cursor.getLong(cursor.getColumnIndex("id")));
	        rowModelSong.setIdSong(cursor.getString(cursor.getColumnIndex("_idSong_playtubefree")));
	        rowModelSong.setSongId(cursor.getString(cursor.getColumnIndex("song_id_playtubefree")));
	        rowModelSong.setTitle(cursor.getString(cursor.getColumnIndex("song_title_playtubefree")));
	        rowModelSong.setAlbum(cursor.getString(cursor.getColumnIndex("song_album_playtubefree")));
	        rowModelSong.setGenre(cursor.getString(cursor.getColumnIndex("song_genre_playtubefree")));
	        rowModelSong.setAlbumArt(cursor.getString(cursor.getColumnIndex("song_album_art_playtubefree")));
	        rowModelSong.setArtist(cursor.getString(cursor.getColumnIndex("song_artist_playtubefree")));
	        rowModelSong.setPlaylistId(cursor.getString(cursor.getColumnIndex("song_playlist_id_playtubefree")));
	        rowModelSong.setUri(cursor.getString(cursor.getColumnIndex("song_uri_playtubefree")));
	        rowModelSong.setDuration(cursor.getInt(cursor.getColumnIndex("song_duration_playtubefree")));
	        rowModelSong.setPlayedCount(cursor.getLong(cursor.getColumnIndex("song_played_count_playtubefree")));
	        rowModelSong.setPoint(cursor.getLong(cursor.getColumnIndex("song_point_playtubefree")));
	        rowModelSong.setDateAdd(cursor.getString(cursor.getColumnIndex("song_date_add_playtubefree")));
	        rowModelSong.setUsername(cursor.getString(cursor.getColumnIndex("song_username_playtubefree")));
	        rowModelSong.setChannel(cursor.getString(cursor.getColumnIndex("song_channel_playtubefree")));
	        rowModelSong.setLevelLike(cursor.getInt(cursor.getColumnIndex("song_level_like_playtubefree")));
	        rowModelSong.setTypeSong(cursor.getInt(cursor.getColumnIndex("song_type_song_playtubefree")));
	        rowModelSong.setOption1(cursor.getString(cursor.getColumnIndex("song_option1_playtubefree")));
	        rowModelSong.setOption2(cursor.getString(cursor.getColumnIndex("song_option2_playtubefree")));
	        rowModelSong.setOption3(cursor.getString(cursor.getColumnIndex("song_option3_playtubefree")));
	        return rowModelSong;
	    }
}
