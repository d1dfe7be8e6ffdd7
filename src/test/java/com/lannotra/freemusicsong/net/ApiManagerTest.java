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
import com.lannotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * ApiManager's requests against the stand-in server, read by ParserManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest extends ScreenTestSupport {
    private static final String NOVA_LANE = "UCnovaLaneOfficial000001";

    private interface Request {
        void send(IApiCallback callback);
    }

    /**
     * Sends the request and runs the main looper until the callback came: the answer, or
     * "fail CODE".
     */
    private static String answer(Request request) throws InterruptedException {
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
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    private static List<String> songIds(List<Song> songs) {
        List<String> ids = new ArrayList<>();
        for (Song song : songs) {
            ids.add(song.getSongId());
        }
        return ids;
    }

    private String channelPage(String token, int startIndex) throws InterruptedException {
        return answer(c -> ApiManager.requestSongFromYoutube(app, 3, token, NOVA_LANE, c, NOVA_LANE, startIndex));
    }

    @Test
    public void topSongsFollowTheStoredRegionInChartOrder() throws Exception {
        ArrayList<Song> us = ParserManager.parserItunesSongResponse(
                answer(c -> ApiManager.requestTopMusicItunes(app, c)), 1);
        setRegion("GB");
        ArrayList<Song> gb = ParserManager.parserItunesSongResponse(
                answer(c -> ApiManager.requestTopMusicItunes(app, c)), 1);

        assertEquals(20, us.size());
        assertEquals(16, gb.size());
        Song first = us.get(0);
        assertEquals(Arrays.asList("7011", "Paper Moons - Reprise", "Nova Lane", "501", "Paper Moons", "602", "Pop"),
                Arrays.asList(first.getSongId(), first.getTitle(), first.getArtist(), first.getIdArtist(),
                        first.getAlbum(), first.getIdAlbum(), first.getGenre()));
        assertEquals(1, first.getTypeStore());
        // Paper Moons is sold in the US store only
        for (Song song : gb) {
            assertFalse(song.getIdAlbum().equals("602"));
        }
    }

    @Test
    public void genreTopListKeepsOnlyThatGenre() throws Exception {
        ArrayList<Song> rock = ParserManager.parserItunesSongResponse(
                answer(c -> ApiManager.requestTopMusicGenreItunes(app, "21", c)), 1, "21");
        assertFalse(rock.isEmpty());
        for (Song song : rock) {
            assertEquals("Rock", song.getGenre());
        }
        // the parser keeps a whole top list to the genre as well
        String top = answer(c -> ApiManager.requestTopMusicItunes(app, c));
        assertEquals(songIds(rock), songIds(ParserManager.parserItunesSongResponse(top, 1, "21")));
        assertTrue(ParserManager.parserItunesSongResponse(top, 1, "11").isEmpty());
    }

    @Test
    public void albumSongsComeFromTheRegionsStore() throws Exception {
        ArrayList<Song> songs = ParserManager.parserItunesSongInAlbumResponse(
                answer(c -> ApiManager.requestSongInAlbumItunes(app, "603", "us", c)), "603");
        assertEquals(6, songs.size());
        assertEquals("Rust and Thunder", songs.get(0).getTitle());
        assertEquals(159000, songs.get(0).getDuration());
        for (Song song : songs) {
            assertEquals("603", song.getIdAlbum());
            assertEquals(2, song.getTypeStore());
        }
        // Blue Hour Sessions is sold in the GB store only; an unknown album has no songs
        assertEquals(4, ParserManager.parserItunesSongInAlbumResponse(
                answer(c -> ApiManager.requestSongInAlbumItunes(app, "605", "GB", c)), "605").size());
        assertEquals(0, ParserManager.parserItunesSongInAlbumResponse(
                answer(c -> ApiManager.requestSongInAlbumItunes(app, "605", "us", c)), "605").size());
        assertEquals(0, ParserManager.parserItunesSongInAlbumResponse(
                answer(c -> ApiManager.requestSongInAlbumItunes(app, "999", "us", c)), "999").size());
    }

    @Test
    public void relatedSongsAreKeyedByTheAlbumOrArtistAsked() throws Exception {
        ArrayList<Song> album = ParserManager.parserItunesSongRelateResponse(
                answer(c -> ApiManager.requestSongRelateAlbumItunes(app, "604", c)), "604", 7, true);
        assertEquals(5, album.size());
        for (Song song : album) {
            assertEquals("604", song.getIdAlbum());
            assertEquals(7, song.getTypeStore());
        }
        ArrayList<Song> artist = ParserManager.parserItunesSongRelateResponse(
                answer(c -> ApiManager.requestSongRelateAlbumItunes(app, "501", c)), "501", 6, false);
        HashSet<String> albums = new HashSet<>();
        for (Song song : artist) {
            assertEquals("501", song.getIdArtist());
            assertEquals(6, song.getTypeStore());
            albums.add(song.getIdAlbum());
        }
        assertEquals(11, artist.size());
        assertEquals(new HashSet<>(Arrays.asList("601", "602")), albums);
    }

    @Test
    public void searchNeedsEveryWordInTitleOrArtist() throws Exception {
        ArrayList<Song> found = ParserManager.parserItunesSongSearchResponse(
                answer(c -> ApiManager.requestSearchItunes(app, "PAPER nova", false, c)));
        assertEquals(Arrays.asList("7007", "7011"), songIds(found));
        assertTrue(ParserManager.parserItunesSongSearchResponse(
                answer(c -> ApiManager.requestSearchItunes(app, "paper kites", false, c))).isEmpty());
        // an album search answers albums, no songs
        String albums = answer(c -> ApiManager.requestSearchItunes(app, "summer", true, c));
        assertTrue(albums.contains("\"collectionId\":606"));
        assertTrue(ParserManager.parserItunesSongSearchResponse(albums).isEmpty());
    }

    @Test
    public void channelVideosPageThroughTokensUntilTheLastPage() throws Exception {
        String first = channelPage("", 0);
        String token = ParserManager.parserTokenPageResponse(first);
        ArrayList<SongYoutube> videos = ParserManager.parserYoutubeSongInfoResponse(first);
        assertEquals(10, videos.size());
        assertFalse(token.isEmpty());

        String second = channelPage(token, 10);
        assertEquals("", ParserManager.parserTokenPageResponse(second));
        videos.addAll(ParserManager.parserYoutubeSongInfoResponse(second));
        // after the last page an empty token gives nothing more
        assertTrue(ParserManager.parserYoutubeSongInfoResponse(channelPage("", 12)).isEmpty());

        HashSet<String> ids = new HashSet<>();
        for (SongYoutube video : videos) {
            ids.add(video.getSongId());
            assertEquals(NOVA_LANE, video.getChannelId());
            assertEquals("novaLaneOfficial000001", video.getPlaylistId());
            assertEquals("Nova Lane", video.getAuthor());
            assertEquals(WebServiceConfig.getVideoLink(video.getSongId()), video.getLinkVideo());
        }
        assertEquals(12, ids.size());
    }

    @Test
    public void videoSearchMatchesEveryWordInTitleOrChannel() throws Exception {
        String first = answer(c -> ApiManager.requestSongFromYoutube(app, 5, "", "", c, "official VIDEO", 0));
        String token = ParserManager.parserTokenPageResponse(first);
        ArrayList<SongYoutube> videos = ParserManager.parserYoutubeSongInfoResponse(first);
        videos.addAll(ParserManager.parserYoutubeSongInfoResponse(
                answer(c -> ApiManager.requestSongFromYoutube(app, 5, token, "", c, "official VIDEO", 10))));
        assertEquals(13, videos.size());
        for (SongYoutube video : videos) {
            assertTrue(video.getTitle().endsWith("(Official Video)"));
        }
        // "harbor" is in the channel's title, "live" in one of its videos' titles
        ArrayList<SongYoutube> live = ParserManager.parserYoutubeSongInfoResponse(
                answer(c -> ApiManager.requestSongFromYoutube(app, 5, "", "", c, "harbor live", 0)));
        assertEquals(1, live.size());
        assertEquals("Harbor Lights (Live)", live.get(0).getTitle());
    }

    @Test
    public void topVideosAreTheRegionsMostViewed() throws Exception {
        String answer = answer(c -> ApiManager.requestTopVideoYoutube(app, "GB", "", c));
        ArrayList<SongYoutube> videos = ParserManager.parserYoutubeSongInfoResponse(answer);
        assertEquals(10, videos.size());
        assertEquals("", ParserManager.parserTokenPageResponse(answer));
        for (int i = 0; i < videos.size(); i++) {
            assertTrue(Arrays.asList("The Copper Kites", "Ella Stone Trio").contains(videos.get(i).getAuthor()));
            if (i > 0) {
                assertTrue(Long.parseLong(videos.get(i - 1).getNumberView())
                        >= Long.parseLong(videos.get(i).getNumberView()));
            }
        }
    }

    @Test
    public void channelsByIdUserNameOrMostSubscribed() throws Exception {
        ArtistYoutube byId = ParserManager.parserChannelYoutubResponse(
                answer(c -> ApiManager.requestUserFromYoutube(app, c, "UCmcHarborBeats000000003")));
        assertEquals(Arrays.asList("mcharbor", "MC Harbor"), Arrays.asList(byId.getArtistUsername(), byId.getArtistName()));
        assertEquals(95000, byId.getSubscriberCount());
        assertEquals(5, byId.getVideoCount());
        ArtistYoutube byName = ParserManager.parserChannelYoutubResponse(
                answer(c -> ApiManager.requestUserFromYoutube(app, c, "mcharbor")));
        assertEquals("UCmcHarborBeats000000003", byName.getChannelId());
        assertEquals("", ParserManager.parserChannelYoutubResponse(
                answer(c -> ApiManager.requestUserFromYoutube(app, c, "UCnobody"))).getArtistUsername());

        List<String> top = new ArrayList<>();
        for (ArtistYoutube artist : ParserManager.parserArtistYoutubeResponse(
                answer(c -> ApiManager.requestTopArtistYoutube(app, "US", c)))) {
            top.add(artist.getArtistName());
        }
        assertEquals(Arrays.asList("Nova Lane", "MC Harbor", "Summer Static"), top);
    }

    @Test
    public void topAlbumsInChartOrderAndTheGenres() throws Exception {
        ArrayList<AlbumOnline> albums = ParserManager.parserItunesAlbumResponse(
                answer(c -> ApiManager.requestTopAlbumItunes(app, "US", c)));
        List<String> ids = new ArrayList<>();
        for (AlbumOnline album : albums) {
            ids.add(album.getId());
        }
        assertEquals(Arrays.asList("603", "601", "606", "604", "602"), ids);
        AlbumOnline first = albums.get(0);
        assertEquals(Arrays.asList("Rust and Thunder", "The Copper Kites", "502", "Rock", "21"), Arrays.asList(
                first.getName(), first.getArtist(), first.getIdArtist(), first.getGenre(), first.getIdGenre()));
        assertEquals(6, first.getNumberSongs());

        List<String> names = new ArrayList<>();
        for (Genre genre : ParserManager.parserGenreItunesResponse(answer(c -> ApiManager.requestGenreItunes(app, c)))) {
            names.add(genre.getId() + " " + genre.getName());
        }
        assertEquals(Arrays.asList("14 Pop", "21 Rock", "18 Hip-Hop/Rap", "11 Jazz"), names);
    }

    @Test
    public void soundCloudGivesAStreamOnlyForTheSongsItHas() throws Exception {
        ArrayList<Song> tracks = ParserManager.parserSoundCloudSongResponse(
                answer(c -> ApiManager.requestSoundCloud(app, "Iron Road The Copper Kites", c)));
        assertEquals(1, tracks.size());
        assertEquals(server.address() + "stream/7013", tracks.get(0).getUri());
        assertEquals(172000, tracks.get(0).getDuration());
        assertEquals("The Copper Kites", tracks.get(0).getUsername());
        // the player's retry searches the title alone; a song SoundCloud lacks finds nothing
        assertEquals(1, ParserManager.parserSoundCloudSongResponse(
                answer(c -> ApiManager.requestSoundCloud(app, "Iron Road", c))).size());
        assertTrue(ParserManager.parserSoundCloudSongResponse(
                answer(c -> ApiManager.requestSoundCloud(app, "Golden Hour  Acoustic  Nova Lane", c))).isEmpty());
    }

    @Test
    public void failuresReportTheirCode() throws Exception {
        // a page token the service did not give is refused
        assertEquals("fail 400", answer(c -> ApiManager.requestSongFromYoutube(app, 5, "bogus", "", c, "live", 0)));
        StubServer stopped = StubServer.start(0);
        stopped.stop();
        WebServiceConfig.BASE_URL = stopped.address();
        assertEquals("fail -1", answer(c -> ApiManager.requestTopMusicItunes(app, c)));
        // past the last page nothing is requested, so that still answers (an empty page)
        String past = channelPage("", 12);
        assertFalse(past.startsWith("fail"));
        assertTrue(ParserManager.parserYoutubeSongInfoResponse(past).isEmpty());
        // an answer that is no JSON reads as nothing
        assertTrue(ParserManager.parserYoutubeSongInfoResponse("<html>").isEmpty());
        assertEquals("", ParserManager.parserChannelYoutubResponse("{}").getArtistUsername());
    }
}
