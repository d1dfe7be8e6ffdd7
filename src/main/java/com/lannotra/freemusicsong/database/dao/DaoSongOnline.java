/*
 * Stores and reads online song records in one SQLite table on behalf of the DAO layer, converting
 * between Song objects and table rows. Each public method opens a session on the inherited
 * dbConnection, runs one insert, delete, update or query, and closes the session again, so calls
 * are self-contained and can be made in any order. Write paths build ContentValues from a Song,
 * and read paths turn each cursor row back into a Song through convertCursorToRowModelSong. Failed
 * sessions give -1 on writes, while reads give null or an empty collection; most query methods
 * also catch exceptions and return whatever was gathered so far.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no state of its own; every method works through dbConnection and tag, which come from
 * DaoBase.
 */
public class DaoSongOnline extends DaoBase {

	public DaoSongOnline(Context context) {
		super(context);
	}
	
	/**
	 * Maps every stored column of the table from a Song, so the result can be inserted as a new
	 * row. The row key "id" is put as null rather than taken from the Song, which leaves that
	 * value to the database instead of reusing the in-memory id.
	 */
	public ContentValues convertSongToValues(Song song){
		ContentValues contentValues = new ContentValues();
		contentValues.putNull("id");
		contentValues.put("_idSong_playtubefree", song.getIdSong());
		contentValues.put("song_id_playtubefree", song.getSongId());
		contentValues.put("song_title_playtubefree", song.getTitle());
		contentValues.put("song_album_playtubefree", song.getAlbum());
		contentValues.put("song_genre_playtubefree", song.getGenre());
		contentValues.put("song_album_art_playtubefree", song.getAlbumArt());
		contentValues.put("song_artist_playtubefree", song.getArtist());
		contentValues.put("song_playlist_id_playtubefree", song.getPlaylistId());
		contentValues.put("song_uri_playtubefree", song.getUri());
		contentValues.put("song_link_share_playtubefree", song.getLinkShare());
		contentValues.put("song_duration_playtubefree", song.getDuration());
		contentValues.put("song_played_count_playtubefree", song.getPlayedCount());
		contentValues.put("song_point_playtubefree", song.getPoint());
		contentValues.put("song_type_store_playtubefree", song.getTypeStore());
		contentValues.put("song_date_add_playtubefree", song.getDateAdd());
		contentValues.put("song_date_play_playtubefree", song.getDatePlay());
		contentValues.put("song_username_playtubefree", song.getUsername());
		contentValues.put("song_channel_playtubefree", song.getChannel());
		contentValues.put("song_level_like_playtubefree", song.getLevelLike());
		contentValues.put("song_type_song_playtubefree", song.getTypeSong());
		contentValues.put("song_uri_preview_playtubefree", song.getUriPreview());
		contentValues.put("song_duration_preview_playtubefree", song.getDurationPreview());
		contentValues.put("song_is_cached_playtubefree", song.getStatusCached());
		contentValues.put("song_is_preview_playtubefree", song.isPreview());
		contentValues.put("song_id_album_playtubefree", song.getIdAlbum());
		contentValues.put("song_id_artist_playtubefree", song.getIdArtist());
		contentValues.put("song_option1_playtubefree", song.getOption1());
		contentValues.put("song_option2_playtubefree", song.getOption2());
		contentValues.put("song_option3_playtubefree", song.getOption3());
		return contentValues;
	}
	
	//Insert Collection record into database
	public long insertRowCollection(List<Song> songs) {
		// When no session can be opened nothing is inserted and -1 is returned, so a caller cannot
		// tell this apart from a failed insert.
		if(!dbConnection.openSession()){
			return -1;
		}
		SmartLog.d(tag, "inserting collection");
		// All rows are converted before the session call so that the whole list goes to
		// dbConnection.insert at once; an empty list still reaches that call.
		List<ContentValues> values = new ArrayList<ContentValues>();
		for(Song song : songs){
			values.add(convertSongToValues(song));
		}
		long res = dbConnection.insert("tb_song_online_playtubefree", null, values);
		dbConnection.closeSession();
		return res;
	}

	//Delete all record
	public int deleteAll(){
		if(!dbConnection.openSession()){
			return -1;
		}
		SmartLog.d(tag, "deleting all song");
		// A null where clause with null arguments matches every row, so this empties the table;
		// the result is whatever dbConnection.delete reports.
		int res = dbConnection.delete("tb_song_online_playtubefree", null, null);
		dbConnection.closeSession();
		return res;
	}

	//Update a record into database that existing
	public long updateRow(Song song){
		long res = -1;
		// selectRow opens and closes its own session, so it runs before this method opens one; if
		// no row with this song id exists, the method stops here with -1.
		Song oldSong = selectRow(song.getSongId());
		if(oldSong == null) return res;
		if(!dbConnection.openSession()) return res;
		SmartLog.d(tag, "updating row");
		//Check record is existing
		Cursor cursor = dbConnection.query("tb_song_online_playtubefree", null,
				"song_id_playtubefree=?",
				new String[]{song.getSongId()}, null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
				try{
					// Unlike convertSongToValues, this set leaves out id, _idSong_playtubefree,
					// song_id_album_playtubefree and song_id_artist_playtubefree, so an update
					// keeps the stored values of those four columns.
					ContentValues contentValues = new ContentValues();
					contentValues.put("song_id_playtubefree", song.getSongId());
					contentValues.put("song_title_playtubefree", song.getTitle());
					contentValues.put("song_album_playtubefree", song.getAlbum());
					contentValues.put("song_genre_playtubefree", song.getGenre());
					contentValues.put("song_album_art_playtubefree", song.getAlbumArt());
					contentValues.put("song_artist_playtubefree", song.getArtist());					
					contentValues.put("song_playlist_id_playtubefree", song.getPlaylistId());
					contentValues.put("song_uri_playtubefree", song.getUri());
					contentValues.put("song_link_share_playtubefree", song.getLinkShare());
					contentValues.put("song_duration_playtubefree", song.getDuration());
					contentValues.put("song_played_count_playtubefree", song.getPlayedCount());
					contentValues.put("song_point_playtubefree", song.getPoint());
					contentValues.put("song_date_add_playtubefree", song.getDateAdd());
					contentValues.put("song_date_play_playtubefree", song.getDatePlay());
					contentValues.put("song_username_playtubefree", song.getUsername());
					contentValues.put("song_channel_playtubefree", song.getChannel());
					contentValues.put("song_level_like_playtubefree", song.getLevelLike());
					contentValues.put("song_type_song_playtubefree", song.getTypeSong());
					contentValues.put("song_uri_preview_playtubefree", song.getUriPreview());
					contentValues.put("song_duration_preview_playtubefree", song.getDurationPreview());
					contentValues.put("song_type_store_playtubefree", song.getTypeStore());
					contentValues.put("song_is_cached_playtubefree", song.getStatusCached());
					contentValues.put("song_is_preview_playtubefree", song.isPreview());
					contentValues.put("song_option1_playtubefree", song.getOption1());
					contentValues.put("song_option2_playtubefree", song.getOption2());
					contentValues.put("song_option3_playtubefree", song.getOption3());

					// Every row whose song id matches is rewritten, not only the first; any
					// exception here is swallowed and res stays -1.
					res = dbConnection.update("tb_song_online_playtubefree", contentValues,
							"song_id_playtubefree=?",
							new String[]{song.getSongId()});
				} catch( Exception e){
				}
			} else {
				// No matching row means nothing was updated, so -1 is returned; a null cursor also
				// leaves res at -1.
				res = -1;
			}
			cursor.close();
		}
		dbConnection.closeSession();
		return res;
	}

	//Get a Song from database by ID
	public Song selectRow(String songId){
		Song song = null;
		try{
			if(!dbConnection.openSession()) return song;
			//Check record is existing
			Cursor cursor = dbConnection.query("tb_song_online_playtubefree", null,
					"song_id_playtubefree=?",
					new String[]{songId}, null, null, null);
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					// The cursor starts before the first row, so it must be moved before the row
					// can be read.
					cursor.moveToFirst();
					song = convertCursorToRowModelSong(cursor);				
				}
				cursor.close();
			}		
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			dbConnection.closeSession();
		}
		return song;
	}

	//Get the ids of all stored songs
	public HashMap<String, String> selectAllSongId(){
		HashMap<String, String> songsId = new HashMap<String, String>();
		try {
			if (!dbConnection.openSession()) return songsId;
			SmartLog.d(tag, "selecting songs on playlist");
			String sql = "SELECT song_id_playtubefree FROM "
					+ "tb_song_online_playtubefree"
					+ " GROUP BY song_id_playtubefree";
			Cursor cursor = dbConnection.rawQuery(sql, null);
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							String songId = cursor.getString(cursor.getColumnIndex("song_id_playtubefree"));
							songsId.put(songId, "");
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Errors are logged and the map built so far is returned, so a partly read result can
			// come back without any signal.
			SmartLog.e("Error get all song database: " + ex.toString());
		} finally {
			dbConnection.closeSession();
		}
		return songsId;
	}

	//Get all song by type store
	public ArrayList<Song> selectSongsByTypeStore(int typeStore){
		ArrayList<Song> songs = new ArrayList<Song>();
		try {
			if (!dbConnection.openSession()) return songs;
			SmartLog.d(tag, "selecting songs on playlist");
			String sql = "SELECT * FROM "
					+ "tb_song_online_playtubefree"
					+ " WHERE song_type_store_playtubefree=?"
					+ " GROUP BY song_id_playtubefree"
					+ " ORDER BY song_title_playtubefree COLLATE NOCASE ASC";
			// The int is bound as a string parameter; for example, typeStore 2 is passed as "2"
			// and compared with the stored value of the column.
			Cursor cursor = dbConnection.rawQuery(sql, new String[]{String.valueOf(typeStore)});
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							Song song = convertCursorToRowModelSong(cursor);
							songs.add(song);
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

	//Get all song of an album online by type store
	public ArrayList<Song> getSongByAlbumOnline(int typeStore, String idAlbum){
		ArrayList<Song> songs = new ArrayList<Song>();
		try {
			if (!dbConnection.openSession()) return songs;
			SmartLog.d(tag, "selecting songs on playlist");

			String sql = "SELECT * FROM tb_song_online_playtubefree"
					+ " WHERE song_type_store_playtubefree=?"
					+ " and song_id_album_playtubefree=?"
					+ " GROUP BY song_id_playtubefree"
					+ " ORDER BY song_title_playtubefree COLLATE NOCASE ASC";
			Cursor cursor = dbConnection.rawQuery(sql, new String[]{String.valueOf(typeStore), idAlbum});
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							Song song = convertCursorToRowModelSong(cursor);
							songs.add(song);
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

	//Get all song of an album online
	public ArrayList<Song> getSongByIdAlbumOnline(String idAlbum){
		ArrayList<Song> songs = new ArrayList<Song>();
		try {
			if (!dbConnection.openSession()) return songs;
			SmartLog.d(tag, "selecting songs on playlist");

			String sql = "SELECT * FROM tb_song_online_playtubefree"
					+ " WHERE song_id_album_playtubefree=?"
					+ " GROUP BY song_id_playtubefree"
					+ " ORDER BY song_title_playtubefree COLLATE NOCASE ASC";
			Cursor cursor = dbConnection.rawQuery(sql, new String[]{idAlbum});
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							Song song = convertCursorToRowModelSong(cursor);
							songs.add(song);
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

	//Get all song by artist online by type store
	public ArrayList<Song> getSongByArtistOnline(int typeStore, String idArtist){
		ArrayList<Song> songs = new ArrayList<Song>();
		try {
			if (!dbConnection.openSession()) return songs;
			SmartLog.d(tag, "selecting songs on playlist");

			String sql = "SELECT * FROM tb_song_online_playtubefree"
					+ " WHERE song_type_store_playtubefree=?"
					+ " and song_id_artist_playtubefree=?"
					+ " GROUP BY song_id_playtubefree, song_title_playtubefree"
					+ " ORDER BY song_title_playtubefree COLLATE NOCASE ASC";
			Cursor cursor = dbConnection.rawQuery(sql, new String[]{String.valueOf(typeStore), idArtist});
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							Song song = convertCursorToRowModelSong(cursor);
							songs.add(song);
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

	//Get all song by artist online
	public ArrayList<Song> getSongByIdArtist(String idArtist){
		ArrayList<Song> songs = new ArrayList<Song>();
		try {
			if (!dbConnection.openSession()) return songs;
			SmartLog.d(tag, "selecting songs on playlist");

			String sql = "SELECT * FROM tb_song_online_playtubefree"
					+ " WHERE song_id_artist_playtubefree=?"
					+ " GROUP BY song_id_playtubefree, song_title_playtubefree"
					+ " ORDER BY song_title_playtubefree COLLATE NOCASE ASC";
			Cursor cursor = dbConnection.rawQuery(sql, new String[]{idArtist});
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							Song song = convertCursorToRowModelSong(cursor);
							songs.add(song);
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
	

	//Get Song object from cursor row
	public static Song convertCursorToRowModelSong(Cursor cursor){
		Song rowModelSong = new Song();
		// The database id is read back here, even though convertSongToValues never writes one, so
		// a Song loaded from the table carries the key assigned by the database.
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
		rowModelSong.setLinkShare(cursor.getString(cursor.getColumnIndex("song_link_share_playtubefree")));
		rowModelSong.setDuration(cursor.getInt(cursor.getColumnIndex("song_duration_playtubefree")));
		rowModelSong.setPlayedCount(cursor.getLong(cursor.getColumnIndex("song_played_count_playtubefree")));
		rowModelSong.setPoint(cursor.getLong(cursor.getColumnIndex("song_point_playtubefree")));
		rowModelSong.setDateAdd(cursor.getString(cursor.getColumnIndex("song_date_add_playtubefree")));
		rowModelSong.setDatePlay(cursor.getString(cursor.getColumnIndex("song_date_play_playtubefree")));
		rowModelSong.setUsername(cursor.getString(cursor.getColumnIndex("song_username_playtubefree")));
		rowModelSong.setChannel(cursor.getString(cursor.getColumnIndex("song_channel_playtubefree")));
		rowModelSong.setLevelLike(cursor.getInt(cursor.getColumnIndex("song_level_like_playtubefree")));
		rowModelSong.setTypeSong(cursor.getInt(cursor.getColumnIndex("song_type_song_playtubefree")));
		rowModelSong.setUriPreview(cursor.getString(cursor.getColumnIndex("song_uri_preview_playtubefree")));
		rowModelSong.setDurationPreview(cursor.getInt(cursor.getColumnIndex("song_duration_preview_playtubefree")));
		rowModelSong.setTypeStore(cursor.getInt(cursor.getColumnIndex("song_type_store_playtubefree")));
		rowModelSong.setStatusCached(cursor.getInt(cursor.getColumnIndex("song_is_cached_playtubefree")));
		// The preview flag is stored as a number and read back as true for any value above zero;
		// for example, 1 gives true and 0 gives false.
		rowModelSong.setPreview(cursor.getInt(cursor.getColumnIndex("song_is_preview_playtubefree")) > 0);
		rowModelSong.setIdAlbum(cursor.getString(cursor.getColumnIndex("song_id_album_playtubefree")));
		rowModelSong.setIdArtist(cursor.getString(cursor.getColumnIndex("song_id_artist_playtubefree")));
		rowModelSong.setOption1(cursor.getString(cursor.getColumnIndex("song_option1_playtubefree")));
		rowModelSong.setOption2(cursor.getString(cursor.getColumnIndex("song_option2_playtubefree")));
		rowModelSong.setOption3(cursor.getString(cursor.getColumnIndex("song_option3_playtubefree")));
		return rowModelSong;
	}
	/**
	 *  Convert SongYoutube to song online
	 * */
	public static Song convertSongYoutubeToSong(SongYoutube songYoutube){
		Song songOnline = new Song();
		songOnline.setId(songYoutube.getId());
		songOnline.setSongId(songYoutube.getSongId());
		songOnline.setTitle(songYoutube.getTitle());
		songOnline.setAlbum(songYoutube.getAlbum());
		songOnline.setGenre(songYoutube.getGenre());
		songOnline.setAlbumArt(songYoutube.getAlbumArt());
		songOnline.setArtist(songYoutube.getArtist());
		songOnline.setPlaylistId(songYoutube.getPlaylistId());
		songOnline.setUri(songYoutube.getUri());
		songOnline.setDuration(songYoutube.getDuration());
		songOnline.setArtist(songYoutube.getAuthor());
		songOnline.setUsername(songYoutube.getUsername());
		songOnline.setChannel(songYoutube.getUsername());
		songOnline.setOption1(songYoutube.getOption1());
		songOnline.setOption2(songYoutube.getOption2());
		songOnline.setOption3(songYoutube.getOption3());
		songOnline.setPoint(0L);
		songOnline.setPlayedCount(songYoutube.getPlayedCount());
		songOnline.setDateAdd(songYoutube.getDateAdd());
		// The song type is taken from the YouTube-specific type value, not from a general type
		// field.
		songOnline.setTypeSong(songYoutube.getTypeYoutubeSong());
		return songOnline;
	}

}
