package com.lannotra.freemusicsong.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.configuration.WebServiceConfig;
import com.lannotra.freemusicsong.mainactivities.LannoTraFeeActivity;
import com.lannotra.freemusicsong.myui.adapter.ViewPagerGridAdapter;
import com.lannotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the main screen of the music or the video build (system property build, or the
 * argument of main) under Robolectric, on the stand-in server. Prints what each tab and a search
 * show and writes a PNG of each under target/:
 * mvn -q -o test -Dtest=AppStart -Dbuild=video
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static StubServer server;

    public static void main(String[] args) {
        System.setProperty("build", args.length > 0 ? args[0] : "music");
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the stand-in server once, points the app at it and gives the media player a track for
     * each of its stream addresses (it only serves those).
     */
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        WebServiceConfig.BASE_URL = server.address();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /**
     * Lets the requests answer and the main looper (and its clock) run until the screen is still.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The texts shown under view, in view order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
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
     * The page the pager shows.
     */
    public static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        String build = System.getProperty("build", "music");
        ConfigApp.IS_MUSIC = !build.equals("video");
        startServer();
        LannoTraFeeActivity activity = Robolectric.buildActivity(LannoTraFeeActivity.class).setup().get();
        settle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        System.out.println("Main screen, " + build + " build, " + tabs.getChildCount() + " tabs");
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            tabs.getChildAt(tab).performClick();
            settle();
            show(activity, pager, "tab " + tab + " ("
                    + activity.getResources().getResourceEntryName(((ViewPagerGridAdapter) pager.getAdapter()).getPageIconResId(tab)) + ")",
                    "start-" + build + "-tab" + tab);
        }
        TextView search = (TextView) activity.findViewById(R.id.search_edit);
        search.setText("neon");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        show(activity, pager, "search \"neon\"", "start-" + build + "-search");
    }

    private static void show(LannoTraFeeActivity activity, ViewPager pager, String title, String png) throws Exception {
        System.out.println("== " + title);
        for (String text : texts(shownPage(pager))) {
            System.out.println("   " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", png + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }
}
