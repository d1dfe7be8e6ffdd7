/*
 * Exercises the popup menus and dialogs that MusicDetailScreen offers on its rows. Each test opens
 * a list, either top songs (type 20) or a local list of type 2. It opens a row's more button with
 * popup or choose from ScreenTestSupport, performs a menu item, then checks the database rows,
 * broadcast actions and started intents that follow. Callbacks that no row tap reaches in these
 * tests are read by reflection from MusicDetailScreen.MusicDetailFragmentTab fields and called
 * directly. Before that call, setField puts the selection they act on into ContentBaseFragment
 * fields. Dialogs are answered with clickOnItem, typeAndOk and pressOk on the latest AlertDialog.
 */
package com.lannotra.freemusicsong.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupMenu;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.database.dao.DaoSongYoutube;
import com.lannotra.freemusicsong.database.datamodel.AlbumOnline;
import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.database.datamodel.Playlist;
import com.lannotra.freemusicsong.database.datamodel.PlaylistSong;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.fragmentactivities.ArtistOnlineDetailScreen;
import com.lannotra.freemusicsong.fragmentactivities.MusicDetailScreen;
import com.lannotra.freemusicsong.fragments.main.ContentBaseFragment;
import com.lannotra.freemusicsong.interfacemain.IMoreFunctionArtistOnlineCallBack;
import com.lannotra.freemusicsong.interfacemain.IMoreFunctionSongOnlineCallback;
import com.lannotra.freemusicsong.interfacemain.IMoreFunctionVideoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The popup menus of MusicDetailScreen's rows and the actions and dialogs behind them.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupActionsTest extends ScreenTestSupport {
    /**
     * The channel id given to every video these tests insert; goto-artist on such a video is
     * expected to open type 18 with this id.
     */
    private static final String NOVA_LANE = "UCnovaLaneOfficial000001";

    private Activity topSongs() throws InterruptedException {
        Activity screen = open(20, "0", 0);
        // Unlike songsShown this does not stop on "No song", so a failed load waits the full 10 s
        // before the assertions fail.
        waitFor(() -> songRows(screen).size() > 0);
        return screen;
    }

    private static PopupMenu popup(Activity screen, int listId, int row) {
        return popup(list(screen, listId), row);
    }

    private static void choose(Activity screen, int listId, int row, int itemId) {
        choose(list(screen, listId), row, itemId);
    }

    private static Intent started(Activity screen) {
        // getNextStartedActivity takes the intent off the shadow's queue. Calling it once after
        // each choose pairs each menu item with the intent it started.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertOpensList(Intent intent, int typeLib, String value) {
        assertOpens(MusicDetailScreen.class, intent, typeLib, value);
    }

    private static void assertOpens(Class<?> screen, Intent intent, int typeLib, String value) {
        // A missing type_lib extra reads as 0, and a missing value_lib_selected reads as null.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(typeLib, intent.getIntExtra("type_lib", 0));
        assertEquals(value, intent.getStringExtra("value_lib_selected"));
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        // Every broadcast the app sent so far in this test, in the order it was sent.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private static ContentBaseFragment fragment(Activity screen) {
        // The fragment is looked up in android.R.id.content of the support fragment manager; any
        // other fragment there fails the cast.
        return (ContentBaseFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // Always looks on ContentBaseFragment, so it reaches only fields declared there, such as
        // the selections the callbacks read.
        Field field = ContentBaseFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Stores a video playlist and, for each id, a video marked MARK_PLAYLIST plus its link; with
     * no ids the playlist stays empty.
     */
    private Playlist playlist(String id, String name, String... videoIds) {
        Playlist playlist = new Playlist();
        playlist.setId(id);
        playlist.setName(name);
        playlist.setType(ContentBaseFragment.TYPE_PLAYLIST_VIDEO);
        db.insertPlaylist(playlist);
        for (String videoId : videoIds) {
            db.insertSongYoutube(video(videoId, "Video " + videoId, NOVA_LANE, ContentBaseFragment.MARK_PLAYLIST));
            PlaylistSong link = new PlaylistSong();
            link.setIdPlaylist(id);
            link.setIdSong(videoId);
            db.insertListPlaylistSong(Arrays.asList(link));
        }
        return playlist;
    }

    private static List<String> titles(List<SongYoutube> videos) {
        List<String> titles = new ArrayList<>();
        for (SongYoutube video : videos) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    @Test
    public void onlineSongMenuStoresFavouriteAlbumAndANewPlaylist() throws Exception {
        Activity screen = topSongs();
        // row 0: "Paper Moons - Reprise" (7011) of the album Paper Moons (602); no delete here
        assertFalse(popup(screen, R.id.onlike_list, 0).getMenu().findItem(R.id.item_delete).isVisible());

        choose(screen, R.id.onlike_list, 0, R.id.item_add_favorite);
        // Adding an online song to favourites stores it among the favourite videos, under its
        // title.
        assertEquals(Arrays.asList("Paper Moons - Reprise"), titles(db.selectAllFavoriteSongsYoutube()));

        choose(screen, R.id.onlike_list, 0, R.id.item_add_following);
        // Following from a song row stores the song's album, 602, as a favourite album.
        assertEquals("602", db.selectAllAlbumOnline(ContentBaseFragment.TYPE_ALBUM_FAVORITE).get(0).getId());

        choose(screen, R.id.onlike_list, 0, R.id.item_add_to_playlist);
        // No playlist exists yet, so item 0 is chosen; it leads to the name dialog.
        shadowOf(dialog()).clickOnItem(0);
        idle();
        // The name is typed with spaces around it and is expected back trimmed, as "Road trip",
        // with type TYPE_PLAYLIST_SONG.
        typeAndOk(" Road trip ");
        Playlist created = db.selectAllPlaylist().get(0);
        assertEquals("Road trip", created.getName());
        assertEquals(ContentBaseFragment.TYPE_PLAYLIST_SONG, created.getType());
        // containsAll ignores order and any other broadcasts, so only these three actions must
        // have been sent.
        assertTrue(broadcasts().containsAll(Arrays.asList(
                "com.lannotra.freemusicsong.ACTION_UPDATE_FAVORITE_YOUTUBE_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.ACTION_UPDATE_FAVORITE_ALBUM_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.ACTION_UPDATE_PLAYLIST_SONG_PLAYTUBEFREE")));

        // the playlist's own screen (type 30) shows the song
        Activity playlistScreen = open(30, created.getId(), 0);
        waitFor(() -> songRows(playlistScreen).size() > 0);
        assertEquals(Arrays.asList("Paper Moons - Reprise"), songRows(playlistScreen));
    }

    @Test
    public void onlineSongMenuOpensArtistAlbumMoreSongsStoreAndShare() throws Exception {
        Activity screen = topSongs();
        // Each choose queues one started activity: artist type 29 with 501, album type 28 with
        // 602, and more songs in ArtistOnlineDetailScreen as type 31 with 501.
        choose(screen, R.id.onlike_list, 0, R.id.item_goto_artist);
        assertOpensList(started(screen), 29, "501");
        choose(screen, R.id.onlike_list, 0, R.id.item_goto_album);
        assertOpensList(started(screen), 28, "602");
        choose(screen, R.id.onlike_list, 0, R.id.item_more_songs);
        assertOpens(ArtistOnlineDetailScreen.class, started(screen), 31, "501");
        choose(screen, R.id.onlike_list, 0, R.id.item_download_on_itunes);
        Intent store = started(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the album id 602 and the song id 7011.
        assertEquals("https://itunes.apple.com/us/album/id602?i=7011", store.getDataString());

        // row 1: "Static Summer"; its video is found first, then shared
        choose(screen, R.id.onlike_list, 1, R.id.item_share);
        // Sharing an online song first looks up its video, so the test waits with
        // peekNextStartedActivity, which leaves the intent queued. The chooser then carries the
        // share intent under EXTRA_INTENT.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=QFeOUhGXZnn", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoMenuInFavouritesAddsToPlaylistFollowsOpensSharesAndDeletes() throws Exception {
        SongYoutube favourite = video("Jors-6ILi8I", "Neon Rivers (Official Video)", NOVA_LANE, 1);
        favourite.setPlaylistId("novaLaneOfficial000001");
        db.insertSongYoutube(favourite);
        playlist("p1", "Mine");
        Activity screen = open(2, "0", 7);
        waitFor(() -> localRows(screen).size() > 0);
        // A video already in favourites is offered no add-to-favourite item.
        assertFalse(popup(screen, R.id.local_list, 0).getMenu().findItem(R.id.item_add_favorite).isVisible());

        choose(screen, R.id.local_list, 0, R.id.item_add_to_playlist);
        // With p1 stored, item 1 of the chooser adds the video to p1; item 0 was the new-playlist
        // entry in the first test.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals(Arrays.asList("Neon Rivers (Official Video)"), titles(db.selectAllSongsYoutubeOnPlaylist("p1")));

        choose(screen, R.id.local_list, 0, R.id.item_add_following);
        // Following a video's channel finishes later, so the test waits for the stored artist row
        // of type 0.
        waitFor(() -> db.selectArtistYoutubeByType(0).size() > 0);
        assertEquals("novalane", db.selectArtistYoutubeByType(0).get(0).getArtistUsername());

        choose(screen, R.id.local_list, 0, R.id.item_goto_artist);
        assertOpensList(started(screen), 18, NOVA_LANE);
        choose(screen, R.id.local_list, 0, R.id.item_share);
        Intent share = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=Jors-6ILi8I", share.getStringExtra(Intent.EXTRA_TEXT));

        // Deleting after the confirmation removes the row from the shown list and from favourites.
        choose(screen, R.id.local_list, 0, R.id.item_delete);
        pressOk();
        assertEquals(0, localRows(screen).size());
        assertEquals(0, db.selectAllFavoriteSongsYoutube().size());
        // the playlist keeps its copy
        assertEquals(1, db.selectAllSongsYoutubeOnPlaylist("p1").size());
    }

    @Test
    public void historyDeletesOneVideoThenCleansTheRest() throws Exception {
        // Three history videos inserted in this order: a1, a2, a3.
        db.insertSongYoutube(video("a1", "First", NOVA_LANE, 0));
        db.insertSongYoutube(video("a2", "Second", NOVA_LANE, 0));
        db.insertSongYoutube(video("a3", "Third", NOVA_LANE, 0));
        Activity screen = open(2, "0", 6);
        waitFor(() -> localRows(screen).size() == 3);

        choose(screen, R.id.local_list, 0, R.id.item_delete);
        pressOk();
        // Row 0 was "Third", the last inserted, so what is left shows as "Second", "First", in the
        // same order as the database read.
        assertEquals(Arrays.asList("Second", "First"), localRows(screen));
        assertEquals(Arrays.asList("Second", "First"), titles(db.selectAllHistorySongsYoutube()));

        // The clean button, once confirmed, empties both the shown history and the stored history.
        screen.findViewById(R.id.clean_song_layout).performClick();
        pressOk();
        assertEquals(0, localRows(screen).size());
        assertEquals(0, db.selectAllHistorySongsYoutube().size());
    }

    @Test
    public void renameRefusesAnEmptyNameAndDeleteRemovesThePlaylist() throws Exception {
        playlist("p1", "Mine", "v1");
        Activity screen = open(2, "p1", 5);
        waitFor(() -> localRows(screen).size() > 0);
        ContentBaseFragment fragment = fragment(screen);
        // renamePlaylist and removeFollowing act on the playlist id held in this field, so it is
        // set to p1 before they are called.
        setField(fragment, "valueLibSelectedBase", "p1");
        IMoreFunctionArtistOnlineCallBack menu = field(fragment, MusicDetailScreen.MusicDetailFragmentTab.class,
                "iMoreFunctionArtistOnlineCallBack");

        menu.renamePlaylist();
        // A name of only spaces is refused with a toast and the stored name stays "Mine".
        typeAndOk("   ");
        assertEquals("Enter a playlist name", ShadowToast.getTextOfLatestToast());
        assertEquals("Mine", db.selectAllPlaylist().get(0).getName());
        menu.renamePlaylist();
        typeAndOk("Chill");
        assertEquals("Chill", db.selectAllPlaylist().get(0).getName());

        // Removing the playlist after the confirmation deletes it and its video links, and it
        // closes the screen.
        menu.removeFollowing();
        pressOk();
        assertEquals(0, db.selectAllPlaylist().size());
        assertEquals(0, db.selectAllSongsYoutubeOnPlaylist("p1").size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void libMenuShowsPropertiesAndDeletesFromThePlaylistAfterConfirming() throws Exception {
        playlist("p1", "Mine", "v1", "v2");
        Activity screen = open(2, "p1", 5);
        waitFor(() -> localRows(screen).size() == 2);
        View.OnClickListener more = field(fragment(screen), MusicDetailScreen.MusicDetailFragmentTab.class,
                "onMoreInfoYoutubePlaylistListener");
        View row = new View(screen);
        // The listener reads the clicked view's tag; "2,0" is the tag this test gives it for row
        // 0.
        row.setTag("2,0");
        String first = localRows(screen).get(0);

        more.onClick(row);
        // The menu has seven items: item 5 opens a properties dialog titled with the video's
        // title, and item 6 asks to confirm a delete from the playlist.
        assertEquals(7, dialog().getListView().getCount());
        shadowOf(dialog()).clickOnItem(5);
        idle();
        assertEquals(first, shadowOf(dialog()).getTitle().toString());

        more.onClick(row);
        shadowOf(dialog()).clickOnItem(6);
        idle();
        pressOk();
        assertEquals(1, localRows(screen).size());
        assertFalse(localRows(screen).contains(first));
        assertEquals(1, db.selectAllSongsYoutubeOnPlaylist("p1").size());
    }

    @Test
    public void otherMenusMarkReviewOpenCommentsAndFollowOnlineArtists() throws Exception {
        SongYoutube watched = video("Jors-6ILi8I", "Neon Rivers (Official Video)", NOVA_LANE, 0);
        db.insertSongYoutube(watched);
        Activity screen = open(2, "0", 6);
        waitFor(() -> localRows(screen).size() > 0);
        ContentBaseFragment fragment = fragment(screen);
        // Opening row 0's popup makes that video the one the video callbacks below act on, as
        // viewInfo's link shows; dismissing only closes the menu.
        popup(screen, R.id.local_list, 0).dismiss();
        Class<?> tab = MusicDetailScreen.MusicDetailFragmentTab.class;

        IMoreFunctionVideoCallback videoMenu = field(fragment, tab, "iMoreFunctionVideoCallback");
        videoMenu.addToMarkReview();
        // Marking for review stores one row of type MARK_REVIEW, read back through a new
        // DaoSongYoutube.
        assertEquals(1, new DaoSongYoutube(app).selectSongYoutubeByType(ContentBaseFragment.MARK_REVIEW).size());
        videoMenu.viewInfo();
        assertEquals("https://www.youtube.com/watch?v=Jors-6ILi8I", started(screen).getDataString());

        Song song = new Song();
        song.setIdArtist("502");
        song.setArtist("The Copper Kites");
        setField(fragment, "songOnlineSelected", song);
        ((IMoreFunctionSongOnlineCallback) field(fragment, tab, "iMoreFunctionSongOnlineCallback")).addArtistToFollowing();
        AlbumOnline album = new AlbumOnline();
        album.setIdArtist("503");
        album.setArtist("MC Harbor");
        setField(fragment, "albumOnlineSelected", album);
        IMoreFunctionArtistOnlineCallBack artistMenu = field(fragment, tab, "iMoreFunctionArtistOnlineCallBack");
        // The artist-menu callback follows the artist of albumOnlineSelected, which is 503.
        artistMenu.addToFollowing();
        List<String> followed = new ArrayList<>();
        for (ArtistYoutube artist : db.selectArtistYoutubeByType(ContentBaseFragment.TYPE_ARTIST_ONLINE)) {
            followed.add(artist.getArtistName());
        }
        // Both artists are stored as TYPE_ARTIST_ONLINE. "MC Harbor" comes first although it was
        // followed second, because the list is read in the database's order.
        assertEquals(Arrays.asList("MC Harbor", "The Copper Kites"), followed);
        assertTrue(broadcasts().contains("com.lannotra.freemusicsong.ACTION_UPDATE_FOLLOWING_PLAYTUBEFREE"));

        artistMenu.gotoArtist();
        // gotoArtist opens ArtistOnlineDetailScreen for the selected album's artist, 503, as type
        // 31.
        assertOpens(ArtistOnlineDetailScreen.class, started(screen), 31, "503");
    }
}
