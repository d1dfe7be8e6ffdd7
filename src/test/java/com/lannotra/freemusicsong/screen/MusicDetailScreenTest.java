/*
 * Drives MusicDetailScreen under Robolectric for each list type (the type_lib extra) and checks
 * which rows it shows, first from the StubServer and then from what that first open stored in the
 * database, with BASE_URL pointed at DEAD_SERVER. Each test opens the screen through
 * ScreenTestSupport.open. It then waits with songsShown or waitFor until rows or the "No song"
 * text appear, because requests and database reads answer on the main looper. Some tests also tap
 * a row and check the static play state that MusicPlayerMainFragment and YoutubeRelatedFragment
 * keep.
 */
package com.lannotra.freemusicsong.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.configuration.WebServiceConfig;
import com.lannotra.freemusicsong.database.datamodel.Playlist;
import com.lannotra.freemusicsong.database.datamodel.PlaylistSong;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.fragments.main.MusicPlayerMainFragment;
import com.lannotra.freemusicsong.fragments.main.YoutubeRelatedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MusicDetailScreen's lists, type by type, against the stand-in server and the database.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDetailScreenTest extends ScreenTestSupport {

    /**
     * Stops waiting on either rows or the "No song" text, so an empty or failed load returns an
     * empty list instead of waiting the full 10 s; if neither shows in time it returns whatever
     * rows exist.
     */
    private List<String> songsShown(Activity screen) throws InterruptedException {
        waitFor(() -> songRows(screen).size() > 0 || noSongText(screen).equals("No song"));
        return songRows(screen);
    }

    /**
     * Keeps the songs' order, so a player queue can be compared row for row with what the list
     * showed.
     */
    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    private static List<String> sorted(List<String> titles) {
        // The copy is sorted in natural String order (the null comparator) and the caller's list
        // is left as it was.
        List<String> copy = new ArrayList<>(titles);
        copy.sort(null);
        return copy;
    }

    /**
     * Taps a row of a list (its position counts the list's header, as a real tap does).
     */
    private static void tap(Activity screen, int listId, int row) {
        ListView listView = list(screen, listId);
        listView.performItemClick(null, row + listView.getHeaderViewsCount(), row);
        // Runs the work the click posted, so the started service and player fields are set before
        // the caller asserts.
        idle();
    }

    @Test
    public void topSongsAreFetchedStoredPlayedAndShownFromTheDatabaseNextTime() throws Exception {
        // Type 20 with value "0" loads top songs; after the fetch, 20 rows are expected under
        // store type 1, and those rows are what the offline open at the end reads.
        Activity screen = open(20, "0", 0);
        List<String> fetched = songsShown(screen);
        assertEquals(20, fetched.size());
        assertEquals("Paper Moons - Reprise", fetched.get(0));
        assertEquals(20, db.getSongByTypeStore(1).size());

        // a tapped row plays from that song in the music player
        tap(screen, R.id.onlike_list, 2);
        // Tapping row 2 starts the player service with the PLAY action, sets orderSongPlaying to 2
        // and sets songListWillPlay to all 20 fetched songs in shown order.
        assertEquals("com.lannotra.freemusicsong.musicplayercore.action.PLAY",
                shadowOf(screen).getNextStartedService().getAction());
        assertEquals(2, MusicPlayerMainFragment.orderSongPlaying);
        assertEquals(fetched, titles(MusicPlayerMainFragment.songListWillPlay));

        // the header's sort spinner: position 1 sorts the rows by title
        ((Spinner) screen.findViewById(R.id.sort_spinner)).setSelection(1);
        // Lets the spinner's selection callback run before the rows are read.
        idle();
        assertEquals(sorted(fetched), songRows(screen));

        // the database gives them by title
        WebServiceConfig.BASE_URL = DEAD_SERVER;
        // With the server unreachable only the database can answer, and its rows must already be
        // in title order: the shown list is compared as it is, not sorted.
        assertEquals(sorted(fetched), songsShown(open(20, "0", 0)));
    }

    @Test
    public void albumSongsAreFetchedByAlbumThenReadFromTheDatabase() throws Exception {
        // The album key "601" fetch is compared sorted because the test does not fix the server's
        // order.
        List<String> album = songsShown(open(25, "601", 0));
        assertEquals(Arrays.asList("Afterglow", "City of Glass", "Golden Hour (Acoustic)", "Midnight Signal",
                "Neon Rivers", "Runaway Heart"), sorted(album));

        WebServiceConfig.BASE_URL = DEAD_SERVER;
        // Type 26 reads, offline, what type 25 stored for the same key; both sides are sorted, so
        // only the set of titles must match.
        assertEquals(sorted(album), sorted(songsShown(open(26, "601", 0))));
    }

    @Test
    public void relatedAndArtistListsShowTheirSongs() throws Exception {
        // 28: the songs of an album; 29, 31: the songs of an artist; 32, 34: by album key
        assertEquals(6, songsShown(open(28, "603", 0)).size());
        for (int type : new int[]{29, 31, 32, 34}) {
            List<String> songs = songsShown(open(type, "501", 0));
            // The "type N" message names which of the four types failed.
            assertEquals("type " + type, 11, songs.size());
            assertTrue(songs.contains("Paper Moons"));
        }
        // 31 (an artist's songs) was stored: shown again without the server
        WebServiceConfig.BASE_URL = DEAD_SERVER;
        assertEquals(11, songsShown(open(31, "501", 0)).size());
    }

    @Test
    public void genreSongsFollowTheStoredRegion() throws Exception {
        // Region "US" comes from setUpScreen, and the genre list is checked in exact order.
        List<String> us = songsShown(open(33, "21", 0));
        assertEquals(Arrays.asList("Static Summer", "Iron Road", "Copper Sky", "Last Train Out",
                "Kites in the Storm", "Heatwave", "Engine Room", "Rust and Thunder", "Radio Nights", "Sunburnt"), us);
        // Changing the stored region changes the next request: GB's list has "Coastline" and the
        // US list does not.
        setRegion("GB");
        List<String> gb = songsShown(open(33, "21", 0));
        assertTrue(gb.contains("Coastline"));
        assertFalse(us.contains("Coastline"));
    }

    @Test
    public void songAndVideoSearchesShowResultsAndVideosLoadMore() throws Exception {
        assertEquals(Arrays.asList("Paper Moons", "Paper Moons - Reprise"), songsShown(open(37, "paper moons", 0)));

        // Type 5 is a video search; its first page is expected to hold 10 rows.
        Activity screen = open(5, "official", 0);
        waitFor(() -> videoRows(screen).size() > 0);
        assertEquals(10, videoRows(screen).size());
        ListView videos = list(screen, R.id.youtube_loadmore_list);
        // Selecting the last row scrolls the list to its end, which is expected to trigger the
        // next page.
        videos.setSelection(videos.getCount() - 1);
        waitFor(() -> videoRows(screen).size() > 10);
        assertTrue(videoRows(screen).size() > 10);
    }

    @Test
    public void artistVideosArePagedThroughPageTokens() throws Exception {
        Activity screen = open(18, "UCnovaLaneOfficial000001", 0);
        waitFor(() -> videoRows(screen).size() > 0);
        assertEquals(10, videoRows(screen).size());

        ListView videos = list(screen, R.id.youtube_loadmore_list);
        videos.setSelection(videos.getCount() - 1);
        waitFor(() -> videoRows(screen).size() > 10);
        List<String> all = videoRows(screen);
        // The page token brings the total from 10 to 12, and the distinct count shows the second
        // page added new videos instead of repeating the first.
        assertEquals(12, all.size());
        assertEquals(12, all.stream().distinct().count());

        // the video build plays a tapped video in the video player, from that video on
        ConfigApp.IS_MUSIC = false;
        // Row 11 is the last of the 12 rows, so the tapped video becomes the current one and all
        // 12 are queued.
        tap(screen, R.id.youtube_loadmore_list, 11);
        assertEquals(all.get(11), YoutubeRelatedFragment.youtubeCurrentSong.getTitle());
        assertEquals(12, YoutubeRelatedFragment.songListWillPlay.size());
    }

    @Test
    public void favouritesHistoryAndPlaylistShowTheirVideosOrNoSong() throws Exception {
        // Type 2 shows local lists chosen by type_playlist: 7 favourites, 6 history, 5 one
        // playlist by id.
        Activity empty = open(2, "0", 7);
        waitFor(() -> noSongText(empty).equals("No song"));
        assertEquals("No song", noSongText(empty));

        // The markWatch values decide where each video shows: 1 in favourites, 0 in history, and
        // v3 (3) shows only through its link to p1.
        db.insertSongYoutube(video("v1", "Favourite one", "UC1", 1));
        db.insertSongYoutube(video("v2", "Watched one", "UC1", 0));
        db.insertSongYoutube(video("v3", "Listed one", "UC1", 3));
        Playlist playlist = new Playlist();
        playlist.setId("p1");
        playlist.setName("Mine");
        db.insertPlaylist(playlist);
        PlaylistSong link = new PlaylistSong();
        link.setIdPlaylist("p1");
        link.setIdSong("v3");
        db.insertListPlaylistSong(Arrays.asList(link));

        // The screens are opened again because the empty one loaded before these rows existed.
        Activity favourites = open(2, "0", 7);
        waitFor(() -> localRows(favourites).size() > 0);
        assertEquals(Arrays.asList("Favourite one"), localRows(favourites));
        Activity history = open(2, "0", 6);
        waitFor(() -> localRows(history).size() > 0);
        assertEquals(Arrays.asList("Watched one"), localRows(history));
        Activity mine = open(2, "p1", 5);
        waitFor(() -> localRows(mine).size() > 0);
        assertEquals(Arrays.asList("Listed one"), localRows(mine));
    }

    @Test
    public void onlinePlaylistShowsItsStoredSongs() throws Exception {
        // Type 30 shows an online playlist: songs stored with insertListSongOnline and joined
        // through PlaylistSong links. "p3" has no links, so it shows "No song".
        Song song = new Song();
        song.setSongId("7001");
        song.setTitle("Neon Rivers");
        ArrayList<Song> songs = new ArrayList<>(Arrays.asList(song));
        db.insertListSongOnline(songs);
        Playlist playlist = new Playlist();
        playlist.setId("p2");
        db.insertPlaylist(playlist);
        PlaylistSong link = new PlaylistSong();
        link.setIdPlaylist("p2");
        link.setIdSong("7001");
        db.insertListPlaylistSong(Arrays.asList(link));

        assertEquals(Arrays.asList("Neon Rivers"), songsShown(open(30, "p2", 0)));
        assertEquals("No song", noSongText(openAndWait(30, "p3")));
    }

    private Activity openAndWait(int type, String value) throws InterruptedException {
        // Waits for the load to finish, so noSongText is read afterwards and not while the text is
        // still hidden.
        Activity screen = open(type, value, 0);
        songsShown(screen);
        return screen;
    }

    @Test
    public void failedRequestsShowTheNoSongText() throws Exception {
        // An album key the server gives no songs for, and top songs with the server unreachable
        // and nothing stored by this test, both end on the "No song" text.
        assertEquals("No song", noSongText(openAndWait(25, "999")));
        WebServiceConfig.BASE_URL = DEAD_SERVER;
        assertEquals("No song", noSongText(openAndWait(20, "0")));
    }
}
