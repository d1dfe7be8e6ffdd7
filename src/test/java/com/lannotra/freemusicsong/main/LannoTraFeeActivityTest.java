package com.lannotra.freemusicsong.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.database.datamodel.AlbumOnline;
import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.database.datamodel.Playlist;
import com.lannotra.freemusicsong.fragments.main.MusicPlayerMainFragment;
import com.lannotra.freemusicsong.fragments.main.YoutubeRelatedFragment;
import com.lannotra.freemusicsong.mainactivities.BaseActivity;
import com.lannotra.freemusicsong.mainactivities.LannoTraFeeActivity;
import com.lannotra.freemusicsong.mainactivities.YoutubePlayerScreeActivity;
import com.lannotra.freemusicsong.myui.adapter.ViewPagerArtistOnlineAdapter;
import com.lannotra.freemusicsong.screen.ScreenTestSupport;
import com.lannotra.freemusicsong.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen as the start runs it, on the stand-in server: its tabs, the detail pages their
 * lists open and the back broadcast that closes them, the search, and an online artist's tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class LannoTraFeeActivityTest extends ScreenTestSupport {
    private ActivityController<LannoTraFeeActivity> controller;
    private LannoTraFeeActivity activity;
    private ViewPager pager;

    private void start(boolean isMusic) throws Exception {
        ConfigApp.IS_MUSIC = isMusic;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(LannoTraFeeActivity.class).setup();
        activity = controller.get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
        AppStart.settle();
    }

    /**
     * Taps the tab's icon and gives what its page shows.
     */
    private List<String> showTab(int tab) throws Exception {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(tab).performClick();
        AppStart.settle();
        return shown();
    }

    private List<String> shown() {
        return AppStart.texts(AppStart.shownPage(pager));
    }

    /**
     * Taps an item of the shown grid.
     */
    private List<String> tapItem(int position) throws Exception {
        GridView grid = AppStart.grid(AppStart.shownPage(pager));
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppStart.settle();
        return shown();
    }

    @Test
    public void eachOfTheNineTabsShowsItsList() throws Exception {
        start(true);
        String[] texts = {"Favourites", "Nothing here yet", "Nothing here yet", "No song",
                "Tour Diary Part 2", "20 songs", "Rust and Thunder", "Nova Lane", "Pop"};
        for (int tab = 0; tab < 9; tab++) {
            List<String> page = showTab(tab);
            assertTrue(tab + ": " + page, page.contains(texts[tab]));
            assertEquals(tab, pager.getCurrentItem());
        }
        // the top songs page keeps its own list after the other detail lists were made
        List<String> top = showTab(5);
        assertTrue(top.toString(), top.contains("Anchor Down"));
    }

    @Test
    public void topVideosTabPlaysTheTappedVideoInEitherBuild() throws Exception {
        start(true);
        showTab(4);
        tapItem(1);
        assertEquals("com.lannotra.freemusicsong.musicplayercore.action.PLAY", shadowOf(app).getNextStartedService().getAction());
        assertEquals("Golden Hour (Acoustic)", MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying).getTitle());

        start(false);
        showTab(4);
        tapItem(2);
        assertEquals(YoutubePlayerScreeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Tide Talk (Official Video)", YoutubeRelatedFragment.youtubeCurrentSong.getTitle());
    }

    @Test
    public void playlistsTabListsFavouritesHistoryAndVideoPlaylists() throws Exception {
        db.insertPlaylist(playlist("1", "Road trip", 5));
        db.insertPlaylist(playlist("2", "Song list", 4));
        db.insertSongYoutube(video("v1", "Liked clip", "UCx", 1));
        start(true);
        assertEquals(Arrays.asList("Favourites", "History", "Road trip"), showTab(0));

        db.insertPlaylist(playlist("3", "Workout", 5));
        activity.sendBroadcast(new Intent("com.lannotra.freemusicsong.ACTION_UPDATE_PLAYLIST_SONG_PLAYTUBEFREE"));
        AppStart.settle();
        assertEquals(Arrays.asList("Favourites", "History", "Road trip", "Workout"), shown());

        assertTrue(tapItem(0).contains("Liked clip"));
    }

    @Test
    public void favouritesPageListsAFavouriteAddedWhileItShows() throws Exception {
        start(true);
        showTab(0);
        assertFalse(tapItem(0).contains("Liked clip"));
        // what an add to the favourites stores and sends
        db.insertSongYoutube(video("v1", "Liked clip", "UCx", 1));
        activity.sendBroadcast(new Intent("com.lannotra.freemusicsong.ACTION_UPDATE_FAVORITE_YOUTUBE_PLAYTUBEFREE"));
        AppStart.settle();
        assertTrue(shown().contains("Liked clip"));
    }

    @Test
    public void gridTabsOpenTheirDetailPageAndComeBackOnBack() throws Exception {
        start(true);
        // favourite album and followed channel come in while the screen shows, as a popup action adds them
        AlbumOnline album = new AlbumOnline();
        album.setId("603");
        album.setName("Rust and Thunder");
        album.setTypeAlbum(1);
        db.insertAlbumOnline(album);
        ArtistYoutube artist = new ArtistYoutube();
        artist.setChannelId("UCmcHarborBeats000000003");
        artist.setArtistName("MC Harbor");
        db.insertOrUpdateArtistYoutube(artist);
        activity.sendBroadcast(new Intent("com.lannotra.freemusicsong.ACTION_UPDATE_FAVORITE_ALBUM_PLAYTUBEFREE"));
        activity.sendBroadcast(new Intent("com.lannotra.freemusicsong.ACTION_UPDATE_FOLLOWING_PLAYTUBEFREE"));
        // tab, its first item, a song or video of that item's detail page
        String[][] cases = {{"1", "MC Harbor", "Harbor Lights (Live)"}, {"2", "Rust and Thunder", "Iron Road"},
                {"6", "Rust and Thunder", "Copper Sky"}, {"7", "Nova Lane", "Midnight Signal (Live)"},
                {"8", "Pop", "Sweet Static"}};
        for (String[] c : cases) {
            assertEquals(c[1], showTab(Integer.parseInt(c[0])).get(0));
            List<String> detail = tapItem(0);
            assertTrue(c[0] + ": " + detail, detail.contains(c[2]));
            activity.onBackPressed();
            AppStart.settle();
            assertEquals(c[1], shown().get(0));
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void searchFieldShowsTheSearchTabWithItsSongsOrVideos() throws Exception {
        // music build: store songs; video build: videos (once each, the page loads once)
        String[][] builds = {{"Harbor Lights", "5 songs"}, {"Harbor Lights (Live)", "5 songs"}};
        for (int build = 0; build < 2; build++) {
            start(build == 0);
            showTab(6);
            TextView search = (TextView) activity.findViewById(R.id.search_edit);
            search.setText("harbor");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppStart.settle();
            assertEquals(3, pager.getCurrentItem());
            List<String> found = shown();
            assertTrue(found.toString(), found.containsAll(Arrays.asList(builds[build])));
            // the search is still there after the top songs list was shown
            showTab(5);
            assertEquals(found, showTab(3));
        }
    }

    @Test
    public void onlineArtistSongsAndAlbumsTabsFill() throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        pager = new ViewPager(host);
        pager.setId(R.id.pager);
        host.setContentView(pager);
        pager.setAdapter(new ViewPagerArtistOnlineAdapter(host.getSupportFragmentManager(), "502", 31));
        AppStart.settle();
        assertTrue(shown().containsAll(Arrays.asList("Iron Road", "6 songs")));
        pager.setCurrentItem(1);
        AppStart.settle();
        assertTrue(shown().contains("Engine Room"));
    }

    private static Playlist playlist(String id, String name, int type) {
        Playlist playlist = new Playlist();
        playlist.setId(id);
        playlist.setName(name);
        playlist.setType(type);
        return playlist;
    }
}
