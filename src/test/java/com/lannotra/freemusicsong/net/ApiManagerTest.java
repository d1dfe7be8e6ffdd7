/*
 * Sends each ApiManager request through answer, which blocks the test thread and drains the
 * Robolectric main looper until the IApiCallback reports. The raw response text then goes to the
 * matching ParserManager method, and the test checks the model fields it yields. The app, server
 * and DEAD_SERVER used here are inherited from ScreenTestSupport. The tests cover iTunes lists and
 * lookups, paging a YouTube channel's videos through page tokens, channel lookup by id or user
 * name, a SoundCloud search and the failure paths, where answer returns "fail" followed by the
 * error code.
 */
package com.lannotra.freemusicsong.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannotra.freemusicsong.configuration.WebServiceConfig;
import com.lannotra.freemusicsong.database.datamodel.AlbumOnline;
import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.database.datamodel.Genre;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.managementbase.ApiManager;
import com.lannotra.freemusicsong.managementbase.IApiCallback;
import com.lannotra.freemusicsong.managementbase.ParserManager;
import com.lannotra.freemusicsong.screen.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ApiManager's requests against the stand-in server, read by ParserManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest extends ScreenTestSupport {
    /**
     * Channel id passed to requestSongFromYoutube twice, as the channel to list and as its last
     * argument; the channel test expects each video's playlist id to be this id without its first
     * two characters.
     */
    private static final String NOVA_LANE = "UCnovaLaneOfficial000001";

    /**
     * Lets each test pass an ApiManager call as a lambda that only lacks the callback.
     */
    private interface Request {
        void send(IApiCallback callback);
    }

    /**
     * Sends the request and runs the main looper until the callback came: the answer, or
     * "fail CODE".
     */
    private static String answer(Request request) throws InterruptedException {
        // A one-element array lets the anonymous callback store a value that this method reads
        // afterwards; a captured local variable would have to be effectively final.
        final String[] result = new String[1];
        request.send(new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                result[0] = response;
            }

            @Override
            public void responseFailWithCode(int errorCode) {
                result[0] = "fail " + errorCode;
            }
        });
        // Polls at most 1000 times at 10 ms each, about ten seconds, and idles the main looper
        // each round so that callbacks posted to it can run; if no callback ever fires, null is
        // returned.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    /**
     * An empty token asks for the first page; startIndex goes 0 for the first page, then 10 after
     * a 10-video page, and 12 is past the channel's last video.
     */
    private String channelPage(String token, int startIndex) throws InterruptedException {
        return answer(c -> ApiManager.requestSongFromYoutube(app, 3, token, NOVA_LANE, c, NOVA_LANE, startIndex));
    }

    @Test
    public void itunesAnswersBecomeModelsWithTheirTypeStoreAndKeys() throws Exception {
        // The second parser argument comes back as each song's store type, so these top songs
        // carry type 1.
        String top = answer(c -> ApiManager.requestTopMusicItunes(app, c));
        Song first = ParserManager.parserItunesSongResponse(top, 1).get(0);
        assertEquals(Arrays.asList("7011", "Paper Moons - Reprise", "Nova Lane", "501", "Paper Moons", "602", "Pop"),
                Arrays.asList(first.getSongId(), first.getTitle(), first.getArtist(), first.getIdArtist(),
                        first.getAlbum(), first.getIdAlbum(), first.getGenre()));
        assertEquals(1, first.getTypeStore());
        // a genre keeps only its songs
        for (Song song : ParserManager.parserItunesSongResponse(top, 1, "21")) {
            assertEquals("Rock", song.getGenre());
        }

        // Top albums of the "US" store, parsed into AlbumOnline models.
        AlbumOnline album = ParserManager.parserItunesAlbumResponse(
                answer(c -> ApiManager.requestTopAlbumItunes(app, "US", c))).get(0);
        assertEquals(Arrays.asList("603", "Rust and Thunder", "The Copper Kites", "502", "Rock", "21"), Arrays.asList(
                album.getId(), album.getName(), album.getArtist(), album.getIdArtist(), album.getGenre(), album.getIdGenre()));
        // Six songs, the same count the lookup of album 603 returns below.
        assertEquals(6, album.getNumberSongs());

        // a lookup's leading album or artist is no song; songs get the key they are read back by
        ArrayList<Song> inAlbum = ParserManager.parserItunesSongInAlbumResponse(
                answer(c -> ApiManager.requestSongInAlbumItunes(app, "603", "us", c)), "603");
        assertEquals(6, inAlbum.size());
        // This parser takes no store-type argument and sets type 2 itself.
        assertEquals(Arrays.asList("603", 2, 159000), Arrays.asList(inAlbum.get(0).getIdAlbum(),
                inAlbum.get(0).getTypeStore(), inAlbum.get(0).getDuration()));
        // The same request by artist id or by album id: the boolean chooses which field the id
        // fills (false for artist, true for album), and the integer becomes the store type, 6 or
        // 7.
        Song byArtist = ParserManager.parserItunesSongRelateResponse(
                answer(c -> ApiManager.requestSongRelateAlbumItunes(app, "501", c)), "501", 6, false).get(0);
        assertEquals(Arrays.asList("501", 6), Arrays.asList(byArtist.getIdArtist(), byArtist.getTypeStore()));
        Song byAlbum = ParserManager.parserItunesSongRelateResponse(
                answer(c -> ApiManager.requestSongRelateAlbumItunes(app, "604", c)), "604", 7, true).get(0);
        assertEquals(Arrays.asList("604", 7), Arrays.asList(byAlbum.getIdAlbum(), byAlbum.getTypeStore()));
        Song found = ParserManager.parserItunesSongSearchResponse(
                answer(c -> ApiManager.requestSearchItunes(app, "paper moons", false, c))).get(0);
        // Search results get store type 0.
        assertEquals(Arrays.asList("Paper Moons", 0), Arrays.asList(found.getTitle(), found.getTypeStore()));

        // Genres are read as id and name, so the first entry is "14" and "Pop".
        Genre genre = ParserManager.parserGenreItunesResponse(answer(c -> ApiManager.requestGenreItunes(app, c))).get(0);
        assertEquals(Arrays.asList("14", "Pop"), Arrays.asList(genre.getId(), genre.getName()));
    }

    @Test
    public void channelVideosPageThroughTokensWithTheUploaderInPlaylistId() throws Exception {
        // The first page's token leads to the second page, and an empty token on the second page
        // marks the end.
        String first = channelPage("", 0);
        String token = ParserManager.parserTokenPageResponse(first);
        assertFalse(token.isEmpty());
        String second = channelPage(token, 10);
        assertEquals("", ParserManager.parserTokenPageResponse(second));
        ArrayList<SongYoutube> videos = ParserManager.parserYoutubeSongInfoResponse(first);
        // 10 videos on the first page and 2 on the second, 12 in all.
        assertEquals(10, videos.size());
        videos.addAll(ParserManager.parserYoutubeSongInfoResponse(second));
        assertEquals(12, videos.size());
        // Every video from both pages keeps the channel id, the shortened playlist id, and the
        // link WebServiceConfig builds from its song id.
        for (SongYoutube video : videos) {
            assertEquals(NOVA_LANE, video.getChannelId());
            assertEquals("novaLaneOfficial000001", video.getPlaylistId());
            assertEquals(WebServiceConfig.getVideoLink(video.getSongId()), video.getLinkVideo());
        }
        // a video list item holds its id as a string and has its views
        SongYoutube top = ParserManager.parserYoutubeSongInfoResponse(
                answer(c -> ApiManager.requestTopVideoYoutube(app, "US", "", c))).get(0);
        // The view count is compared as the string "821000", not as a number.
        assertEquals(Arrays.asList("8Zra9A9sKPx", "821000"), Arrays.asList(top.getSongId(), top.getNumberView()));
    }

    @Test
    public void channelsByIdOrUserNameAndNoneAsAnEmptyArtist() throws Exception {
        // Looking the channel up by its id and by its user name must give identical fields.
        for (String key : new String[]{"UCmcHarborBeats000000003", "mcharbor"}) {
            ArtistYoutube artist = ParserManager.parserChannelYoutubResponse(
                    answer(c -> ApiManager.requestUserFromYoutube(app, c, key)));
            assertEquals(Arrays.asList("UCmcHarborBeats000000003", "mcharbor", "MC Harbor"),
                    Arrays.asList(artist.getChannelId(), artist.getArtistUsername(), artist.getArtistName()));
            assertEquals(95000, artist.getSubscriberCount());
        }
        // A channel the server does not know parses to an artist with an empty user name rather
        // than null.
        assertEquals("", ParserManager.parserChannelYoutubResponse(
                answer(c -> ApiManager.requestUserFromYoutube(app, c, "UCnobody"))).getArtistUsername());
    }

    @Test
    public void soundCloudTrackCarriesItsStreamAddress() throws Exception {
        Song track = ParserManager.parserSoundCloudSongResponse(
                answer(c -> ApiManager.requestSoundCloud(app, "Iron Road The Copper Kites", c))).get(0);
        // The stream address is built on server.address(), so the expected value follows whatever
        // address the server was started on.
        assertEquals(server.address() + "stream/7013", track.getUri());
        assertEquals(172000, track.getDuration());
        assertEquals("The Copper Kites", track.getUsername());
    }

    @Test
    public void failuresReportTheirCode() throws Exception {
        // a page token the service did not give is refused
        assertEquals("fail 400", answer(c -> ApiManager.requestSongFromYoutube(app, 5, "bogus", "", c, "live", 0)));
        // With BASE_URL on DEAD_SERVER no HTTP status ever arrives, and the failure is reported
        // with code -1.
        WebServiceConfig.BASE_URL = DEAD_SERVER;
        assertEquals("fail -1", answer(c -> ApiManager.requestTopMusicItunes(app, c)));
        // past the last page nothing is requested: an empty page, even with no server
        assertTrue(ParserManager.parserYoutubeSongInfoResponse(channelPage("", 12)).isEmpty());
        // an answer that is no JSON reads as nothing
        assertTrue(ParserManager.parserYoutubeSongInfoResponse("<html>").isEmpty());
        // An empty JSON object also parses to an empty user name.
        assertEquals("", ParserManager.parserChannelYoutubResponse("{}").getArtistUsername());
    }
}
