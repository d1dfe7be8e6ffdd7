/*
 * Reads audio genres and their member songs from the external MediaStore, turns cursor rows into
 * Song and Genre models, and deletes songs or genres from it. scanGenreOnDevice walks the genre
 * table and calls getSongListOfGenre for each genre. It uses those songs to count them, sum their
 * durations and copy details of the first one by title. Both readers catch exceptions, log them
 * and return what they built so far, sorted. The playback and repeat codes and positions are
 * public static and not final, so any caller can read or reassign them.
 */
package com.lannotra.freemusicsong.managementbase;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.database.datamodel.Genre;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.utilbase.SmartLog;
import com.lannotra.freemusicsong.utilbase.StringUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MediaManager {
	public static String TAG = "MediaManager";
	
	/**
	 * Play state codes 0 to 3; the repeat codes below reuse 0 to 2 with a different meaning, so
	 * compare against the named field rather than the number.
	 */
	public static int STATUS_PLAY_SONG = 0;
	public static int STATUS_PAUSE_SONG = 1;
	public static int STATUS_RESUME_SONG = 2;
	public static int STATUS_STOP_SONG = 3;

	public static int STATUS_REPEAT_NONE = 0;
	public static int STATUS_REPEAT_ALL = 1;
	public static int STATUS_REPEAT_ONE = 2;
	public static boolean STATUS_SHUFFLE_ON = true;
	public static boolean STATUS_SHUFFLE_OFF = false;
	public static boolean FIRST_INSERT_SONG_PLAYLIST = false;
	public static boolean FIRST_INSERT_ALL_SONG = false;

	public static boolean PLAY_SONG_FAIL = false;
	
	public static String[] GENRE_SONG_IGNORE = {"Audiobook", "Books & Spoken", "Spoken & Audio"};

	public static int playbackPosition = 0;
	public static int currentPosition = 0;
	
	public static Uri GENRES_URI = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
	
	
	public static Uri MUSIC_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

	/**
	 * Returns the music-flagged members of one genre, sorted by title ignoring case; the list is
	 * empty when the query fails or no row qualifies.
	 */
	public static ArrayList<Song> getSongListOfGenre(Context context, long genreID) {
		ArrayList<Song> listSong = new ArrayList<Song>();		
		Cursor cursor = null;
	    try {
	        Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external",genreID);
	        // The column order fixes the indices read below: 1 artist, 2 title, 3 file path, 5
	        // duration, 6 album, 7 date added.
	        String[] projection = {MediaStore.Audio.Media._ID,
	        MediaStore.Audio.Media.ARTIST,
	        MediaStore.Audio.Media.TITLE,
	        MediaStore.Audio.Media.DATA,
	        MediaStore.Audio.Media.DISPLAY_NAME,
	        MediaStore.Audio.Media.DURATION,
	        MediaStore.Audio.Media.ALBUM,
	        MediaStore.Audio.Media.DATE_ADDED};
	        
	        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
	        cursor = context.getContentResolver().query(uri, projection, selection, null, null);
	        if (cursor != null) {
	           while (cursor.moveToNext()) {
                	// Rows are skipped if the trimmed artist is "<unknown>" in any case, or if
                	// album, duration, title or artist is empty. A null column makes trim() throw,
                	// which ends the whole scan through the catch below, keeping the songs
                	// gathered so far.
                	if (cursor.getString(1).trim().equalsIgnoreCase("<unknown>")){
                		//Do Nothing;
                	}else if (StringUtility.isEmpty(cursor.getString(6).trim()) || StringUtility.isEmpty(cursor.getString(5).trim()) 
                			|| StringUtility.isEmpty(cursor.getString(2).trim()) || StringUtility.isEmpty(cursor.getString(1).trim())){
                		//DO nothing
                	}else{
                		Song rowModelSong = new Song();
                		rowModelSong.setPlaylistId("0");
                		
                		String artist = cursor.getString(1).trim();               		
                		rowModelSong.setArtist(artist);
                		
                		String title = cursor.getString(2).trim();
                		rowModelSong.setTitle(title);
                		
		                String uriMusic = cursor.getString(3).trim();        
		                rowModelSong.setUri(uriMusic);
		                
		                // MediaStore duration is in milliseconds; integer division truncates to
		                // whole seconds, so 215999 becomes 215. A non-numeric value throws and
		                // ends the scan.
		                int duration = Integer.valueOf(cursor.getString(5).trim())/1000;
		                rowModelSong.setDuration(duration);
		                
		                String album = cursor.getString(6).trim();              
		                rowModelSong.setAlbum(album);               
		                
		                // DATE_ADDED holds seconds since the epoch; its text form goes to
		                // StringUtility to build the stored date string.
		                String dateAdd = StringUtility.getDateFromTimestamp(cursor.getString(7).trim());
		                rowModelSong.setDateAdd(dateAdd);
		                
		                String songID = StringUtility.createSongID(rowModelSong);
		                rowModelSong.setSongId(songID);
		                rowModelSong.setTypeSong(1);
                		listSong.add(rowModelSong);
                	}
                }
            }	        
	    }catch (Exception e) {  
	    	 SmartLog.e(context.getString(R.string.msg_exception_all));
	    	 SmartLog.e(TAG, "getSongListOfGenre() - Genre: "+genreID+", number songs insert:0");
	    } finally {
	    	if (cursor != null) cursor.close();
	    }   
	    
	    // Sorting runs after the cursor is closed, so even a partial list from a failed scan comes
	    // back ordered; Collections.sort is stable, so titles equal ignoring case keep cursor
	    // order.
	    Collections.sort(listSong, new Comparator<Song>(){
	         public int compare(Song s1, Song s2) {
	             return s1.getTitle().compareToIgnoreCase(s2.getTitle());
	         }
	    });   
	    return listSong;
	}
	 
	/**
	 * Builds one Genre per genre row that has a non-empty id and name and at least one qualifying
	 * song; a null context gives an empty list.
	 */
	public static ArrayList<Genre> scanGenreOnDevice(Context context) {
		ArrayList<Genre> listGenre = new ArrayList<Genre>();
		long genreID = 0;
		Cursor cursor = null;
		try {
		    if (context != null)
		    {
		        Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
		        String[] projection = {MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME};
		        // A null cursor makes moveToNext throw; the catch logs a message and the method
		        // returns the genres added so far.
		        cursor = context.getContentResolver().query(uri, projection, null, null, null);
		        while (cursor.moveToNext()) {
		            if (!StringUtility.isEmpty(cursor.getString(0).trim())){
		            	if (!StringUtility.isEmpty(cursor.getString(1).trim())){
		            		Genre rowModelGenre = new Genre();

			                genreID = cursor.getLong(0);
			                rowModelGenre.setId(String.valueOf(genreID).trim());
			                
			                String genreName = cursor.getString(1).trim();
			                rowModelGenre.setName(genreName);              
			                
			                // Each genre costs one more MediaStore query, for its members.
			                ArrayList<Song> listSongs = getSongListOfGenre(context, genreID);
			                int totalDuration = 0;
			                if (listSongs.size() > 0){
			                	rowModelGenre.setNumberSongs(listSongs.size());
			                		
			                	 for (Song rowModelSong : listSongs) {
			                		 // Durations are whole seconds, so songs of 180 and 240 give a
			                		 // total of 420.
			                		 totalDuration = totalDuration + rowModelSong.getDuration();
			                	 }
			                		
			                	 rowModelGenre.setTotalDuration(totalDuration);
			                		
			                	 // Index 0 is the first song by title because getSongListOfGenre
			                	 // sorts before returning.
			                	 Song songFirst = listSongs.get(0);
					             rowModelGenre.setAlbumArt(songFirst.getAlbumArt());
					             rowModelGenre.setUriFirstSong(songFirst.getUri());
					             rowModelGenre.setDateAdd(songFirst.getDateAdd());                		
					             listGenre.add(rowModelGenre);
		                	 }
		            	}
		            }
		        }
		    }
		}catch (Exception e) {  		
			SmartLog.e(context.getString(R.string.msg_read_genre_fail));
		} finally {
			if (cursor != null) cursor.close();
		}
		
		// Genres are ordered by name ignoring case, matching the title order used for songs.
		Collections.sort(listGenre, new Comparator<Genre>(){
	         public int compare(Genre s1, Genre s2) {
	             return s1.getName().compareToIgnoreCase(s2.getName());
	         }
	    });
		
	    return listGenre;
	}
	
	/**
	 * Removes the MediaStore rows whose file path column equals the song's uri, then deletes the
	 * file at that path. Returns -1 only when an exception is thrown. The deleted row count and
	 * the boolean from File.delete are not read, so 1 does not prove anything was removed.
	 */
	public static int deleteSongInMediaStore(Context context, Song rowModelSong){//return 1: success, -1 fail
		int resultDeleteFile = 1;
		try{
			String songuri = rowModelSong.getUri();	
			
			ContentResolver contentResolver = context.getContentResolver();
			String where = MediaStore.MediaColumns.DATA + "=?";
			String[] selectionArgs = new String[] { songuri };
			contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, selectionArgs);
			
			File file = new File(rowModelSong.getUri());	
			file.delete();
			
		}catch (Exception e) {  		
			resultDeleteFile = -1;
		} 
		
		return resultDeleteFile;

	}
	
	/**
	 * Deletes the genre row whose _ID equals the genre's id; returns -1 only on an exception and 1
	 * otherwise, whatever number of rows was removed.
	 */
	public static int deleteGenreInMediaStore(Context context, Genre rowModelGenre){//return 1: success, -1 fail
		int result = 1;
		try{
			String genreId = rowModelGenre.getId();	
			
			ContentResolver contentResolver = context.getContentResolver();
			String where = MediaStore.MediaColumns._ID + "=?";
			String[] selectionArgs = new String[] { genreId };
			contentResolver.delete(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, where, selectionArgs);
			
		}catch (Exception e) {  		
			result = -1;
		} 
		
		
		return result;

	}
	
}
