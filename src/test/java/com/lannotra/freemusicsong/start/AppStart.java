/*
 * Drives the main activity under Robolectric against a StubServer: it clicks every tab, opens the
 * first grid item's detail page where there is one, then runs a search, and after each step prints
 * the page's texts and saves a screenshot. Every action is followed by settle(), so background
 * AsyncTasks and looper messages finish before texts(), grid() and shownPage() read the view tree.
 * show() joins those helpers with any showing dialog's texts and a PNG of the whole window.
 * ConfigApp.IS_MUSIC and WebServiceConfig.BASE_URL are static and are set before the activity is
 * built.
 */
package com.lannotra.freemusicsong.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.configuration.WebServiceConfig;
import com.lannotra.freemusicsong.mainactivities.LannoTraFeeActivity;
import com.lannotra.freemusicsong.myui.adapter.ViewPagerGridAdapter;
import com.lannotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The start: the main screen of the music or the video build (system property build) under
 * Robolectric, on the stand-in server. Prints what each tab and a search show and writes a PNG of
 * each under target/: mvn -q -o test -Dtest=AppStart -Dbuild=video
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {
    /**
     * Runs the main looper (and its clock) until the background tasks and requests are done and
     * the screen is still.
     */
    public static void settle() throws InterruptedException {
        // AsyncTask's shared pool is a ThreadPoolExecutor, so its active count and queue show
        // whether any background task is running or waiting.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The loop stops only after three rounds in a row find the pool empty. A busy round resets
        // still to 0, so a task queued by a message run in the last round keeps the loop going,
        // and a pool that never empties never lets it end.
        for (int still = 0; still < 3; ) {
            // The real sleep lets pool threads run, since idleFor only runs main-thread work on
            // Robolectric's clock.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            still = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? still + 1 : 0;
        }
    }

    /**
     * The texts shown under view, in view order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE (INVISIBLE or GONE) adds nothing, and its children are not
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The grid of a grid tab's page, or null.
     */
    public static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        // For a view that is not a ViewGroup the condition fails at once, so a leaf that is not a
        // GridView gives null. Otherwise the first GridView found depth first wins, visible or
        // not.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = grid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /**
     * The page the pager shows.
     */
    public static View shownPage(ViewPager pager) {
        // The tag is the name FragmentPagerAdapter gives its page fragments, so the adapter must
        // add pages that way and the current page must already exist. The pager's context must be
        // a FragmentActivity.
        return ((FragmentActivity) pager.getContext()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView();
    }

    @Test
    public void start() throws Exception {
        String build = System.getProperty("build", "music");
        ConfigApp.IS_MUSIC = !build.equals("video");
        StubServer server = StubServer.start(0);
        WebServiceConfig.BASE_URL = server.address();
        // the stand-in's stream addresses are the only ones the player gets: each is a track
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        LannoTraFeeActivity activity = Robolectric.buildActivity(LannoTraFeeActivity.class).setup().get();
        settle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The tab views are the children of the tabs view's first child, and their count is the
        // tab count.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        System.out.println("Main screen, " + build + " build, " + tabs.getChildCount() + " tabs");
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            tabs.getChildAt(tab).performClick();
            settle();
            show(activity, pager, "tab " + tab + " ("
                    + activity.getResources().getResourceEntryName(((ViewPagerGridAdapter) pager.getAdapter()).getPageIconResId(tab)) + ")",
                    "start-" + build + "-tab" + tab);
            GridView grid = grid(shownPage(pager));
            // a list's first item opens its detail page (the top videos' plays), back closes it
            if (grid != null && grid.getCount() > 0 && tab != 4) {
                // The first child is taken as position 0, which holds while the grid is scrolled
                // to its top.
                grid.performItemClick(grid.getChildAt(0), 0, 0);
                settle();
                show(activity, pager, "tab " + tab + ": " + grid.getItemAtPosition(0), "start-" + build + "-tab" + tab + "-detail");
                activity.onBackPressed();
                settle();
                System.out.println("   back: " + texts(shownPage(pager)));
            }
        }
        TextView search = (TextView) activity.findViewById(R.id.search_edit);
        search.setText("neon");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        show(activity, pager, "search \"neon\"", "start-" + build + "-search");
        server.stop();
    }

    private static void show(LannoTraFeeActivity activity, ViewPager pager, String title, String png) throws Exception {
        System.out.println("== " + title);
        for (String text : texts(shownPage(pager))) {
            System.out.println("   " + text);
        }
        // getLatestDialog returns the last dialog created even after it has closed, so isShowing
        // decides whether to print it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        View root = activity.getWindow().getDecorView();
        // Once laid out, the decor view has the size set by the class's screen qualifiers; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", png + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }
}
