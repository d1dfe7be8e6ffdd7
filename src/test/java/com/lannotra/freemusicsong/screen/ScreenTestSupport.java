/*
 * Base for the Robolectric screen tests. It starts one StubServer per class and, before each test,
 * resets the database singletons, the preferences singleton, the build flag, the server address
 * and the region. Its helpers open MusicDetailScreen with the extras a list screen passes and read
 * the screen's lists, popups, dialogs and no-song text. Asynchronous work is handled by polling:
 * waitFor sleeps and idles the main looper until a condition holds, and the click helpers call
 * idle() so that posted work runs before the caller asserts.
 */
package com.lannotra.freemusicsong.screen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.configuration.WebServiceConfig;
import com.lannotra.freemusicsong.database.dao.DBConnection;
import com.lannotra.freemusicsong.database.dao.DatabaseManager;
import com.lannotra.freemusicsong.database.datamodel.Region;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.fragmentactivities.MusicDetailScreen;
import com.lannotra.freemusicsong.managementbase.SharedPreferenceManager;
import com.lannotra.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: the stand-in server, a fresh database and region per test, opening
 * MusicDetailScreen as a list screen does, and reading what it shows.
 */
public abstract class ScreenTestSupport {
    /**
     * Tests set BASE_URL to this loopback port so requests fail and the screen must use what the
     * database holds, or show its no-song text.
     */
    protected static final String DEAD_SERVER = "http://127.0.0.1:1/";
    protected static StubServer server;
    protected Application app;
    protected DatabaseManager db;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpScreen() throws Exception {
        // The singletons are forgotten before DatabaseManager.instance(app) runs at the end, so db
        // belongs to this test's application.
        resetDatabase();
        // Clearing the preferences singleton first makes setRegion write through a manager built
        // for this test's app.
        SharedPreferenceManager.instance = null;
        ConfigApp.IS_MUSIC = true;
        WebServiceConfig.BASE_URL = server.address();
        app = RuntimeEnvironment.getApplication();
        setRegion("US");
        db = DatabaseManager.instance(app);
    }

    /**
     * Forgets the database singletons: they keep the context (and database) of the test that
     * made them.
     */
    public static void resetDatabase() throws Exception {
        // Every static field whose type is the class itself is set to null; set(null, null) only
        // works on static fields.
        for (Class<?> c : new Class<?>[]{DBConnection.class, DatabaseManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    protected void setRegion(String id) {
        // The region id is also used as its name.
        SharedPreferenceManager.getInstance(app).setRegion(new Region(id, id, "English", "", true));
    }

    /**
     * MusicDetailScreen opened with the extras its getExtras reads.
     */
    protected MusicDetailScreen open(int typeLib, String value, int typePlaylist) {
        Intent intent = new Intent(app, MusicDetailScreen.class)
                .putExtra("value_name_lib", "List " + typeLib)
                .putExtra("type_lib", typeLib)
                .putExtra("value_lib_selected", value)
                .putExtra("type_playlist", typePlaylist);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MusicDetailScreen.class, intent).setup().get();
    }

    /**
     * Runs the main looper, letting requests and database tasks answer, until check holds (at
     * most 10 s).
     */
    protected static void waitFor(BooleanSupplier check) throws InterruptedException {
        // The check runs before each sleep, so a condition that already holds returns at once.
        // Otherwise it runs up to 1000 rounds of 10 ms and then returns quietly, leaving the
        // failure to the caller's assertions.
        for (int i = 0; i < 1000 && !check.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Holds the app's serial executor, as a list's database read does, until the latch is counted
     * down.
     */
    public static CountDownLatch holdAppExecutor() {
        CountDownLatch busy = new CountDownLatch(1);
        // Any task queued on SERIAL_EXECUTOR after this one waits until the caller counts the
        // latch down; without that the executor stays blocked.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                // An interrupt while waiting fails the test instead of releasing the executor
                // quietly.
                throw new AssertionError(e);
            }
        });
        return busy;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    protected static List<String> rows(Activity activity, int listId) {
        return rows(list(activity, listId));
    }

    /**
     * Titles of the rows of the list, or an empty list while it is hidden.
     */
    public static List<String> rows(ListView listView) {
        List<String> titles = new ArrayList<>();
        // A hidden list or one with no adapter reads as no rows, so callers can wait for a list to
        // appear.
        if (listView.getVisibility() != View.VISIBLE || listView.getAdapter() == null) {
            return titles;
        }
        // Header and footer positions are skipped: with 12 positions, 1 header and 1 footer,
        // positions 1 to 10 are read.
        for (int i = listView.getHeaderViewsCount(); i < listView.getCount() - listView.getFooterViewsCount(); i++) {
            Object row = listView.getItemAtPosition(i);
            // Any row that is not a Song is cast to SongYoutube, so a row of any other type
            // throws.
            titles.add(row instanceof Song ? ((Song) row).getTitle() : ((SongYoutube) row).getTitle());
        }
        return titles;
    }

    protected static List<String> songRows(Activity activity) {
        return rows(activity, R.id.onlike_list);
    }

    protected static List<String> videoRows(Activity activity) {
        return rows(activity, R.id.youtube_loadmore_list);
    }

    protected static List<String> localRows(Activity activity) {
        return rows(activity, R.id.local_list);
    }

    /**
     * Taps the more button of a row and gives the popup menu it opened.
     */
    public static PopupMenu popup(ListView listView, int row) {
        // Builds a new row view for the position plus the header count and clicks its more button;
        // the popup that click opened is the latest one.
        View rowView = listView.getAdapter().getView(row + listView.getHeaderViewsCount(), null, listView);
        rowView.findViewById(R.id.song_more_btn).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Chooses an item, which must be offered, of a row's popup menu.
     */
    public static void choose(ListView listView, int row, int itemId) {
        PopupMenu menu = popup(listView, row);
        // An item missing from the menu makes findItem return null, and the test fails on it.
        assertTrue(menu.getMenu().findItem(itemId).isVisible());
        menu.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void pressOk() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void typeAndOk(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        pressOk();
    }

    protected static String noSongText(Activity activity) {
        TextView noSong = (TextView) activity.findViewById(R.id.no_song_txt);
        // Reads as an empty string while the text view is hidden.
        return noSong.getVisibility() == View.VISIBLE ? noSong.getText().toString() : "";
    }

    protected static SongYoutube video(String id, String title, String channelId, int markWatch) {
        SongYoutube video = new SongYoutube();
        video.setSongId(id);
        video.setTitle(title);
        video.setAuthor("Author of " + title);
        video.setChannelId(channelId);
        // In these tests markWatch 0 puts the video in history and 1 in favourites.
        video.setMarkWatch(markWatch);
        return video;
    }
}
