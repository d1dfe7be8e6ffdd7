package com.lannotra.freemusicsong.managementbase;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.lannotra.freemusicsong.configuration.ConstantConfig;
import com.lannotra.freemusicsong.configuration.WebServiceConfig;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests to the online services (iTunes, YouTube Data, SoundCloud) under
 * WebServiceConfig.BASE_URL. Each request runs off the main thread and answers its callback on
 * the main thread.
 */
public class ApiManager {
	private static final String TAG = "ApiManager";

	/**
	 * Videos in one page of a YouTube list.
	 */
	private static final int NUMBER_VIDEOS_PAGE = 10;

	/**
	 * The number of entries in an iTunes top list; topListItunes puts it in the path as limit=100.
	 */
	private static final int NUMBER_TOP_ITUNES = 100;

	// iTunes

	/**
	 * Top songs of the stored region.
	 */
	public static void requestTopMusicItunes(Context context, IApiCallback callback) {
		// For the region id US: BASE_URL + "itunes/us/rss/topsongs/limit=100/json".
		request(topListItunes(getRegionId(context), "topsongs") + "/json", callback);
	}

	/**
	 * Top songs of one genre in the stored region.
	 */
	public static void requestTopMusicGenreItunes(Context context, String idGenre, IApiCallback callback) {
		// The genre goes in the path before /json: .../topsongs/limit=100/genre=<id>/json.
		request(topListItunes(getRegionId(context), "topsongs") + "/genre=" + Uri.encode(idGenre) + "/json",
				callback);
	}

	/**
	 * Top albums of a region.
	 */
	public static void requestTopAlbumItunes(Context context, String idNation, IApiCallback callback) {
		request(topListItunes(idNation, "topalbums") + "/json", callback);
	}

	/**
	 * The album and its songs, as sold in the region's store.
	 */
	public static void requestSongInAlbumItunes(Context context, String idAlbum, String idNation,
			IApiCallback callback) {
		// The region is lowercased here, as topListItunes does for the path.
		request(WebServiceConfig.BASE_URL + "itunes/lookup?entity=song&id=" + Uri.encode(idAlbum)
				+ "&country=" + Uri.encode(idNation.toLowerCase()), callback);
	}

	/**
	 * The songs of an album or of an artist (id is either).
	 */
	public static void requestSongRelateAlbumItunes(Context context, String id, IApiCallback callback) {
		request(WebServiceConfig.BASE_URL + "itunes/lookup?entity=song&id=" + Uri.encode(id), callback);
	}

	/**
	 * Songs whose title and artist hold the words of the query (the app searches songs only).
	 */
	public static void requestSearchItunes(Context context, String query, boolean isAlbum, IApiCallback callback) {
		// limit=50: one answer holds at most 50 songs.
		request(WebServiceConfig.BASE_URL + "itunes/search?limit=50&entity=song&term=" + Uri.encode(query),
				callback);
	}

	/**
	 * The music genres.
	 */
	public static void requestGenreItunes(Context context, IApiCallback callback) {
		request(WebServiceConfig.BASE_URL + "itunes/genres?id=34", callback);
	}

	// YouTube

	/**
	 * One page of videos: type 3 lists the channel's videos, any other type searches for the
	 * query. An empty pageToken asks for the first page; after the first page (startIndex > 0)
	 * it means the last page was read, so the answer is an empty page and nothing is requested.
	 */
	public static void requestSongFromYoutube(Context context, int type, String pageToken, String channelId,
			final IApiCallback callback, String query, int startIndex) {
		// pageToken must not be null, because equals is called on it.
		if (pageToken.equals("") && startIndex > 0) {
			// Posted rather than called, so the callback runs after this method returns, as it
			// does for a real request.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// An empty items array has the same shape as a list answer, so the caller
					// handles it like any other page.
					callback.responseSuccess("{\"items\":[]}");
				}
			});
			return;
		}
		String url = WebServiceConfig.BASE_URL + "youtube/v3/search?part=snippet&type=video&order=viewCount"
				+ "&maxResults=" + NUMBER_VIDEOS_PAGE + "&pageToken=" + Uri.encode(pageToken);
		if (type == 3) {
			url += "&channelId=" + Uri.encode(channelId);
		} else {
			url += "&q=" + Uri.encode(query);
		}
		request(url, callback);
	}

	/**
	 * One page of the most popular videos of a region.
	 */
	public static void requestTopVideoYoutube(Context context, String idNation, String pageToken,
			IApiCallback callback) {
		request(WebServiceConfig.BASE_URL + "youtube/v3/videos?part=snippet,statistics&chart=mostPopular"
				+ "&maxResults=" + NUMBER_VIDEOS_PAGE + "&regionCode=" + Uri.encode(idNation)
				+ "&pageToken=" + Uri.encode(pageToken), callback);
	}

	/**
	 * A channel, by its id (ConstantConfig.PREFIX_CHANNEL + uploader id) or else by user name.
	 */
	public static void requestUserFromYoutube(Context context, IApiCallback callback, String channelId) {
		// Any id without the prefix is taken as a user name.
		String key = channelId.startsWith(ConstantConfig.PREFIX_CHANNEL) ? "&id=" : "&forUsername=";
		request(WebServiceConfig.BASE_URL + "youtube/v3/channels?part=snippet,statistics" + key
				+ Uri.encode(channelId), callback);
	}

	/**
	 * The most subscribed channels of a region.
	 */
	public static void requestTopArtistYoutube(Context context, String idNation, IApiCallback callback) {
		request(WebServiceConfig.BASE_URL + "youtube/v3/channels?part=snippet,statistics&chart=mostSubscribed"
				+ "&regionCode=" + Uri.encode(idNation), callback);
	}

	// SoundCloud

	/**
	 * Tracks whose title and user hold the words of the query; each has a stream address.
	 */
	public static void requestSoundCloud(Context context, String query, IApiCallback callback) {
		request(WebServiceConfig.BASE_URL + "soundcloud/tracks?limit=10&q=" + Uri.encode(query), callback);
	}

	private static String getRegionId(Context context) {
		return SharedPreferenceManager.getInstance(context).getRegion().getId();
	}

	private static String topListItunes(String idNation, String list) {
		// The region id is lowercased for the path: "US" gives
		// .../itunes/us/rss/topsongs/limit=100.
		return WebServiceConfig.BASE_URL + "itunes/" + Uri.encode(idNation.toLowerCase()) + "/rss/" + list
				+ "/limit=" + NUMBER_TOP_ITUNES;
	}

	private static void request(String url, IApiCallback callback) {
		// THREAD_POOL_EXECUTOR lets requests run side by side; a plain execute would run them one
		// at a time.
		new RequestTask(url, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * GET in the background; the body of a 200 answer goes to responseSuccess, anything else to
	 * responseFailWithCode.
	 */
	private static class RequestTask extends AsyncTask<Void, Void, String> {
		private final String url;
		private final IApiCallback callback;
		/**
		 * -1 marks a request that got no HTTP answer, because the connection or the read failed.
		 */
		private int code = -1;

		RequestTask(String url, IApiCallback callback) {
			this.url = url;
			this.callback = callback;
		}

		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				// getResponseCode opens the connection; an I/O failure here ends in the catch with
				// code -1.
				code = connection.getResponseCode();
				// Any other code, other 2xx codes included, gives a null body and goes to
				// responseFailWithCode.
				if (code != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream input = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the body; each pass writes only the bytes that
				// were read.
				for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
					body.write(buffer, 0, read);
				}
				input.close();
				// The body is decoded as UTF-8 whatever charset the answer declares.
				return body.toString("UTF-8");
			} catch (IOException e) {
				// A code read before the failure is dropped, so a failed body read reports -1.
				code = -1;
				SmartLog.e(TAG, "request failed: " + url + " " + e);
				return null;
			} finally {
				if (connection != null) {
					// This runs on every path, including the early return and failures.
					connection.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(String response) {
			// A null from any path counts as a failure; an empty 200 body still counts as a
			// success.
			if (response != null) {
				callback.responseSuccess(response);
			} else {
				callback.responseFailWithCode(code);
			}
		}
	}
}
