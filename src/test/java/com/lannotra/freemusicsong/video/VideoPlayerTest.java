/*
 * Tests the video build's player screen, YoutubePlayerScreeActivity, through the
 * YouTubePlayerSupportFragment found in R.id.layoutYoutube: which video it loads, whether it
 * plays, and how the related list and controls follow. videoBuild turns off the static
 * ConfigApp.IS_MUSIC and runs AsyncTasks inline before each test. musicBuild restores it
 * afterwards and clears the static play list and current video. openPlayer fills those two statics
 * as a list tap would and starts the screen, and every action is followed by idle() so the
 * fragment's posted loads and callbacks run.
 */
package com.lannotra.freemusicsong.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.fragmentactivities.MusicDetailScreen;
import com.lannotra.freemusicsong.fragments.main.YoutubeRelatedFragment;
import com.lannotra.freemusicsong.mainactivities.LannoTraFeeActivity;
import com.lannotra.freemusicsong.mainactivities.YoutubePlayerScreeActivity;
import com.lannotra.freemusicsong.screen.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The video build: the player screen opened from a list, moving through it and its controls (the
 * history it writes: LannoTraFeeActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends ScreenTestSupport {

    @Before
    public void videoBuild() {
        ConfigApp.IS_MUSIC = false;
        // database tasks run when started, so idling the main looper finishes them
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Static fields keep their values from test to test, so each test leaves the music build and
     * an empty play list behind.
     */
    @After
    public void musicBuild() {
        ConfigApp.IS_MUSIC = true;
        YoutubeRelatedFragment.songListWillPlay = new ArrayList<>();
        YoutubeRelatedFragment.youtubeCurrentSong = null;
    }

    private static SongYoutube video(String id, String title) {
        return video(id, title, "UCnovaLaneOfficial000001", 0);
    }

    /** The player screen on these videos, the first current, as a list screen leaves them after a tap. */
    private static YoutubePlayerScreeActivity openPlayer(SongYoutube... videos) {
        // The videos are copied into an ArrayList, since Arrays.asList alone has a fixed size; a
        // call with no videos fails on videos[0].
        YoutubeRelatedFragment.songListWillPlay = new ArrayList<>(Arrays.asList(videos));
        YoutubeRelatedFragment.youtubeCurrentSong = videos[0];
        return startPlayer(new Intent());
    }

    private static YoutubePlayerScreeActivity startPlayer(Intent intent) {
        // idle() after setup runs the fragment's posted initialisation and video load, so the
        // first video is playing on return.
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
        // Two videos are stored; the tap below expects the second row to be n5kxsC7tVO-.
        db.insertSongYoutube(video("Jors-6ILi8I", "A Neon Rivers", "UCnovaLaneOfficial000001", 1));
        db.insertSongYoutube(video("n5kxsC7tVO-", "B City of Glass", "UCnovaLaneOfficial000001", 1));
        // the launcher opens the player on a list's play broadcast
        Robolectric.buildActivity(LannoTraFeeActivity.class).setup();
        MusicDetailScreen favourites = open(2, "0", 7);
        idle();

        ListView listView = list(favourites, R.id.local_list);
        // Positions count the list's header views, so header count plus one is the second video;
        // the view argument may be null.
        listView.performItemClick(null, listView.getHeaderViewsCount() + 1, 0);
        idle();

        // The tap only asks for the player screen; building the screen from that intent shows
        // which video it opens.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(YoutubePlayerScreeActivity.class.getName(), started.getComponent().getClassName());
        YouTubePlayerSupportFragment player = player(startPlayer(started));
        assertEquals("n5kxsC7tVO-", player.getVideoId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void theEndOfAVideoMovesToTheNextInTheList() {
        YoutubePlayerScreeActivity activity = openPlayer(
                video("Jors-6ILi8I", "Neon Rivers"), video("n5kxsC7tVO-", "City of Glass"));
        YouTubePlayerSupportFragment player = player(activity);
        ListView related = list(activity, R.id.related_list);
        assertEquals("Jors-6ILi8I", player.getVideoId());
        // The related list checks the row of the current video.
        assertEquals(0, related.getCheckedItemPosition());

        // Ends the first video at once instead of after its three minutes.
        player.endVideo();
        idle();
        assertEquals("n5kxsC7tVO-", player.getVideoId());
        assertTrue(player.isPlaying());
        assertEquals(1, related.getCheckedItemPosition());

        // the last one's end leaves the player stopped on it
        player.endVideo();
        idle();
        assertEquals("n5kxsC7tVO-", player.getVideoId());
        assertFalse(player.isPlaying());
    }

    @Test
    public void anUnknownVideoReportsTheErrorTextAndMovesOn() {
        // "no-such-video" is not 11 of the allowed characters, so the fragment reports
        // NOT_PLAYABLE during setup's idle and the screen moves on to the next video.
        YouTubePlayerSupportFragment player = player(openPlayer(
                video("no-such-video", "Gone"), video("kQfyy-KV5zj", "Midnight Signal")));

        // The toast carries a custom view, and its text sits in R.id.textToastContent.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToastContent);
        assertEquals(app.getString(R.string.error_load_video), toast.getText().toString());
        assertEquals("kQfyy-KV5zj", player.getVideoId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void playPauseAndFullScreenReachTheControlsBelowThePlayer() {
        YoutubePlayerScreeActivity activity = openPlayer(video("Jors-6ILi8I", "Neon Rivers"));
        YouTubePlayerSupportFragment player = player(activity);
        TextView playPause = (TextView) activity.findViewById(R.id.play_pause_txt);
        // The button shows the action it will take: Pause while the video plays.
        assertEquals(app.getString(R.string.video_pause), playPause.getText().toString());

        playPause.performClick();
        idle();
        assertFalse(player.isPlaying());
        assertEquals(app.getString(R.string.video_play), playPause.getText().toString());
        playPause.performClick();
        idle();
        assertTrue(player.isPlaying());

        View related = activity.getSupportFragmentManager().findFragmentById(R.id.related_container).getView();
        // The fragment passes full screen straight to the screen's listener, which hides the
        // related list and shows it again when full screen ends.
        player.setFullscreen(true);
        idle();
        assertEquals(View.GONE, related.getVisibility());
        player.setFullscreen(false);
        idle();
        assertEquals(View.VISIBLE, related.getVisibility());
    }
}
