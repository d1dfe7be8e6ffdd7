package com.lannotra.freemusicsong.managementbase;

import com.lannotra.freemusicsong.configuration.ConstantConfig;
import com.lannotra.freemusicsong.configuration.WebServiceConfig;
import com.lannotra.freemusicsong.database.datamodel.AlbumOnline;
import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.database.datamodel.Genre;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns the answers of ApiManager's requests into model objects. An answer that cannot be read
 * gives what was read before the fault (an empty list, or an empty object).
 */
public class ParserManager {
	private static final String TAG = "ParserManager";

	// iTunes

	/**
	 * Songs of a top list in rank order; type becomes their type store.
	 */
	public static ArrayList<Song> parserItunesSongResponse(String response, int type) {
		// A null idGenre keeps every entry.
		return parserItunesSongResponse(response, type, null);
	}

	/**
	 * Songs of a top list that belong to the genre idGenre (all of them when it is null).
	 */
	public static ArrayList<Song> parserItunesSongResponse(String response, int type, String idGenre) {
		ArrayList<Song> songs = new ArrayList<>();
		try {
			// A missing feed or entry gives an empty list. A missing field inside an entry stops
			// the loop and keeps the songs read before it.
			JSONArray entries = new JSONObject(response).getJSONObject("feed").getJSONArray("entry");
			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				// The category object is required, so an entry without it also stops the reading.
				JSONObject category = entry.getJSONObject("category").getJSONObject("attributes");
				// An entry whose category has no im:id reads as "" and is skipped whenever a genre
				// is asked for.
				if (idGenre != null && !idGenre.equals(category.optString("im:id"))) {
					continue;
				}
				Song song = new Song();
				song.setSongId(getAttribute(entry, "id", "im:id"));
				song.setTitle(getLabel(entry, "im:name"));
				song.setArtist(getLabel(entry, "im:artist"));
				song.setIdArtist(getAttribute(entry, "im:artist", "im:id"));
				// im:collection holds its own im:name object, so the album label is one level
				// further down.
				song.setAlbum(getLabel(entry.getJSONObject("im:collection"), "im:name"));
				song.setIdAlbum(getAttribute(entry, "im:collection", "im:id"));
				song.setGenre(category.optString("label"));
				song.setTypeStore(type);
				songs.add(song);
			}
		} catch (JSONException e) {
			SmartLog.e(TAG, "top songs: " + e.getMessage());
		}
		return songs;
	}

	/**
	 * Top albums in rank order.
	 */
	public static ArrayList<AlbumOnline> parserItunesAlbumResponse(String response) {
		ArrayList<AlbumOnline> albums = new ArrayList<>();
		try {
			JSONArray entries = new JSONObject(response).getJSONObject("feed").getJSONArray("entry");
			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				AlbumOnline album = new AlbumOnline();
				album.setId(getAttribute(entry, "id", "im:id"));
				album.setName(getLabel(entry, "im:name"));
				album.setArtist(getLabel(entry, "im:artist"));
				album.setIdArtist(getAttribute(entry, "im:artist", "im:id"));
				album.setNumberSongs(Integer.parseInt(getLabel(entry, "im:itemCount")));
				album.setGenre(getAttribute(entry, "category", "label"));
				album.setIdGenre(getAttribute(entry, "category", "im:id"));
				albums.add(album);
			}
		} catch (JSONException e) {
			SmartLog.e(TAG, "top albums: " + e.getMessage());
		}
		return albums;
	}

	/**
	 * The songs of an album lookup; they are stored under type store 2 and the album id.
	 */
	public static ArrayList<Song> parserItunesSongInAlbumResponse(String response, String idAlbum) {
		// The album id asked for replaces each track's own collectionId.
		ArrayList<Song> songs = parserItunesTracks(response, 2);
		for (Song song : songs) {
			song.setIdAlbum(idAlbum);
		}
		return songs;
	}

	/**
	 * The songs of an album or artist lookup, stored under type store typeStore and the id as the
	 * album id (isAlbum) or the artist id, the keys the screen reads them back by.
	 */
	public static ArrayList<Song> parserItunesSongRelateResponse(String response, String id, int typeStore,
			boolean isAlbum) {
		// The id asked for overwrites the one read from the track, so the songs are found again
		// under the key the screen asked with.
		ArrayList<Song> songs = parserItunesTracks(response, typeStore);
		for (Song song : songs) {
			if (isAlbum) {
				song.setIdAlbum(id);
			} else {
				song.setIdArtist(id);
			}
		}
		return songs;
	}

	public static ArrayList<Song> parserItunesSongSearchResponse(String response) {
		// Search results use type store 0.
		return parserItunesTracks(response, 0);
	}

	/**
	 * The genres under the music genre.
	 */
	public static ArrayList<Genre> parserGenreItunesResponse(String response) {
		ArrayList<Genre> genres = new ArrayList<>();
		try {
			// The answer is keyed by genre id: the entry "34" is the music genre, and its
			// subgenres map holds one object per genre.
			JSONObject subgenres = new JSONObject(response).getJSONObject("34").getJSONObject("subgenres");
			// The order follows the JSON object's key iteration, not any rank. Subgenres nested
			// deeper are not read.
			for (Iterator<String> keys = subgenres.keys(); keys.hasNext(); ) {
				JSONObject subgenre = subgenres.getJSONObject(keys.next());
				Genre genre = new Genre();
				genre.setId(subgenre.optString("id"));
				genre.setName(subgenre.optString("name"));
				genres.add(genre);
			}
		} catch (JSONException e) {
			SmartLog.e(TAG, "genres: " + e.getMessage());
		}
		return genres;
	}

	/**
	 * The tracks of a search or lookup answer; a lookup's leading album or artist is left out.
	 */
	private static ArrayList<Song> parserItunesTracks(String response, int typeStore) {
		ArrayList<Song> songs = new ArrayList<>();
		try {
			JSONArray results = new JSONObject(response).getJSONArray("results");
			for (int i = 0; i < results.length(); i++) {
				JSONObject track = results.getJSONObject(i);
				// Only results with wrapperType "track" become songs. Other results, such as a
				// lookup's album or artist, are skipped.
				if (track.optString("wrapperType").equals("track")) {
					Song song = new Song();
					song.setSongId(track.optString("trackId"));
					song.setTitle(track.optString("trackName"));
					song.setArtist(track.optString("artistName"));
					song.setIdArtist(track.optString("artistId"));
					song.setAlbum(track.optString("collectionName"));
					song.setIdAlbum(track.optString("collectionId"));
					song.setGenre(track.optString("primaryGenreName"));
					// trackTimeMillis is in milliseconds. A missing value gives 0.
					song.setDuration(track.optInt("trackTimeMillis"));
					song.setTypeStore(typeStore);
					songs.add(song);
				}
			}
		} catch (JSONException e) {
			SmartLog.e(TAG, "songs: " + e.getMessage());
		}
		return songs;
	}

	/**
	 * Each feed field is an object holding a label. A missing field throws and ends the parse; a
	 * missing label gives "".
	 */
	private static String getLabel(JSONObject object, String name) throws JSONException {
		return object.getJSONObject(name).optString("label");
	}

	/**
	 * Reads a value from the field's attributes object. A missing field or attributes object
	 * throws; a missing attribute gives "".
	 */
	private static String getAttribute(JSONObject object, String name, String attribute) throws JSONException {
		return object.getJSONObject(name).getJSONObject("attributes").optString(attribute);
	}

	// YouTube

	/**
	 * The token of the next page, or "" on the last page.
	 */
	public static String parserTokenPageResponse(String response) {
		try {
			// optString gives "" when the key is absent, which marks the last page. A body that is
			// not JSON also gives "".
			return new JSONObject(response).optString("nextPageToken");
		} catch (JSONException e) {
			SmartLog.e(TAG, "page token: " + e.getMessage());
			return "";
		}
	}

	/**
	 * The videos of a search or video list page. The uploader id (the channel id without
	 * ConstantConfig.PREFIX_CHANNEL) goes in playlistId, as the following action reads it.
	 */
	public static ArrayList<SongYoutube> parserYoutubeSongInfoResponse(String response) {
		ArrayList<SongYoutube> songs = new ArrayList<>();
		try {
			JSONArray items = new JSONObject(response).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject snippet = item.getJSONObject("snippet");
				// a search result holds the id in an object, a video list item as a string
				JSONObject idObject = item.optJSONObject("id");
				// Without an id object, the video id is read as a plain string.
				String videoId = idObject != null ? idObject.optString("videoId") : item.optString("id");
				String channelId = snippet.optString("channelId");
				SongYoutube song = new SongYoutube();
				song.setSongId(videoId);
				song.setTitle(snippet.optString("title"));
				song.setAuthor(snippet.optString("channelTitle"));
				song.setUsername(snippet.optString("channelTitle"));
				song.setChannelId(channelId);
				// Only a channel id that starts with the prefix gets a playlist id; any other id
				// leaves it unset.
				if (channelId.startsWith(ConstantConfig.PREFIX_CHANNEL)) {
					song.setPlaylistId(channelId.substring(ConstantConfig.PREFIX_CHANNEL.length()));
				}
				song.setDateAdd(snippet.optString("publishedAt"));
				song.setLiveBroadcast(snippet.optString("liveBroadcastContent"));
				song.setKindYoutube(item.optString("kind"));
				song.setLinkVideo(WebServiceConfig.getVideoLink(videoId));
				// statistics is optional here. When it is absent, the view count is left unset.
				JSONObject statistics = item.optJSONObject("statistics");
				if (statistics != null) {
					song.setNumberView(statistics.optString("viewCount"));
				}
				songs.add(song);
			}
		} catch (JSONException e) {
			SmartLog.e(TAG, "videos: " + e.getMessage());
		}
		return songs;
	}

	/**
	 * The channels of a channel list, in its order.
	 */
	public static ArrayList<ArtistYoutube> parserArtistYoutubeResponse(String response) {
		ArrayList<ArtistYoutube> artists = new ArrayList<>();
		try {
			JSONArray items = new JSONObject(response).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject snippet = item.getJSONObject("snippet");
				// statistics is required here. A channel without it stops the parse, keeping the
				// channels read so far.
				JSONObject statistics = item.getJSONObject("statistics");
				ArtistYoutube artist = new ArtistYoutube();
				// The same id serves as both the artist id and the channel id.
				artist.setArtistId(item.optString("id"));
				artist.setChannelId(item.optString("id"));
				artist.setArtistName(snippet.optString("title"));
				artist.setArtistUsername(snippet.optString("customUrl"));
				// optInt and optLong also read counts sent as numeric strings. They give 0 when a
				// count is absent or unreadable.
				artist.setSubscriberCount(statistics.optInt("subscriberCount"));
				artist.setVideoCount(statistics.optInt("videoCount"));
				// A view count can pass the int range, so it is read as a long.
				artist.setTotalUploadViewCount(statistics.optLong("viewCount"));
				artists.add(artist);
			}
		} catch (JSONException e) {
			SmartLog.e(TAG, "channels: " + e.getMessage());
		}
		return artists;
	}

	/**
	 * The first channel of the answer; an empty ArtistYoutube (empty user name) when none.
	 */
	public static ArtistYoutube parserChannelYoutubResponse(String response) {
		ArrayList<ArtistYoutube> artists = parserArtistYoutubeResponse(response);
		return artists.size() > 0 ? artists.get(0) : new ArtistYoutube();
	}

	// SoundCloud

	/**
	 * The tracks found; each song's uri is the track's stream address.
	 */
	public static ArrayList<Song> parserSoundCloudSongResponse(String response) {
		ArrayList<Song> songs = new ArrayList<>();
		try {
			// This answer is a bare array, not an object.
			JSONArray tracks = new JSONArray(response);
			for (int i = 0; i < tracks.length(); i++) {
				JSONObject track = tracks.getJSONObject(i);
				Song song = new Song();
				song.setSongId(track.optString("id"));
				song.setTitle(track.optString("title"));
				song.setUri(track.optString("stream_url"));
				song.setDuration(track.optInt("duration"));
				// user is required. A track without it stops the parse.
				song.setUsername(track.getJSONObject("user").optString("username"));
				songs.add(song);
			}
		} catch (JSONException e) {
			SmartLog.e(TAG, "tracks: " + e.getMessage());
		}
		return songs;
	}
}
