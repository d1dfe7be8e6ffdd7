/*
 * Drives LannoTraFeeActivity under Robolectric on a tall screen, in the music build and the video
 * build chosen through ConfigApp.IS_MUSIC, with data from ScreenTestSupport and AppStart. Helpers
 * tap a tab or grid item and return the texts of the page the pager shows, calling AppStart.settle
 * after each step. A screen the app starts on top is built from the next started activity intent
 * after the screen below is paused and stopped. It is closed with back, and the screen below is
 * then restarted. Other tests send update broadcasts, use row popups, and drive MusicPlayerService
 * through its notification and a noisy audio broadcast.
 */
package com.lannotra.freemusicsong.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.database.datamodel.AlbumOnline;
import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.database.datamodel.Playlist;
import com.lannotra.freemusicsong.fragmentactivities.ArtistOnlineDetailScreen;
import com.lannotra.freemusicsong.fragmentactivities.MusicDetailScreen;
import com.lannotra.freemusicsong.fragments.main.MusicPlayerMainFragment;
import com.lannotra.freemusicsong.fragments.main.YoutubeRelatedFragment;
import com.lannotra.freemusicsong.mainactivities.LannoTraFeeActivity;
import com.lannotra.freemusicsong.mainactivities.YoutubePlayerScreeActivity;
import com.lannotra.freemusicsong.musicplayercore.MusicPlayerService;
import com.lannotra.freemusicsong.player.MusicPlayerServiceTest;
import com.lannotra.freemusicsong.screen.ScreenTestSupport;
import com.lannotra.freemusicsong.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The main screen as the start runs it, on the stand-in server: its tabs, the detail pages their
 * lists open and the back broadcast that closes them, the search, the screens a row's popup opens,
 * the video player's history and the music player's notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class LannoTraFeeActivityTest extends ScreenTestSupport {
    /**
     * Controller of the main screen; start replaces it, and the open and close helpers pause and
     * restart it.
     */
    private ActivityController<LannoTraFeeActivity> controller;
    private LannoTraFeeActivity activity;
    /**
     * Pager whose shown page the helpers read; it is pointed at another screen's pager at times
     * and reset by closeOnTop.
     */
    private ViewPager pager;

    /**
     * Sets the build flag before the activity is built, so the new screen is built under it.
     */
    private void start(boolean isMusic) throws Exception {
        ConfigApp.IS_MUSIC = isMusic;
        if (controller != null) {
            // Used when one test starts both builds: the earlier screen is torn down so two main
            // screens never run together.
            controller.pause().stop().destroy();
        }
        // setup carries the activity through create, start and resume, so it can be clicked at
        // once.
        controller = Robolectric.buildActivity(LannoTraFeeActivity.class).setup();
        activity = controller.get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
        // Lets the loading started by the first resume finish before any list is read.
        AppStart.settle();
    }

    /**
     * Taps the tab's icon and gives what its page shows.
     */
    private List<String> showTab(int tab) throws Exception {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(tab).performClick();
        // Settles after the click, so the list the tab loads is there before its texts are read.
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
        // The child at position is passed as the clicked view, so only items laid out as grid
        // children can be tapped.
        GridView grid = AppStart.grid(AppStart.shownPage(pager));
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppStart.settle();
        return shown();
    }

    @Test
    public void eachOfTheNineTabsShowsItsList() throws Exception {
        start(true);
        // Index i holds a text that tab i must show: tab 0 the Favourites item, tabs 1 and 2 their
        // empty text, tab 5 its song count.
        String[] texts = {"Favourites", "Nothing here yet", "Nothing here yet", "No song",
                "Tour Diary Part 2", "20 songs", "Rust and Thunder", "Nova Lane", "Pop"};
        for (int tab = 0; tab < 9; tab++) {
            List<String> page = showTab(tab);
            assertTrue(tab + ": " + page, page.contains(texts[tab]));
            // Tapping a tab also moves the pager to that index.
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
        // Music build: the tap starts the player service with the PLAY action and fills the static
        // queue and index the player reads.
        assertEquals("com.lannotra.freemusicsong.musicplayercore.action.PLAY", shadowOf(app).getNextStartedService().getAction());
        // Item 1 of the top videos is the song in the queue's playing slot.
        assertEquals("Golden Hour (Acoustic)", MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying).getTitle());

        // Video build: the same tap opens the YouTube player screen instead of the service.
        start(false);
        showTab(4);
        tapItem(2);
        assertEquals(YoutubePlayerScreeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The tapped video is passed on through YoutubeRelatedFragment's static field.
        assertEquals("Tide Talk (Official Video)", YoutubeRelatedFragment.youtubeCurrentSong.getTitle());
    }

    @Test
    public void playlistsTabListsFavouritesHistoryAndPlaylists() throws Exception {
        // Type 5 is listed before type 4: Road trip comes before Song list.
        db.insertPlaylist(playlist("1", "Road trip", 5));
        db.insertPlaylist(playlist("2", "Song list", 4));
        // A favourite video, so the Favourites item opened later shows it.
        db.insertSongYoutube(video("v1", "Liked clip", "UCx", 1));
        start(true);
        assertEquals(Arrays.asList("Favourites", "History", "Road trip", "Song list"), showTab(0));

        db.insertPlaylist(playlist("3", "Workout", 5));
        // The broadcast makes the shown list reload, and the row stored before it appears.
        activity.sendBroadcast(new Intent("com.lannotra.freemusicsong.ACTION_UPDATE_PLAYLIST_SONG_PLAYTUBEFREE"));
        AppStart.settle();
        // Workout, stored last, sits between Road trip and Song list, so playlists are ordered by
        // type (5 before 4) before anything else.
        assertEquals(Arrays.asList("Favourites", "History", "Road trip", "Workout", "Song list"), shown());

        // Item 0 is Favourites, which opens the liked video.
        assertTrue(tapItem(0).contains("Liked clip"));
    }

    @Test
    public void favouritesPageListsAFavouriteAddedWhileItShows() throws Exception {
        start(true);
        showTab(0);
        // Favourites is opened while no favourite exists yet.
        assertFalse(tapItem(0).contains("Liked clip"));
        // what an add to the favourites stores and sends
        db.insertSongYoutube(video("v1", "Liked clip", "UCx", 1));
        // The page that is already open reloads on this broadcast without being tapped again.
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
        // Only the channel id and name are set, and the following tab shows this name.
        artist.setChannelId("UCmcHarborBeats000000003");
        artist.setArtistName("MC Harbor");
        db.insertOrUpdateArtistYoutube(artist);
        activity.sendBroadcast(new Intent("com.lannotra.freemusicsong.ACTION_UPDATE_FAVORITE_ALBUM_PLAYTUBEFREE"));
        activity.sendBroadcast(new Intent("com.lannotra.freemusicsong.ACTION_UPDATE_FOLLOWING_PLAYTUBEFREE"));
        // tab, its first item, a song or video of that item's detail page
        String[][] cases = {{"1", "MC Harbor", "Harbor Lights (Live)"}, {"2", "Rust and Thunder", "Iron Road"},
                {"6", "Rust and Thunder", "Copper Sky"}, {"7", "Nova Lane", "Midnight Signal (Live)"},
                {"8", "Pop", "Sweet Static"}};
        // For each case: open the tab and check its first item, open that item's detail page, then
        // back must return to the same list without finishing the activity.
        for (String[] c : cases) {
            assertEquals(c[1], showTab(Integer.parseInt(c[0])).get(0));
            List<String> detail = tapItem(0);
            assertTrue(c[0] + ": " + detail, detail.contains(c[2]));
            // Back closes the detail page inside the main screen.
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
            // Build 0 is music and build 1 is video; start destroys the previous screen.
            start(build == 0);
            showTab(6);
            TextView search = (TextView) activity.findViewById(R.id.search_edit);
            search.setText("harbor");
            // The search action moves the pager to tab 3 by itself, away from tab 6.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppStart.settle();
            assertEquals(3, pager.getCurrentItem());
            List<String> found = shown();
            assertTrue(found.toString(), found.containsAll(Arrays.asList(builds[build])));
            // the search is still there after the top songs list was shown
            showTab(5);
            // Tab 3 shows the same texts after tab 5 was viewed, so the search result is neither
            // reloaded nor replaced.
            assertEquals(found, showTab(3));
        }
    }

    private View page() {
        return AppStart.shownPage(pager);
    }

    /**
     * Looks up the list inside the shown page, which differs from tab to tab.
     */
    private ListView pageList(int listId) {
        return (ListView) page().findViewById(listId);
    }

    /**
     * Count text in the shown page's header, such as "8 songs".
     */
    private String headerCount() {
        return ((TextView) page().findViewById(R.id.number_song_header_txt)).getText().toString();
    }

    /**
     * The row of the shown song list with that title.
     */
    private int row(String title) {
        // Gives -1 when no row has that title.
        return rows(pageList(R.id.onlike_list)).indexOf(title);
    }

    private void search(String key) throws Exception {
        TextView search = (TextView) activity.findViewById(R.id.search_edit);
        search.setText(key);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle();
    }

    /**
     * Opens the screen the app started over the main screen, which stops as Android stops it.
     */
    private <T extends Activity> ActivityController<T> openOnTop(Class<T> screen) throws Exception {
        return openOver(controller, screen);
    }

    /**
     * Checks that the app asked for this screen, then builds it from that same intent so its
     * extras carry over.
     */
    private <T extends Activity> ActivityController<T> openOver(ActivityController<?> below, Class<T> screen) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen below is paused and stopped first, in the order Android uses when another
        // screen covers it.
        below.pause().stop();
        ActivityController<T> top = Robolectric.buildActivity(screen, intent).setup();
        AppStart.settle();
        return top;
    }

    /**
     * Back closes the screen on top, and the main screen shows again.
     */
    private void closeOnTop(ActivityController<?> top) throws Exception {
        // Reads the pager again from the main screen, because a test may have pointed it at
        // another screen's pager.
        closeOver(controller, top);
        pager = (ViewPager) activity.findViewById(R.id.pager);
    }

    private void closeOver(ActivityController<?> below, ActivityController<?> top) throws Exception {
        // Back must finish the top screen, or the assertion fails.
        top.get().onBackPressed();
        assertTrue(top.get().isFinishing());
        top.pause().stop().destroy();
        // Restart and then resume, as Android brings a stopped screen back.
        below.restart().resume();
        AppStart.settle();
    }

    @Test
    public void aGenreOpenedFirstShowsItsSongsUnderTheirCount() throws Exception {
        start(true);
        // Tab 8 lists genres, and item 0 is Pop, as the tab test shows.
        showTab(8);
        tapItem(0);
        assertEquals(Arrays.asList("Paper Moons - Reprise", "Midnight Signal", "Golden Hour (Acoustic)", "Sweet Static",
                "Neon Rivers", "City of Glass", "Letters Home", "Paper Moons"), rows(pageList(R.id.onlike_list)));
        // The header count matches the eight rows above.
        assertEquals("8 songs", headerCount());
    }

    @Test
    public void twoVideoSearchesInARowShowEachTheirOwnVideos() throws Exception {
        start(false);
        search("nova");
        // The first search fills ten rows.
        assertEquals(10, rows(pageList(R.id.youtube_loadmore_list)).size());
        // The second search replaces them with its own four, in this order.
        search("static");
        assertEquals(Arrays.asList("Static Summer (Official Video)", "Heatwave (Live)", "Sweet Static (Live)",
                "Radio Nights (Official Video)"), rows(pageList(R.id.youtube_loadmore_list)));
    }

    @Test
    public void aSongRowsPopupOpensItsAlbumUnderItsTitleAndItsArtistsScreen() throws Exception {
        start(true);
        showTab(5);
        // The row is found by title, so the test does not depend on the top list's order.
        choose(pageList(R.id.onlike_list), row("Iron Road"), R.id.item_goto_album);
        ActivityController<MusicDetailScreen> album = openOnTop(MusicDetailScreen.class);
        // The album screen is titled with Iron Road's album.
        assertEquals("Rust and Thunder", ((TextView) album.get().findViewById(R.id.title)).getText().toString());
        closeOnTop(album);

        choose(pageList(R.id.onlike_list), row("Iron Road"), R.id.item_more_songs);
        ActivityController<ArtistOnlineDetailScreen> artist = openOnTop(ArtistOnlineDetailScreen.class);
        // The artist screen is titled with the song's artist.
        assertEquals("The Copper Kites", artist.get().getTitle().toString());
        // From here, page() and pageList read the artist screen's pager until closeOnTop resets
        // it.
        pager = (ViewPager) artist.get().findViewById(R.id.pager);
        View tabs = artist.get().findViewById(R.id.tabs);
        // Tab labels, in order.
        assertEquals(Arrays.asList("Songs", "Albums"), AppStart.texts(tabs));
        List<String> songs = Arrays.asList("Rust and Thunder", "Iron Road", "Kites in the Storm", "Copper Sky",
                "Last Train Out", "Engine Room");
        assertEquals(songs, rows(pageList(R.id.onlike_list)));
        assertEquals("6 songs", headerCount());
        // the albums tab: type 32, the songs of the artist's albums
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(1).performClick();
        AppStart.settle();
        assertEquals(32, MusicDetailScreen.MusicDetailFragmentTab.typeLibSelected);
        // The albums tab lists the same six songs in the same order.
        assertEquals(songs, rows(pageList(R.id.onlike_list)));

        closeOnTop(artist);
        // Back on the main screen, the top songs page shows its 20 rows again.
        assertEquals(20, rows(pageList(R.id.onlike_list)).size());
        assertEquals("20 songs", headerCount());
    }

    @Test
    public void theTopSongsPageShowsItsOwnTitleOnThePictureAndTheShuffleButtonAtTheRightEdge() throws Exception {
        start(true);
        // A favourites detail page is opened and left first, so the checks below apply to the top
        // songs page shown after another detail page.
        showTab(0);
        tapItem(0);
        activity.onBackPressed();
        AppStart.settle();
        showTab(5);
        TextView title = (TextView) page().findViewById(R.id.title);
        assertEquals("Music", title.getText().toString());
        // The title, with its translation and scale, must start in the lower half of the picture
        // and end inside it.
        int picture = page().findViewById(R.id.image).getHeight();
        float titleTop = title.getTop() + title.getTranslationY();
        assertTrue(titleTop + " of " + picture, titleTop > picture / 2 && titleTop + title.getHeight() * title.getScaleY() <= picture);
        View shuffle = page().findViewById(R.id.share_fab);
        // After translation, the button's right edge is one standard margin from the page's right
        // edge, within half a pixel.
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.margin_standard);
        assertEquals(page().getWidth() - margin, shuffle.getLeft() + shuffle.getTranslationX() + shuffle.getWidth(), 0.5f);
        // The button's vertical centre lies on the picture's bottom edge.
        assertEquals(picture, shuffle.getTop() + shuffle.getTranslationY() + shuffle.getHeight() / 2, 0.5f);
        // The button is not scaled down.
        assertEquals(1, shuffle.getScaleX(), 0);
    }

    @Test
    public void onARightToLeftDeviceTheTopSongsTitleScalesFromTheRightEdge() throws Exception {
        // The right-to-left qualifier is added before the screen is built.
        RuntimeEnvironment.setQualifiers("+ldrtl");
        start(true);
        showTab(5);
        // A pivot x equal to the content width puts the pivot at the right edge, so the title
        // scales toward it.
        assertEquals(activity.findViewById(android.R.id.content).getWidth(), page().findViewById(R.id.title).getPivotX(), 0);
    }

    @Test
    public void anAlbumScreenShowsItsOwnSongsAgainAfterAnArtistScreenOpenedOverIt() throws Exception {
        start(true);
        showTab(5);
        // This song's album has five songs and is titled "Paper Moons".
        choose(pageList(R.id.onlike_list), row("Paper Moons - Reprise"), R.id.item_goto_album);
        ActivityController<MusicDetailScreen> album = openOnTop(MusicDetailScreen.class);
        ListView songs = (ListView) album.get().findViewById(R.id.onlike_list);
        List<String> albumSongs = rows(songs);
        assertEquals(5, albumSongs.size());
        choose(songs, albumSongs.indexOf("Paper Moons - Reprise"), R.id.item_more_songs);
        // The artist screen opens over the album screen, not the main screen, so it is the album
        // screen that is stopped.
        ActivityController<ArtistOnlineDetailScreen> artist = openOver(album, ArtistOnlineDetailScreen.class);
        assertEquals("Nova Lane", artist.get().getTitle().toString());
        closeOver(album, artist);
        // The same list view shows the album's songs again after the artist screen, with its count
        // and title.
        assertEquals(albumSongs, rows(songs));
        assertEquals("5 songs", ((TextView) album.get().findViewById(R.id.number_song_header_txt)).getText().toString());
        assertEquals("Paper Moons", ((TextView) album.get().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aSongPlaylistMadeFromAPopupIsListedAndOpensItsSongs() throws Exception {
        start(true);
        showTab(5);
        choose(pageList(R.id.onlike_list), row("Iron Road"), R.id.item_add_to_playlist);
        // The first dialog item makes a new playlist, whose name is typed next.
        shadowOf(dialog()).clickOnItem(0);
        idle();
        typeAndOk("My Songs");
        List<String> playlists = Arrays.asList("Favourites", "History", "My Songs");
        // The new playlist is listed after Favourites and History.
        assertEquals(playlists, showTab(0));
        tapItem(2);
        // The playlist holds only the song added from the popup.
        assertEquals(Arrays.asList("Iron Road"), rows(pageList(R.id.onlike_list)));
        activity.onBackPressed();
        AppStart.settle();
        assertEquals(playlists, shown());
    }

    @Test
    public void anArtistFollowedFromOneOfItsVideosShowsOnTheFollowingTab() throws Exception {
        start(true);
        // Nothing is followed yet.
        assertEquals(Arrays.asList("Nothing here yet"), showTab(1));
        showTab(7);
        tapItem(0);
        // Popup on the first video of the artist page opened from tab 7.
        choose(pageList(R.id.youtube_loadmore_list), 0, R.id.item_add_following);
        AppStart.settle();
        assertEquals("Artist followed", ShadowToast.getTextOfLatestToast());
        // The following tab now lists the followed artist.
        assertEquals(Arrays.asList("Nova Lane"), showTab(1));
    }

    @Test
    public void twoVideosWatchedToTheEndAreTheTwoInTheHistory() throws Exception {
        start(false);
        showTab(4);
        tapItem(0);
        ActivityController<YoutubePlayerScreeActivity> player = openOnTop(YoutubePlayerScreeActivity.class);
        YouTubePlayerSupportFragment video = (YouTubePlayerSupportFragment) player.get().getSupportFragmentManager()
                .findFragmentById(R.id.layoutYoutube);
        // the app's executor is still busy (a list's database read) when the videos end
        CountDownLatch busy = holdAppExecutor();
        // The two video ends are run one after the other, each followed by idle, while the
        // executor is held.
        video.endVideo();
        idle();
        video.endVideo();
        idle();
        // Released only after both videos have ended; settle then runs whatever was queued behind
        // it.
        busy.countDown();
        AppStart.settle();
        closeOnTop(player);

        showTab(0);
        tapItem(1);
        // History, Favourites tab item 1, lists both watched videos in this order.
        assertEquals(Arrays.asList("Golden Hour (Acoustic)", "Tour Diary Part 2"), rows(pageList(R.id.local_list)));
    }

    @Test
    public void aSongTappedOnTheTopSongsTabIsPausedAndSkippedFromItsNotificationAndByHeadphones() throws Exception {
        // Every media source reports 180000 ms, three minutes, so the shadow player can prepare
        // and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        start(true);
        showTab(5);
        ListView top = pageList(R.id.onlike_list);
        // The header count is added because list positions include header views.
        top.performItemClick(null, top.getHeaderViewsCount() + row("Iron Road"), 0);
        ServiceController<MusicPlayerService> service = Robolectric.buildService(MusicPlayerService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Playback starts after asynchronous work, so the test waits for the Playing state.
        waitFor(() -> MusicPlayerService.mState == MusicPlayerService.State.Playing);
        assertEquals("Iron Road", MusicPlayerService.currentSong.getTitle());

        tapNotification(service, R.id.btn_pause);
        assertEquals(MusicPlayerService.State.Paused, MusicPlayerService.mState);
        tapNotification(service, R.id.btn_next);
        waitFor(() -> MusicPlayerService.mState == MusicPlayerService.State.Playing);
        // Next plays the row after Iron Road in the top list.
        assertEquals(rows(top).get(row("Iron Road") + 1), MusicPlayerService.currentSong.getTitle());

        // headphones unplugged: the manifest's receiver asks the service to pause
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        // The receiver's answer is a service start intent, and the pause happens once the service
        // is given that intent.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertEquals(MusicPlayerService.State.Paused, MusicPlayerService.mState);
        service.destroy();
    }

    /**
     * Taps a button of the posted notification, as the status bar shows it, and gives the service
     * the intent it sent.
     */
    private void tapNotification(ServiceController<MusicPlayerService> service, int buttonId) {
        // Gets the notification's view through the helper in MusicPlayerServiceTest.
        View notification = MusicPlayerServiceTest.notificationView(app);
        notification.findViewById(buttonId).performClick();
        // The click only records a started service intent, so it is handed to the service here.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    }

    /**
     * Builds a playlist row; its type decides where it is ordered among the playlists on the
     * Favourites tab.
     */
    private static Playlist playlist(String id, String name, int type) {
        Playlist playlist = new Playlist();
        playlist.setId(id);
        playlist.setName(name);
        playlist.setType(type);
        return playlist;
    }
}
