/*
 * Drives MusicPlayerService through Robolectric's ServiceController by starting it with action
 * intents such as PLAY, SKIP, PREV, PAUSE, RESUME and STOP. The tests check the service's static
 * state, its media player, the notification, audio focus, toasts, and the statuses broadcast to an
 * UpdateSongQueueReceiver. Before each test, setUp points WebServiceConfig.BASE_URL at a
 * StubServer shared by the class, registers shadow media info for three stream addresses, queues
 * three songs through MusicPlayerMainFragment's static fields and creates the service. Stream
 * lookups answer asynchronously, so waitFor idles the main looper until a condition holds. Because
 * this state lives in static fields, each test rebuilds the queue and the service before it runs.
 */
package com.lannotra.freemusicsong.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.broadservice.UpdateSongQueueReceiver;
import com.lannotra.freemusicsong.configuration.ConstantConfig;
import com.lannotra.freemusicsong.configuration.WebServiceConfig;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.fragments.main.MusicPlayerMainFragment;
import com.lannotra.freemusicsong.mainactivities.LannoTraFeeActivity;
import com.lannotra.freemusicsong.managementbase.SharedPreferenceManager;
import com.lannotra.freemusicsong.musicplayercore.MusicPlayerService;
import com.lannotra.freemusicsong.musicplayercore.MusicPlayerService.State;
import com.lannotra.freemusicsong.screen.ScreenTestSupport;
import com.lannotra.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * MusicPlayerService playing a queue of online songs whose streams it looks up on the stand-in
 * server; each status change is read back through UpdateSongQueueReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {
    /**
     * Prefix of the service's action intents; send appends the action name, and the notification
     * test strips the prefix off again.
     */
    private static final String ACTION = "com.lannotra.freemusicsong.musicplayercore.action.";
    /**
     * Status broadcast each time a song starts playing.
     */
    private static final String STATUS_PLAY = "com.lannotra.freemusicsong.DATA_SONG_PLAY_PLAYTUBEFREE";
    private static StubServer server;
    private Application app;
    private ServiceController<MusicPlayerService> controller;
    /**
     * Every status the receiver gets, in arrival order; tests compare it with whole expected
     * sequences.
     */
    private final List<String> statuses = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Reset before every test because failedLookupsSkipAheadUntilTheFailureLimit points
        // BASE_URL at a stopped server.
        WebServiceConfig.BASE_URL = server.address();
        app = RuntimeEnvironment.getApplication();
        // Drops the SharedPreferenceManager instance left over from an earlier test.
        SharedPreferenceManager.instance = null;
        app.registerReceiver(new UpdateSongQueueReceiver(statuses::add),
                new IntentFilter("com.lannotra.freemusicsong.ACTION_STATUS_SONG_PLAYING_PLAYTUBEFREE"));
        // Registers each stream address a lookup can yield, with duration 200000 and no
        // preparation delay, so ShadowMediaPlayer can load and play it.
        for (String id : new String[] {"7001", "7002", "7003"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.address() + "stream/" + id),
                    new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        queue("Neon Rivers", "City of Glass", "Midnight Signal");
        // Idling after create runs whatever onCreate posted to the main looper before a test sends
        // its first command.
        controller = Robolectric.buildService(MusicPlayerService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Null when mediaButtonsReachTheServiceUntilItIsDestroyed has already destroyed the
        // service itself.
        if (controller != null) {
            controller.destroy();
        }
    }

    /** iTunes songs by Nova Lane, as the list screens hand them over: each stream is looked up first. */
    private static void queue(String... titles) {
        // Songs carry only title, artist and store type 1, with no URI, so playing any of them
        // depends on the server's answer.
        ArrayList<Song> songs = new ArrayList<>();
        for (String title : titles) {
            Song song = new Song();
            song.setTitle(title);
            song.setArtist("Nova Lane");
            song.setTypeStore(1);
            songs.add(song);
        }
        // The queue and the current position are read from these static fields; position 0 makes
        // PLAY start with the first title.
        MusicPlayerMainFragment.songListWillPlay = songs;
        MusicPlayerMainFragment.orderSongPlaying = 0;
    }

    private void send(String action) {
        // Delivers the intent with flags 0 and start id 1; the notification test later uses start
        // id 2 for its resume intent.
        controller.withIntent(new Intent(ACTION + action)).startCommand(0, 1);
    }

    /** Runs the main looper while lookups answer, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; the final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static BooleanSupplier playing(String title) {
        // Checks the title as well as the state, so the song still playing does not satisfy a wait
        // for the next one.
        return () -> MusicPlayerService.mState == State.Playing
                && title.equals(MusicPlayerService.currentSong.getTitle());
    }

    private void playFromStart() throws InterruptedException {
        send("PLAY");
        waitFor(playing("Neon Rivers"));
    }

    private static Notification notification(Context app) {
        // Notification id 1; this returns null once the service has cancelled the notification,
        // which the stop test checks.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** The notification's views as the status bar shows them: a tap sends the button's intent. */
    public static View notificationView(Context app) {
        // Inflates the RemoteViews into a real view tree; the interaction handler sends a button's
        // PendingIntent on click, so performClick starts the service with that button's action.
        return notification(app).contentView.apply(app, new FrameLayout(app), (view, pendingIntent, response) -> {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                // A cancelled intent fails the test instead of being ignored.
                throw new AssertionError(e);
            }
            return true;
        });
    }

    private static int pauseButtonImage(View notification) {
        ImageButton button = notification.findViewById(R.id.btn_pause);
        // Resource the drawable was created from: the pause icon while playing, the play icon
        // while paused.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static ShadowAudioManager audio(Context app) {
        return shadowOf(app.getSystemService(AudioManager.class));
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text of the custom layout's textToastContent view; returns null when no toast
        // has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.textToastContent)).getText().toString();
    }

    @Test
    public void playFromTheStartPlaysTheFirstSongsStream() throws Exception {
        playFromStart();

        // The looked-up stream address becomes both the song's URI and the player's data source.
        assertEquals(server.address() + "stream/7001", MusicPlayerService.currentSong.getUri());
        assertEquals(DataSource.toDataSource(server.address() + "stream/7001"),
                shadowOf(MusicPlayerService.mPlayer).getDataSource());
        assertTrue(MusicPlayerService.mPlayer.isPlaying());
        // Audio focus is requested for the music stream.
        assertEquals(AudioManager.STREAM_MUSIC, audio(app).getLastAudioFocusRequest().streamType);
        View notification = notificationView(app);
        assertEquals("Neon Rivers", ((TextView) notification.findViewById(R.id.title)).getText().toString());
        assertEquals("Nova Lane", ((TextView) notification.findViewById(R.id.text)).getText().toString());
        // Tapping the notification body opens LannoTraFeeActivity.
        assertEquals(LannoTraFeeActivity.class.getName(),
                shadowOf(notification(app).contentIntent).getSavedIntent().getComponent().getClassName());
        // Exactly one status: starting the first song sends PLAY and no NEXT.
        assertEquals(Arrays.asList(STATUS_PLAY), statuses);
    }

    @Test
    public void nextAndPreviousMoveThroughTheQueue() throws Exception {
        playFromStart();

        send("SKIP");
        waitFor(playing("City of Glass"));
        // orderSongPlaying follows the queue position, here 1 after one skip.
        assertEquals(1, MusicPlayerMainFragment.orderSongPlaying);
        send("SKIP");
        waitFor(playing("Midnight Signal"));
        send("PREV");
        waitFor(playing("City of Glass"));

        assertEquals(DataSource.toDataSource(server.address() + "stream/7002"),
                shadowOf(MusicPlayerService.mPlayer).getDataSource());
        String next = "com.lannotra.freemusicsong.DATA_SONG_NEXT_PLAYTUBEFREE";
        String prev = "com.lannotra.freemusicsong.DATA_SONG_PREV_PLAYTUBEFREE";
        // Each SKIP or PREV broadcasts its own status before the PLAY status of the song it
        // reaches.
        assertEquals(Arrays.asList(STATUS_PLAY, next, STATUS_PLAY, next, STATUS_PLAY, prev, STATUS_PLAY), statuses);

        // a pause gives up audio focus; previous takes it again and plays
        send("PAUSE");
        // From position 1 while paused, PREV goes back to position 0.
        send("PREV");
        waitFor(playing("Neon Rivers"));
        assertTrue(MusicPlayerService.mPlayer.isPlaying());
    }

    @Test
    public void pauseAndResumeFlipStateAndTheNotificationsButton() throws Exception {
        playFromStart();
        assertEquals(R.drawable.ic_pause_notification, pauseButtonImage(notificationView(app)));

        send("PAUSE");
        assertEquals(State.Paused, MusicPlayerService.mState);
        assertFalse(MusicPlayerService.mPlayer.isPlaying());
        View notification = notificationView(app);
        assertEquals(R.drawable.ic_play_notification, pauseButtonImage(notification));

        // each button asks the service for its action; the last one, resume, is carried out
        List<String> sent = new ArrayList<>();
        Intent tapped = null;
        // Taps previous, next, close and pause in turn; getNextStartedService consumes each
        // started intent, so every tap reads its own.
        for (int id : new int[] {R.id.btn_prev, R.id.btn_next, R.id.btn_close, R.id.btn_pause}) {
            notification.findViewById(id).performClick();
            tapped = shadowOf(app).getNextStartedService();
            sent.add(tapped.getAction().replace(ACTION, ""));
        }
        assertEquals(Arrays.asList("PREV", "SKIP", "STOP", "RESUME"), sent);
        // Only the last intent, resume, is delivered, so the other three actions never run.
        controller.withIntent(tapped).startCommand(0, 2);
        assertEquals(State.Playing, MusicPlayerService.mState);
        assertTrue(MusicPlayerService.mPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_notification, pauseButtonImage(notificationView(app)));
        // Idling lets the RESUME status broadcast reach the receiver before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(STATUS_PLAY, "com.lannotra.freemusicsong.DATA_SONG_PAUSE_PLAYTUBEFREE", STATUS_PLAY,
                "com.lannotra.freemusicsong.DATA_SONG_RESUME_PLAYTUBEFREE"), statuses);
    }

    @Test
    public void aSongDeniedAudioFocusWaitsPausedUntilResumed() throws Exception {
        // The focus request made on PLAY is refused, so the prepared song stays paused instead of
        // playing.
        audio(app).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        send("PLAY");
        waitFor(() -> MusicPlayerService.mState == State.Paused);
        assertFalse(MusicPlayerService.mPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_notification, pauseButtonImage(notificationView(app)));

        audio(app).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        // RESUME asks for focus again, is granted this time, and plays at once without any wait.
        send("RESUME");
        assertTrue(MusicPlayerService.mPlayer.isPlaying());
    }

    @Test
    public void aSongPlayedWhileTheAppsExecutorIsBusyCanBePaused() throws Exception {
        // The service from setUp is destroyed so the new one is built while the executor is held.
        controller.destroy();
        // a list's database read holds the executor the new service's preparing step waits on
        CountDownLatch busy = ScreenTestSupport.holdAppExecutor();
        controller = Robolectric.buildService(MusicPlayerService.class).create();
        playFromStart();
        // Releases the executor, then queues a task on AsyncTask.SERIAL_EXECUTOR and waits for it,
        // so work queued there earlier has finished; idling then delivers what that work posted to
        // the main looper.
        busy.countDown();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();

        // Even after that delayed work has run, PAUSE must still pause the song that is playing.
        send("PAUSE");
        assertEquals(State.Paused, MusicPlayerService.mState);
        assertFalse(MusicPlayerService.mPlayer.isPlaying());
    }

    @Test
    public void stopEndsPlaybackAndTheNotification() throws Exception {
        playFromStart();

        send("STOP");
        // Idling delivers the STOP status broadcast and whatever the stop posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(State.Stopped, MusicPlayerService.mState);
        // The player is released and the static field cleared.
        assertNull(MusicPlayerService.mPlayer);
        assertNull(notification(app));
        // The service ends itself through stopSelf rather than waiting to be destroyed.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(Arrays.asList(STATUS_PLAY, "com.lannotra.freemusicsong.DATA_SONG_STOP_PLAYTUBEFREE"), statuses);
    }

    @Test
    public void aSongTheLookupCannotFindIsRetriedByTitleThenPassedOver() throws Exception {
        // Golden Hour (Acoustic) has no streamable track on the server
        queue("Neon Rivers", "Golden Hour (Acoustic)", "City of Glass");
        playFromStart();

        send("SKIP");
        // The toast appears only after the retries are used up.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // the first lookup and NUMBER_LIMIT_PLAY_SONG_FAIL + 1 retries by title, each announced;
        // the song playing goes on
        assertEquals(Collections.nCopies(ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL + 2,
                "com.lannotra.freemusicsong.DATA_SONG_NEXT_PLAYTUBEFREE"), statuses.subList(1, statuses.size()));
        // The toast names the song that could not be played.
        assertEquals("Could not play Golden Hour (Acoustic)", lastToast());
        assertTrue(playing("Neon Rivers").getAsBoolean());

        // A second SKIP moves past the failed song to the third one.
        send("SKIP");
        waitFor(playing("City of Glass"));
    }

    @Test
    public void failedLookupsSkipAheadUntilTheFailureLimit() throws Exception {
        // Starting a second server and stopping it at once gives an address where nothing answers,
        // so every lookup fails.
        StubServer down = StubServer.start(0);
        WebServiceConfig.BASE_URL = down.address();
        down.stop();

        send("PLAY");
        waitFor(() -> "There is no song to play".equals(lastToast()));

        // each failure skips to the next song until NUMBER_LIMIT_PLAY_SONG_FAIL failures
        assertEquals(ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL - 1, MusicPlayerMainFragment.orderSongPlaying);
        // No player is created, since no lookup ever returned a stream.
        assertNull(MusicPlayerService.mPlayer);
        // These failures broadcast no status, unlike the retries in the previous test.
        assertTrue(statuses.isEmpty());
    }

    @Test
    public void mediaButtonsReachTheServiceUntilItIsDestroyed() throws Exception {
        playFromStart();

        // The next key moves the queue the same way SKIP does.
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        waitFor(playing("City of Glass"));
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertEquals(State.Paused, MusicPlayerService.mState);

        // Setting controller to null keeps tearDown from destroying the service a second time.
        controller.destroy();
        controller = null;
        // After destroy, no receiver is left for the bluetooth control action.
        assertTrue(shadowOf(app).getReceiversForIntent(
                new Intent("com.lannotra.freemusicsong.ACTION_BLUETOOTH_CONTROL_PLAYTUBEFREE")).isEmpty());
    }

    private void pressMediaButton(int keyCode) {
        // Only a key-down event is sent; idling the looper delivers the broadcast and whatever it
        // posts.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
