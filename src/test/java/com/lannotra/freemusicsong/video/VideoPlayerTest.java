package com.lannotra.freemusicsong.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.database.dao.DatabaseManager;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.fragmentactivities.MusicDetailScreen;
import com.lannotra.freemusicsong.fragments.main.YoutubeRelatedFragment;
import com.lannotra.freemusicsong.mainactivities.YoutubePlayerScreeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The video build: the player screen opened from a list, moving through it, its controls and
 * the history it writes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void videoBuild() {
        ConfigApp.IS_MUSIC = false;
        // Database tasks run in turn on the main looper, so idling finishes them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void musicBuild() {
        ConfigApp.IS_MUSIC = true;
        YoutubeRelatedFragment.songListWillPlay = new ArrayList<>();
        YoutubeRelatedFragment.youtubeCurrentSong = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SongYoutube video(String id, String title, int markWatch) {
        SongYoutube video = new SongYoutube();
        video.setSongId(id);
        video.setTitle(title);
        video.setMarkWatch(markWatch);
        return video;
    }

    /** MusicDetailScreen on the videos of type 2 with this playlist type (7 favourites, 6 history). */
    private static ListView openVideoList(int typePlaylist) {
        Intent intent = new Intent().putExtra("type_lib", 2).putExtra("type_playlist", typePlaylist)
                .putExtra("value_lib_selected", "0").putExtra("value_name_lib", "Videos");
        MusicDetailScreen screen = Robolectric.buildActivity(MusicDetailScreen.class, intent).setup().get();
        idle();
        return (ListView) screen.findViewById(R.id.local_list);
    }

    /** The player screen on videos, playing the first as a list screen leaves it after a tap. */
    private static YoutubePlayerScreeActivity openPlayer(SongYoutube... videos) {
        YoutubeRelatedFragment.songListWillPlay = new ArrayList<>(Arrays.asList(videos));
        YoutubeRelatedFragment.youtubeCurrentSong = videos[0];
        return startPlayer(new Intent());
    }

    private static YoutubePlayerScreeActivity startPlayer(Intent intent) {
        YoutubePlayerScreeActivity activity =
                Robolectric.buildActivity(YoutubePlayerScreeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static YouTubePlayerSupportFragment player(FragmentActivity activity) {
        return (YouTubePlayerSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layoutYoutube);
    }

    @Test
    public void tappingAVideoInAListOpensThePlayerOnIt() {
        DatabaseManager.instance(app).insertSongYoutube(video("Jors-6ILi8I", "A Neon Rivers", 1));
        DatabaseManager.instance(app).insertSongYoutube(video("n5kxsC7tVO-", "B City of Glass", 1));
        YoutubePlayerScreeActivity.registerPlayReceiver(app);
        ListView favourites = openVideoList(7);

        favourites.performItemClick(null, favourites.getHeaderViewsCount() + 1, 0);
        idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YoutubePlayerScreeActivity.class.getName(), started.getComponent().getClassName());
        YouTubePlayerSupportFragment player = player(startPlayer(started));
        assertEquals("n5kxsC7tVO-", player.getVideoId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void theEndOfAVideoMovesToTheNextInTheList() {
        YouTubePlayerSupportFragment player = player(openPlayer(
                video("Jors-6ILi8I", "Neon Rivers", 0), video("n5kxsC7tVO-", "City of Glass", 0)));
        assertEquals("Jors-6ILi8I", player.getVideoId());

        player.endVideo();
        idle();

        assertEquals("n5kxsC7tVO-", player.getVideoId());
        assertTrue(player.isPlaying());
        // the last video's end leaves the player stopped on it
        player.endVideo();
        idle();
        assertEquals("n5kxsC7tVO-", player.getVideoId());
        assertFalse(player.isPlaying());
    }

    @Test
    public void anUnknownVideoReportsTheErrorTextAndMovesOn() {
        YouTubePlayerSupportFragment player = player(openPlayer(
                video("no-such-video", "Gone", 0), video("kQfyy-KV5zj", "Midnight Signal", 0)));

        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToastContent);
        assertEquals(app.getString(R.string.error_load_video), toast.getText().toString());
        assertEquals("kQfyy-KV5zj", player.getVideoId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void playPauseAndFullScreenReachTheControlsBelowThePlayer() {
        YoutubePlayerScreeActivity activity = openPlayer(video("Jors-6ILi8I", "Neon Rivers", 0));
        YouTubePlayerSupportFragment player = player(activity);
        TextView playPause = (TextView) activity.findViewById(R.id.play_pause_txt);
        assertEquals(app.getString(R.string.video_pause), playPause.getText().toString());

        playPause.performClick();
        idle();
        assertFalse(player.isPlaying());
        assertEquals(app.getString(R.string.video_play), playPause.getText().toString());
        playPause.performClick();
        idle();
        assertTrue(player.isPlaying());

        View related = activity.getSupportFragmentManager().findFragmentById(R.id.related_container).getView();
        player.setFullscreen(true);
        idle();
        assertEquals(View.GONE, related.getVisibility());
        player.setFullscreen(false);
        idle();
        assertEquals(View.VISIBLE, related.getVisibility());
    }

    @Test
    public void theWatchedVideoLandsInTheHistoryListShown() {
        ListView history = openVideoList(6);
        assertEquals(0, history.getAdapter().getCount() - history.getHeaderViewsCount());

        player(openPlayer(video("Jors-6ILi8I", "Neon Rivers", 0), video("n5kxsC7tVO-", "City of Glass", 0)))
                .endVideo();
        idle();

        assertEquals(1, history.getAdapter().getCount() - history.getHeaderViewsCount());
        SongYoutube shown = (SongYoutube) history.getAdapter().getItem(history.getHeaderViewsCount());
        assertEquals("Jors-6ILi8I", shown.getSongId());
        assertEquals("Neon Rivers", shown.getTitle());
    }
}
