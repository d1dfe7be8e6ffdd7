/*
 * Checks when LoadMoreListView calls its load-more listener by counting the calls in asked while
 * rows are added and the selection is moved. Each step idles the main looper so the layout and
 * scroll callbacks run before the count is read.
 */
package com.lannotra.freemusicsong.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.lannotra.freemusicsong.uicustomize.loadmore.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

    /**
     * Holds the number of load-more calls seen; a fresh test instance starts it at 0.
     */
    private final int[] asked = {0};

    /**
     * Reaching the last row asks once, not again while loading; a new layout at the end (nothing
     * more came) does not ask again; reaching the new end after more rows asks again; a list that fits never asks.
     */
    @Test
    public void asksForMoreOnceEachTimeTheEndIsReached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreListView list = new LoadMoreListView(activity, null);
        list.setOnLoadMoreListener(() -> asked[0]++);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        addRows(adapter, 3);
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        // Three rows fit on the screen, so the end is shown without scrolling and no call is made.
        assertEquals(0, asked[0]);

        addRows(adapter, 47);
        ShadowLooper.idleMainLooper();
        assertEquals(0, asked[0]);

        // Row 49 is the last of 50.
        list.setSelection(49);
        ShadowLooper.idleMainLooper();
        assertEquals(1, asked[0]);
        list.setSelection(10);
        ShadowLooper.idleMainLooper();
        list.setSelection(49);
        ShadowLooper.idleMainLooper();
        assertEquals(1, asked[0]);

        // Loading ends with no rows added, so the list still ends at row 49.
        list.onLoadMoreComplete();
        list.requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(1, asked[0]);

        // With 100 rows, 99 is the new last row.
        addRows(adapter, 50);
        list.setSelection(99);
        ShadowLooper.idleMainLooper();
        assertEquals(2, asked[0]);
    }

    private static void addRows(ArrayAdapter<String> adapter, int count) {
        for (int i = 0; i < count; i++) {
            adapter.add("row " + adapter.getCount());
        }
    }
}
