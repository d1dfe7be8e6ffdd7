/*
 * Exercises DatabaseManager under Robolectric. Each test writes rows through the insert methods,
 * reads them back through the select methods, and checks order, filtering and the counts that
 * updates and deletes return. The builders song and video keep row setup short. titles reduces
 * rows of either type to their titles, so whole lists can be compared in order. setUp resets the
 * database before it fetches the manager.
 */
package com.lannotra.freemusicsong.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lannotra.freemusicsong.database.dao.DatabaseManager;
import com.lannotra.freemusicsong.database.datamodel.AlbumOnline;
import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.database.datamodel.Playlist;
import com.lannotra.freemusicsong.database.datamodel.PlaylistSong;
import com.lannotra.freemusicsong.database.datamodel.RegionSong;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.screen.ScreenTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows written and read back through DatabaseManager, on the app's real SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    /**
     * Manager bound to the application context; it is fetched again in every setUp.
     */
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        // Runs before the manager is fetched, so every test starts from the database state this
        // reset leaves.
        ScreenTestSupport.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        db = DatabaseManager.instance(context);
    }

    /**
     * The artist is derived from the id ("s1" gives "Artist s1") and the cached status is always
     * 1, so callers only vary id, title, store type and album.
     */
    private static Song song(String id, String title, int typeStore, String idAlbum) {
        Song song = new Song();
        song.setSongId(id);
        song.setTitle(title);
        song.setArtist("Artist " + id);
        song.setTypeStore(typeStore);
        song.setIdAlbum(idAlbum);
        song.setStatusCached(1);
        return song;
    }

    /**
     * markWatch chooses the list a video belongs to: in these tests 1 reads back as a favourite, 0
     * as history, and 2 is used for videos that only sit in a playlist.
     */
    private static SongYoutube video(String id, String title, int markWatch) {
        SongYoutube video = new SongYoutube();
        video.setSongId(id);
        video.setTitle(title);
        video.setMarkWatch(markWatch);
        return video;
    }

    /**
     * Keeps row order; any row that is not a Song is cast to SongYoutube, so a list of another
     * type throws ClassCastException.
     */
    private static List<String> titles(List<?> rows) {
        List<String> list = new ArrayList<>();
        for (Object row : rows) {
            list.add(row instanceof Song ? ((Song) row).getTitle() : ((SongYoutube) row).getTitle());
        }
        return list;
    }

    @Test
    public void onlineSongsAreStoredSelectedAndUpdated() {
        // s3 is in store 2 and album a2 and has a play date, so the store 1 and album a1 queries
        // below leave it out.
        Song played = song("s3", "Mid", 2, "a2");
        played.setDatePlay("2024-05-01");
        assertTrue(db.insertListSongOnline(Arrays.asList(
                song("s1", "Zebra", 1, "a1"), song("s2", "apple", 1, "a1"), played)) > 0);

        // Titles are not sorted by raw character code, where "Zebra" (uppercase Z) would come
        // before "apple".
        assertEquals(Arrays.asList("apple", "Zebra"), titles(db.getSongByTypeStore(1)));
        assertEquals(Arrays.asList("Mid"), titles(db.getSongByAlbumOnline(2, "a2")));
        assertEquals(Arrays.asList("apple", "Zebra"), titles(db.getSongByIdAlbumOnline("a1")));
        // Only checks that the three ids are among the keys, so other keys in the map do not fail
        // the test.
        assertTrue(db.getAllSongId().keySet().containsAll(Arrays.asList("s1", "s2", "s3")));

        // the player marks a song that failed to play as not cached
        Song failed = db.getSongByIdAlbumOnline("a2").get(0);
        failed.setStatusCached(0);
        // One row changed gives 1.
        assertEquals(1, db.updateSongOnline(failed));
        assertEquals(0, db.getSongByAlbumOnline(2, "a2").get(0).getStatusCached());
        // the play date is kept through the reload and the update
        assertEquals("2024-05-01", db.getSongByAlbumOnline(2, "a2").get(0).getDatePlay());

        Song unknown = song("nope", "x", 1, "a9");
        // An id that is not in the table gives -1 rather than a count of 0.
        assertEquals(-1, db.updateSongOnline(unknown));
    }

    @Test
    public void regionSongsComeInRankOrderAndAreReplaced() {
        // s3 is in store 2, and album ids are empty because only store and rank matter here.
        db.insertListSongOnline(Arrays.asList(song("s1", "First", 1, ""), song("s2", "Second", 1, ""),
                song("s3", "Other store", 2, "")));
        // Ranks are given out of insert order (s2 has rank 0, s1 rank 1), and gb reuses s1, so one
        // song can be ranked in several regions.
        db.insertListRegionSong(Arrays.asList(new RegionSong("s2", 0, "us", "0"),
                new RegionSong("s1", 1, "us", "0"), new RegionSong("s3", 2, "us", "0"),
                new RegionSong("s1", 0, "gb", "0")));

        // rank order; only songs of the online store (type 1)
        assertEquals(Arrays.asList("Second", "First"), titles(db.getAllRegionSongs("us", "0")));
        assertEquals(Arrays.asList("First"), titles(db.getAllRegionSongs("gb", "0")));

        // All three us rows go, including s3 that the select filtered out by store, so the count
        // is 3, not 2.
        assertEquals(3, db.deleteAllRegionSongByIdNation("us", "0"));
        assertEquals(0, db.getAllRegionSongs("us", "0").size());
        // A second delete finds nothing and returns 0.
        assertEquals(0, db.deleteAllRegionSongByIdNation("us", "0"));
        // Deleting by region leaves the gb row alone.
        assertEquals(1, db.getAllRegionSongs("gb", "0").size());
    }

    @Test
    public void favouriteAndHistoryVideosAreKeptApartAndDeleted() {
        // v1 is stored again below with markWatch 0, and both rows coexist.
        assertTrue(db.insertSongYoutube(video("v1", "b favourite", 1)) > 0);
        db.insertSongYoutube(video("v2", "a favourite", 1));
        db.insertSongYoutube(video("v1", "b watched", 0));
        db.insertSongYoutube(video("v3", "c watched", 0));
        // watched again: one history row per video, newest first
        db.insertSongYoutube(video("v1", "b watched again", 0));

        // Favourites come back sorted by title, "a" before "b", not in insert order.
        assertEquals(Arrays.asList("a favourite", "b favourite"), titles(db.selectAllFavoriteSongsYoutube()));
        // The title shown for v1 is the one inserted last.
        assertEquals(Arrays.asList("b watched again", "c watched"), titles(db.selectAllHistorySongsYoutube()));

        // removing v1 from the favourites leaves its history
        assertEquals(1, db.deleteSongYoutube("v1", 1));
        assertEquals(Arrays.asList("a favourite"), titles(db.selectAllFavoriteSongsYoutube()));
        assertEquals(2, db.selectAllHistorySongsYoutube().size());
        // Repeating the delete finds no row and returns 0.
        assertEquals(0, db.deleteSongYoutube("v1", 1));

        // The count is 3 while the history list showed 2, so all three watch rows are stored and
        // the history select folds v1's two rows into one.
        assertEquals(3, db.deleteAllYoutubeByType(0));
        assertEquals(0, db.selectAllHistorySongsYoutube().size());
        // Only history rows are removed; "a favourite" remains.
        assertEquals(1, db.selectAllFavoriteSongsYoutube().size());
    }

    @Test
    public void playlistsHoldVideosAndSongs() {
        Playlist playlist = new Playlist();
        playlist.setId("p1");
        playlist.setName("Road trip");
        playlist.setType(3);
        assertTrue(db.insertPlaylist(playlist) > 0);
        assertEquals("Road trip", db.selectAllPlaylist().get(0).getName());

        // The playlist selects return full video and song rows, so those rows are stored first;
        // the links carry only ids.
        db.insertSongYoutube(video("v1", "One", 2));
        db.insertSongYoutube(video("v2", "Two", 2));
        db.insertListSongOnline(Arrays.asList(song("s1", "Song", 1, "")));
        List<PlaylistSong> links = new ArrayList<>();
        // One playlist mixes two video ids and one song id, and each select below returns only its
        // own kind.
        for (String id : new String[]{"v1", "v2", "s1"}) {
            PlaylistSong link = new PlaylistSong();
            link.setIdPlaylist("p1");
            link.setIdSong(id);
            links.add(link);
        }
        db.insertListPlaylistSong(links);

        assertEquals(2, db.selectAllSongsYoutubeOnPlaylist("p1").size());
        assertEquals(Arrays.asList("Song"), titles(db.selectAllSongsOnlineOnPlaylist("p1")));

        // Removes one link, found by playlist and song id.
        assertEquals(1, db.deleteSongOfPlaylistSong("p1", "v1"));
        assertEquals(Arrays.asList("Two"), titles(db.selectAllSongsYoutubeOnPlaylist("p1")));
        // The two remaining links, v2 and s1, both go whatever their kind.
        assertEquals(2, db.deleteAllSongOfPlaylistSong("p1"));
        assertEquals(0, db.selectAllSongsYoutubeOnPlaylist("p1").size());
        assertEquals(0, db.selectAllSongsOnlineOnPlaylist("p1").size());
    }

    @Test
    public void albumsAreListedByType() {
        AlbumOnline album = new AlbumOnline();
        album.setId("a1");
        album.setName("Blue");
        album.setNumberSongs(12);
        album.setCached(true);
        album.setTypeAlbum(1);
        // typeAlbum 1 is the list that selectAllAlbumOnline(1) reads; name, count and cached flag
        // must all survive storage.
        assertTrue(db.insertAlbumOnline(album) > 0);

        List<AlbumOnline> favourites = db.selectAllAlbumOnline(1);
        assertEquals(1, favourites.size());
        assertEquals("Blue", favourites.get(0).getName());
        assertEquals(12, favourites.get(0).getNumberSongs());
        assertTrue(favourites.get(0).isCached());
        // Type 2 holds nothing, so the select filters by type.
        assertEquals(0, db.selectAllAlbumOnline(2).size());
    }

    @Test
    public void followingAnArtistTwiceKeepsOneRow() {
        ArtistYoutube artist = new ArtistYoutube();
        artist.setArtistId("UCabc");
        artist.setChannelId("UCabc");
        artist.setArtistName("Band");
        artist.setSubscriberCount(10);
        assertTrue(db.insertOrUpdateArtistYoutube(artist) > 0);

        artist.setSubscriberCount(20);
        // A second call with the same ids changes the row in place: there is still one row, now
        // with the count 20.
        db.insertOrUpdateArtistYoutube(artist);

        // No type was set on the artist, and it is listed under type 0, not type 1.
        List<ArtistYoutube> following = db.selectArtistYoutubeByType(0);
        assertEquals(1, following.size());
        assertEquals("Band", following.get(0).getArtistName());
        assertEquals(20, following.get(0).getSubscriberCount());
        assertEquals(0, db.selectArtistYoutubeByType(1).size());
    }
}
