/*
 * Stores app settings as typed key-value pairs in one private SharedPreferences file, reached
 * through a single shared instance. Each getter and setter maps a setting to a fixed literal key
 * and delegates to the generic put and get helpers at the bottom. Those helpers open the file on
 * each call and write with a synchronous commit. When a key was never written, getters return
 * per-setting defaults: 0 for most ints, 1 or 205 for two of them, false or true for booleans, an
 * empty string for text and a United States region. The put, int and string helpers throw
 * NullPointerException until a context has been set, while the boolean getters catch it and return
 * their default.
 */
package com.lannotra.freemusicsong.managementbase;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannotra.freemusicsong.database.datamodel.Region;
import com.lannotra.freemusicsong.utilbase.StringUtility;

public class SharedPreferenceManager {
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	public static SharedPreferenceManager instance = null;

	private Context context;

	/**
	 * Only the first non-null context is kept and later calls ignore their argument; the stored
	 * context stays referenced by the static instance. A null first argument leaves the context
	 * unset until some call supplies one.
	 */
	public static SharedPreferenceManager getInstance(Context context) {
		if (SharedPreferenceManager.instance == null) {
			SharedPreferenceManager.instance = new SharedPreferenceManager();
		}
		if (SharedPreferenceManager.instance.context == null) {
			SharedPreferenceManager.instance.context = context;
		}
		return SharedPreferenceManager.instance;
	}

	/**
	 * Defaults to 205 when nothing has been stored, unlike most int settings, which default to 0.
	 */
	public int getValueOrderNation() {
		return this.getIntValueNation("TUBE_VALUE_ORDER_NATION_PLAYTUBEFREE");
	}
	
	public void setValueOrderNation(int orderNation) {
		this.putIntValue("TUBE_VALUE_ORDER_NATION_PLAYTUBEFREE", orderNation);
	}
	
	public void setIsVideoMusic(Boolean isVideoMusic) {
		this.putBooleanValue("TUBE_VALUE_IS_VIDEO_PLAYTUBEFREE", isVideoMusic);
	}
	
	/**
	 * Defaults to true when never set.
	 */
	public boolean getIsVideoMusic() {
		return this.getBooleanValueTrue("TUBE_VALUE_IS_VIDEO_PLAYTUBEFREE");
	}
	
	public int getValueSortFavoriteVideo() {
		return this.getIntValue("TUBE_VALUE_SORT_FAVORITE_VIDEO_PLAYTUBEFREE");
	}
	
	public void setValueSortFavoriteVideo(int valueSort) {
		this.putIntValue("TUBE_VALUE_SORT_FAVORITE_VIDEO_PLAYTUBEFREE", valueSort);
	}
	
	public int getValueSortFavoriteArtist() {
		return this.getIntValue("TUBE_VALUE_SORT_FAVORITE_ARTIST_PLAYTUBEFREE");
	}
	
	public void setValueSortFavoriteArtist(int valueSort) {
		this.putIntValue("TUBE_VALUE_SORT_FAVORITE_ARTIST_PLAYTUBEFREE", valueSort);
	}
	
	public int getValueSortFavoriteAlbum() {
		return this.getIntValue("TUBE_VALUE_SORT_FAVORITE_ALBUM_PLAYTUBEFREE");
	}
	
	public void setValueSortFavoriteAlbum(int valueSort) {
		this.putIntValue("TUBE_VALUE_SORT_FAVORITE_ALBUM_PLAYTUBEFREE", valueSort);
	}
	
	/**
	 * Unlike the other sort settings, this one defaults to 1 rather than 0.
	 */
	public int getValueSortCacheSong() {
		return this.getIntValueSort("TUBE_VALUE_SORT_CACHED_SONG_PLAYTUBEFREE");
	}
	
	public void setValueSortCacheSong(int valueSort) {
		this.putIntValue("TUBE_VALUE_SORT_CACHED_SONG_PLAYTUBEFREE", valueSort);
	}
	
	public void setValueSortSong(int valueSort) {
		this.putIntValue("VALUE_SORT_SONG_PLAYTUBEFREE", valueSort);
	}
	
	public int getValueSortSong() {
		return this.getIntValue("VALUE_SORT_SONG_PLAYTUBEFREE");
	}
	
	public void setAutoCacheSong(Boolean isCacheSong) {
		this.putBooleanValue("VALUE_AUTO_CACHE_SONG_PLAYTUBEFREE", isCacheSong);
	}
	
	/**
	 * Auto cache defaults to true, while getAutoPlaySong below defaults to false.
	 */
	public boolean getAutoCacheSong() {
		return this.getBooleanValueTrue("VALUE_AUTO_CACHE_SONG_PLAYTUBEFREE");
	}
	
	public void setAutoPlaySong(Boolean isAutoPlaySong) {
		this.putBooleanValue("VALUE_AUTO_PLAY_SONG_PLAYTUBEFREE", isAutoPlaySong);
	}
	
	/**
	 * Defaults to true when never set.
	 */
	public boolean getIsYoutubeSupport() {
		return this.getBooleanValueTrue("TUBE_VALUE_IS_YOUTUBE_SUPPORT_PLAYTUBEFREE");
	}
	
	public void setIsYoutubeSupport(Boolean isYoutubeSupport) {
		this.putBooleanValue("TUBE_VALUE_IS_YOUTUBE_SUPPORT_PLAYTUBEFREE", isYoutubeSupport);
	}
	
	public boolean getAutoPlaySong() {
		return this.getBooleanValue("VALUE_AUTO_PLAY_SONG_PLAYTUBEFREE");
	}
	
	public void setValueShuffle(Boolean valueShuffle) {
		this.putBooleanValue("VALUE_SHUFFLE_PLAYTUBEFREE", valueShuffle);
	}
	
	public boolean getValueShuffle() {
		return this.getBooleanValue("VALUE_SHUFFLE_PLAYTUBEFREE");
	}
	
	public void setValueAutoPlay(Boolean valueAutoPlay) {
		this.putBooleanValue("VALUE_AUTO_PLAY_YOUTUBE_PLAYTUBEFREE", valueAutoPlay);
	}
	
	public boolean getValueAutoPlay() {
		return this.getBooleanValue("VALUE_AUTO_PLAY_YOUTUBE_PLAYTUBEFREE");
	}
	
	public void setFirstChooseTop100(Boolean valueFirstChooseTop100) {
		this.putBooleanValue("VALUE_FIRST_DISPLAY_TOP_100_PLAYTUBEFREE", valueFirstChooseTop100);
	}
	
	public void setFirstChooseTopYoutube(Boolean valueFirstChooseTopYoutube) {
		this.putBooleanValue("VALUE_FIRST_DISPLAY_TOP_YOUTUBE_PLAYTUBEFREE", valueFirstChooseTopYoutube);
	}
	
	public void setValueRepeat(int valueRepeat) {
		this.putIntValue("VALUE_REPEAT_PLAYTUBEFREE", valueRepeat);
	}
	
	public int getValueRepeat() {
		return this.getIntValue("VALUE_REPEAT_PLAYTUBEFREE");
	}
	
	public void setNumberMostListen(int numberMostListen) {
		this.putIntValue("VALUE_NUMBER_MOST_LISTEN_PLAYTUBEFREE", numberMostListen);
	}
	
	public int getNumberMostListen() {
		return this.getIntValue("VALUE_NUMBER_MOST_LISTEN_PLAYTUBEFREE");
	}
	
	public void setValueFirstScanMusic(Boolean firstScanMusic) {
		this.putBooleanValue("FIRST_SCAN_MUSIC_PLAYTUBEFREE", firstScanMusic);
	}
	
	public boolean getValueFirstScanMusic() {
		return this.getBooleanValue("FIRST_SCAN_MUSIC_PLAYTUBEFREE");
	}
	
	public void setValueFirstCreatePlaylist(Boolean firstCreatePlaylist) {
		this.putBooleanValue("FIRST_CREATE_SAMPLE_PLAYLIST_PLAYTUBEFREE", firstCreatePlaylist);
	}
	
	public boolean getValueFirstCreatePlaylist() {
		return this.getBooleanValue("FIRST_CREATE_SAMPLE_PLAYLIST_PLAYTUBEFREE");
	}
	
	/**
	 * setRegion and setRegionYoutubeSupport write the same key, so both getter pairs read and
	 * replace one shared stored value.
	 */
	public void setRegion(Region region) {
		String strRegion = StringUtility.convertRegionObjectToString(region);
		this.putStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_PLAYTUBEFREE", strRegion);
	}
	
	/**
	 * An empty stored string means never set and yields a fresh United States region that is not
	 * written back, so each such call builds a new default object; otherwise StringUtility parses
	 * the stored string.
	 */
	public Region getRegion() {
		Region objRegion;
		String strRegion = this.getStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_PLAYTUBEFREE");
		if (strRegion.equals("")){
			objRegion = new Region("US", "United States", "English","", true);			
			String strRegionX = StringUtility.convertRegionObjectToString(objRegion);
			
		}else{
			objRegion = StringUtility.convertStringToRegionObject(strRegion);
		}
		
		return objRegion;
	}
	
	public void setRegionYoutubeSupport(Region region) {
		String strRegion = StringUtility.convertRegionObjectToString(region);
		this.putStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_PLAYTUBEFREE", strRegion);
	}
	
	/**
	 * Reads the same key as getRegion and applies the same default.
	 */
	public Region getRegionYoutubeSupport() {
		Region objRegion;
		String strRegion = this.getStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_PLAYTUBEFREE");
		if (strRegion.equals("")){
			objRegion = new Region("US", "United States", "English","", true);			
			String strRegionX = StringUtility.convertRegionObjectToString(objRegion);
			
		}else{
			objRegion = StringUtility.convertStringToRegionObject(strRegion);
		}
		
		return objRegion;
	}
	
	public void setValueLastSleepTime(int valueLastSleepTime) {
		this.putIntValue("VALUE_LAST_SET_SLEEP_TIME_PLAYTUBEFREE", valueLastSleepTime);
	}

	public int getValueLastSleepTime() {
		return this.getIntValue("VALUE_LAST_SET_SLEEP_TIME_PLAYTUBEFREE");
	}
	
	public void setLastDateUpdate(int lastDateUpdate){
		this.putIntValue("VALUE_DATE_NEED_UPDATE_PLAYTUBEFREE", lastDateUpdate);
	}
	
	public int getLastDateUpdate(){
		return this.getIntValue("VALUE_DATE_NEED_UPDATE_PLAYTUBEFREE");
	}
	
	public void setDateInstallApp(int dateInstallApp){
		this.putIntValue("VALUE_DATE_INSTALL_PLAYTUBEFREE", dateInstallApp);
	}
	
	public int getDateInstallApp(){
		return this.getIntValue("VALUE_DATE_INSTALL_PLAYTUBEFREE");
	}
	
	public void setDateLastPlay(int dateLastPlay){
		this.putIntValue("VALUE_DATE_LAST_PLAY_PLAYTUBEFREE", dateLastPlay);
	}
	
	public int getDateLastPlay(){
		return this.getIntValue("VALUE_DATE_LAST_PLAY_PLAYTUBEFREE");
	}
	
	public void setQueryServer(String queryServer){
		this.putStringValue("VALUE_QUERY_SERVER_PLAYTUBEFREE", queryServer);
	}
	
	public String getQueryServer(){
		return this.getStringValue("VALUE_QUERY_SERVER_PLAYTUBEFREE");
	}

	/**
	 * All helpers use the same file name and MODE_PRIVATE; renaming the file or any key literal
	 * leaves values already stored on devices unreachable. commit() writes synchronously and its
	 * boolean result is not read.
	 */
	public void putIntValue(String key, int value) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_PLAYTUBEFREE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Returns 0 for a missing key; a key stored with another type makes getInt throw
	 * ClassCastException, which is not caught here.
	 */
	public int getIntValue(String key) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_PLAYTUBEFREE", Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}
	
	/**
	 * Same as getIntValue but with 205 as the missing-key default.
	 */
	public int getIntValueNation(String key) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_PLAYTUBEFREE", Context.MODE_PRIVATE);
		return pref.getInt(key, 205);
	}
	
	/**
	 * Missing-key default is 1.
	 */
	public int getIntValueSort(String key) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_PLAYTUBEFREE", Context.MODE_PRIVATE);
		return pref.getInt(key, 1);
	}

	public void putStringValue(String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_PLAYTUBEFREE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns "" for a missing key, which the region getters treat as not set.
	 */
	public String getStringValue(String key) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_PLAYTUBEFREE", Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}

	/**
	 * putBoolean takes a primitive, so a null Boolean throws NullPointerException on unboxing.
	 */
	public void putBooleanValue(String key, Boolean value) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_PLAYTUBEFREE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Any exception is caught and false returned, including a missing context or a key holding a
	 * non-boolean value, so callers cannot tell a stored false from a failure.
	 */
	public boolean getBooleanValue(String key) {
		boolean valueResult = false;
		try{
			SharedPreferences pref = context.getSharedPreferences(
					"MAIN_REFE_PLAYTUBEFREE", Context.MODE_PRIVATE);
			valueResult = pref.getBoolean(key, false);
			
		}catch (Exception e) { 
			
		}  
		
		return valueResult;
	}
	
	/**
	 * Mirror of getBooleanValue with true as both the missing-key default and the value returned
	 * on an exception.
	 */
	public boolean getBooleanValueTrue(String key) {
		boolean valueResult = true;
		try{
			SharedPreferences pref = context.getSharedPreferences(
					"MAIN_REFE_PLAYTUBEFREE", Context.MODE_PRIVATE);
			valueResult = pref.getBoolean(key, true);
			
		}catch (Exception e) { 
			
		}  
		
		return valueResult;
	}

}
