/*
 * Stand-in for the online services the app calls: the iTunes search/lookup/top-list API, the
 * YouTube Data API (search, most popular videos, channels) and the SoundCloud track search.
 * One small HTTP server on 127.0.0.1 answers them from stubs/catalogue.json, in the JSON shapes
 * that ParserManager reads. A track's stream address names the track on this server; no audio
 * is sent (the tests and the start fake playback through Robolectric's ShadowMediaPlayer).
 */
package com.lannotra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers every request from the catalogue file read once at start and ignores any key or client
 * id parameter, which the real YouTube and SoundCloud APIs require on each request.
 */
public class StubServer {
    private final HttpServer server;
    private final JSONObject catalogue;
    private final String address;

    private StubServer(int port) throws Exception {
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "catalogue.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Starts the server on the port (0: a free one).
     */
    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    /**
     * Base address, e.g. http://127.0.0.1:8765/ (the value for WebServiceConfig.BASE_URL).
     */
    public String address() {
        return address;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer stubServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stand-in server for the online services at " + stubServer.address());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            Object answer = answer(exchange.getRequestURI().getPath().substring(1).split("/"),
                    query(exchange.getRequestURI().getRawQuery()));
            if (answer == null) {
                code = 404;
                body = "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}";
            } else {
                body = answer.toString();
            }
        } catch (IllegalArgumentException e) {
            code = 400;
            body = "{\"error\":{\"code\":400,\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}}";
        } catch (JSONException e) {
            code = 500;
            body = "{\"error\":{\"code\":500}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equal = pair.indexOf('=');
                if (equal > 0) {
                    params.put(pair.substring(0, equal),
                            URLDecoder.decode(pair.substring(equal + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /**
     * The answer for a path and its parameters, or null for an unknown path (404).
     */
    private Object answer(String[] path, Map<String, String> params) throws JSONException {
        String service = path[0] + "/" + (path.length > 1 ? path[1] : "");
        String call = path.length > 2 ? path[2] : "";
        switch (service) {
            case "itunes/lookup":
                // Here the album's or artist's songs are always added after the looked-up item,
                // whatever the entity parameter says, while the real iTunes lookup returns only
                // the looked-up item unless entity asks for its songs.
                return results(lookup(params.get("id"), params.get("country")));
            case "itunes/search":
                // Only songs are searched here, by title and artist name, and any media or entity
                // parameter is ignored, while the real iTunes search covers all media kinds by
                // default.
                return results(search(params.getOrDefault("term", ""), number(params.get("limit"), 50)));
            case "itunes/genres":
                return genres();
            case "soundcloud/tracks":
                return tracksSoundCloud(params.getOrDefault("q", ""), number(params.get("limit"), 10));
            case "youtube/v3":
                if (call.equals("search")) {
                    // Results come most viewed first here and parameters such as order or type are
                    // ignored, while the real YouTube search orders by relevance unless told
                    // otherwise.
                    return page(videos(params.get("q"), params.get("channelId"), null), params, true);
                } else if (call.equals("videos")) {
                    // Any videos call gets the region's list here, ignoring the id and chart
                    // parameters, and the region is matched against each channel's country; the
                    // real videos.list returns the listed videos when id is given.
                    return page(videos(null, null, params.get("regionCode")), params, false);
                } else if (call.equals("channels")) {
                    return channels(params);
                }
                return null;
            default:
                // itunes/{country}/rss/{topsongs|topalbums}/limit={n}[/genre={id}]/json
                if (path[0].equals("itunes") && call.equals("rss") && path.length > 3) {
                    return topList(path);
                }
                return null;
        }
    }

    private static int number(String value, int byDefault) {
        return value == null ? byDefault : Integer.parseInt(value);
    }

    private JSONArray rows(String table) throws JSONException {
        return catalogue.getJSONArray(table);
    }

    private JSONArray find(String table, String id) throws JSONException {
        JSONArray rows = rows(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONArray(i).getString(0).equals(id)) {
                return rows.getJSONArray(i);
            }
        }
        return null;
    }

    /**
     * True when every word of the search text is in the text (case-insensitive).
     */
    private static boolean matches(String search, String text) {
        for (String word : search.toLowerCase().trim().split("\\s+")) {
            if (!text.toLowerCase().contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static boolean inRegion(JSONArray album, String country) throws JSONException {
        return country == null || (" " + album.getString(4) + " ").contains(" " + country.toUpperCase() + " ");
    }

    private JSONObject results(List<JSONObject> list) throws JSONException {
        return new JSONObject().put("resultCount", list.size()).put("results", new JSONArray(list));
    }

    private List<JSONArray> list(String table) throws JSONException {
        List<JSONArray> list = new ArrayList<>();
        for (int i = 0; i < rows(table).length(); i++) {
            list.add(rows(table).getJSONArray(i));
        }
        return list;
    }

    private String artistName(JSONArray album) throws JSONException {
        return find("artists", album.getString(2)).getString(1);
    }

    // iTunes

    private JSONObject artist(String artistId) throws JSONException {
        return new JSONObject().put("wrapperType", "artist").put("artistType", "Artist")
                .put("artistId", Long.parseLong(artistId)).put("artistName", find("artists", artistId).getString(1));
    }

    private JSONObject item(String wrapperType, JSONArray album) throws JSONException {
        return new JSONObject().put("wrapperType", wrapperType)
                .put("artistId", Long.parseLong(album.getString(2))).put("artistName", artistName(album))
                .put("collectionId", Long.parseLong(album.getString(0))).put("collectionName", album.getString(1))
                .put("primaryGenreName", find("genres", album.getString(3)).getString(1));
    }

    private int trackCount(JSONArray album) throws JSONException {
        int count = 0;
        for (JSONArray song : list("songs")) {
            if (song.getString(2).equals(album.getString(0))) {
                count++;
            }
        }
        return count;
    }

    private JSONObject collection(JSONArray album) throws JSONException {
        return item("collection", album).put("collectionType", "Album").put("trackCount", trackCount(album));
    }

    private JSONObject track(JSONArray song) throws JSONException {
        return item("track", find("albums", song.getString(2))).put("kind", "song")
                .put("trackId", Long.parseLong(song.getString(0))).put("trackName", song.getString(1))
                .put("trackTimeMillis", song.getLong(3) * 1000);
    }

    /**
     * An album (in the country's store) with its songs, or an artist with the songs of theirs in
     * that store; nothing for an unknown id.
     */
    private List<JSONObject> lookup(String id, String country) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray found = find("albums", id);
        if (found != null && inRegion(found, country)) {
            list.add(collection(found));
            for (JSONArray song : list("songs")) {
                if (song.getString(2).equals(id)) {
                    list.add(track(song));
                }
            }
        } else if (find("artists", id) != null) {
            list.add(artist(id));
            for (JSONArray album : list("albums")) {
                if (album.getString(2).equals(id) && inRegion(album, country)) {
                    for (JSONArray song : list("songs")) {
                        if (song.getString(2).equals(album.getString(0))) {
                            list.add(track(song));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Songs whose title and artist hold every word of the term.
     */
    private List<JSONObject> search(String term, int limit) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONArray song : list("songs")) {
            if (list.size() < limit && matches(term, song.getString(1) + " "
                    + artistName(find("albums", song.getString(2))))) {
                list.add(track(song));
            }
        }
        return list;
    }

    private static JSONObject label(Object value) throws JSONException {
        return new JSONObject().put("label", String.valueOf(value));
    }

    private static JSONObject attributes(JSONObject attributes) throws JSONException {
        return new JSONObject().put("attributes", attributes);
    }

    /**
     * The country's chart of songs or albums in rank order, kept to one genre when asked.
     */
    private JSONObject topList(String[] path) throws JSONException {
        boolean albums = path[3].equals("topalbums");
        if (!albums && !path[3].equals("topsongs")) {
            return null;
        }
        int limit = 100;
        String genre = null;
        for (int i = 4; i < path.length; i++) {
            if (path[i].startsWith("limit=")) {
                limit = Integer.parseInt(path[i].substring(6));
            } else if (path[i].startsWith("genre=")) {
                genre = path[i].substring(6);
            }
        }
        JSONArray entries = new JSONArray();
        JSONObject chart = catalogue.getJSONObject("charts").optJSONObject(path[1].toUpperCase());
        JSONArray ids = chart == null ? new JSONArray() : chart.getJSONArray(albums ? "albums" : "songs");
        for (int i = 0; i < ids.length() && entries.length() < limit; i++) {
            JSONArray song = albums ? null : find("songs", ids.getString(i));
            JSONArray album = find("albums", albums ? ids.getString(i) : song.getString(2));
            if (genre != null && !genre.equals(album.getString(3))) {
                continue;
            }
            JSONArray row = albums ? album : song;
            JSONObject entry = new JSONObject()
                    .put("id", attributes(new JSONObject().put("im:id", row.getString(0))))
                    .put("im:name", label(row.getString(1)))
                    .put("im:artist", label(artistName(album)).put("attributes",
                            new JSONObject().put("im:id", album.getString(2))))
                    .put("category", attributes(new JSONObject().put("im:id", album.getString(3))
                            .put("label", find("genres", album.getString(3)).getString(1))));
            if (albums) {
                entry.put("im:itemCount", label(trackCount(album)));
            } else {
                entry.put("im:collection", attributes(new JSONObject().put("im:id", album.getString(0)))
                        .put("im:name", label(album.getString(1))));
            }
            entries.put(entry);
        }
        return new JSONObject().put("feed", new JSONObject().put("entry", entries));
    }

    private JSONObject genres() throws JSONException {
        JSONObject subgenres = new JSONObject();
        for (JSONArray genre : list("genres")) {
            subgenres.put(genre.getString(0), new JSONObject().put("id", genre.getString(0))
                    .put("name", genre.getString(1)));
        }
        return new JSONObject().put("34", new JSONObject().put("id", "34").put("name", "Music")
                .put("subgenres", subgenres));
    }

    // YouTube

    /**
     * Videos matching every given filter (search words over title and channel title, channel,
     * channel's country), most viewed first.
     */
    private List<JSONArray> videos(String search, String channelId, String region) throws JSONException {
        List<JSONArray> list = new ArrayList<>();
        for (JSONArray video : list("videos")) {
            JSONArray channel = find("channels", video.getString(2));
            if ((search == null || matches(search, video.getString(1) + " " + channel.getString(2)))
                    && (channelId == null || channelId.equals(channel.getString(0)))
                    && (region == null || region.equalsIgnoreCase(channel.getString(3)))) {
                list.add(video);
            }
        }
        list.sort((first, second) -> Long.compare(second.optLong(3), first.optLong(3)));
        return list;
    }

    private static String pageToken(int offset) {
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("offset=" + offset).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One page of maxResults videos from the offset that pageToken encodes; nextPageToken only
     * while more follow. A token this server did not give is refused (400).
     */
    private JSONObject page(List<JSONArray> videos, Map<String, String> params, boolean search)
            throws JSONException {
        int offset = 0;
        String token = params.get("pageToken");
        if (token != null && !token.isEmpty()) {
            String decoded = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            if (!decoded.startsWith("offset=")) {
                throw new IllegalArgumentException("Invalid page token");
            }
            offset = Integer.parseInt(decoded.substring(7));
        }
        int maxResults = number(params.get("maxResults"), 5);
        JSONArray items = new JSONArray();
        for (int i = offset; i < videos.size() && i < offset + maxResults; i++) {
            JSONArray video = videos.get(i);
            JSONObject snippet = new JSONObject().put("publishedAt", video.getString(4))
                    .put("channelId", video.getString(2)).put("title", video.getString(1))
                    .put("channelTitle", find("channels", video.getString(2)).getString(2))
                    .put("liveBroadcastContent", "none");
            if (search) {
                items.put(new JSONObject().put("kind", "youtube#searchResult").put("id", new JSONObject()
                        .put("kind", "youtube#video").put("videoId", video.getString(0))).put("snippet", snippet));
            } else {
                items.put(new JSONObject().put("kind", "youtube#video").put("id", video.getString(0))
                        .put("snippet", snippet).put("statistics",
                                new JSONObject().put("viewCount", String.valueOf(video.getLong(3)))));
            }
        }
        JSONObject page = new JSONObject().put("items", items);
        if (offset + maxResults < videos.size()) {
            page.put("nextPageToken", pageToken(offset + maxResults));
        }
        return page;
    }

    /**
     * Channels by id or user name, or a country's most subscribed channels (largest first).
     */
    private JSONObject channels(Map<String, String> params) throws JSONException {
        List<JSONArray> list = new ArrayList<>();
        for (JSONArray channel : list("channels")) {
            if (channel.getString(0).equals(params.get("id"))
                    || channel.getString(1).equalsIgnoreCase(params.get("forUsername"))
                    || ("mostSubscribed".equals(params.get("chart"))
                    && channel.getString(3).equalsIgnoreCase(params.get("regionCode")))) {
                list.add(channel);
            }
        }
        list.sort((first, second) -> Long.compare(second.optLong(4), first.optLong(4)));
        JSONArray items = new JSONArray();
        for (JSONArray channel : list) {
            List<JSONArray> videos = videos(null, channel.getString(0), null);
            long views = 0;
            for (JSONArray video : videos) {
                views += video.getLong(3);
            }
            items.put(new JSONObject().put("kind", "youtube#channel").put("id", channel.getString(0))
                    .put("snippet", new JSONObject().put("title", channel.getString(2))
                            .put("customUrl", channel.getString(1)).put("country", channel.getString(3)))
                    .put("statistics", new JSONObject().put("viewCount", String.valueOf(views))
                            .put("subscriberCount", String.valueOf(channel.getLong(4)))
                            .put("videoCount", String.valueOf(videos.size()))));
        }
        return new JSONObject().put("items", items);
    }

    // SoundCloud

    /**
     * Streamable tracks whose title and user name hold every word of the search text.
     */
    private JSONArray tracksSoundCloud(String search, int limit) throws JSONException {
        JSONArray tracks = new JSONArray();
        for (JSONArray song : list("songs")) {
            String artistName = artistName(find("albums", song.getString(2)));
            if (song.getInt(4) == 1 && tracks.length() < limit
                    && matches(search, song.getString(1) + " " + artistName)) {
                tracks.put(new JSONObject().put("kind", "track").put("id", Long.parseLong(song.getString(0)))
                        .put("title", song.getString(1)).put("duration", song.getLong(3) * 1000)
                        .put("streamable", true).put("stream_url", address + "stream/" + song.getString(0))
                        .put("user", new JSONObject().put("username", artistName)));
            }
        }
        return tracks;
    }
}
