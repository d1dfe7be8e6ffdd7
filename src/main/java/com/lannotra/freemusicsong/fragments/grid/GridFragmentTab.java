package com.lannotra.freemusicsong.fragments.grid;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.broadservice.IUpdateSongHandle;
import com.lannotra.freemusicsong.fragments.main.ContentBaseFragment;
import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;
import com.lannotra.freemusicsong.managementbase.IApiCallback;
import com.lannotra.freemusicsong.managementbase.SharedPreferenceManager;
import com.lannotra.freemusicsong.network.AsyncLongTaskListener;
import com.lannotra.freemusicsong.network.AsyncLongTaskProcess;

import java.util.ArrayList;

/**
 * Base of the grid tabs: a grid of named items (playlists, albums, artists, genres, videos). A
 * subclass reads them from the database (read) or overrides onUpdateQueue with a request answered
 * here (parse); a tap opens the item's detail page through the PageFragmentListener.
 */
public abstract class GridFragmentTab extends ContentBaseFragment implements IUpdateSongHandle, IApiCallback {
    /**
     * Set through withListener. open calls it, so a tab whose items can be tapped needs one.
     */
    protected PageFragmentListener pageFragmentListener;
    /**
     * The items as onSwitchToNextFragment takes them: id, title, category.
     */
    protected ArrayList<String[]> items = new ArrayList<>();
    /**
     * Created in onCreateView. show fills it, so every load has to end after the view exists.
     */
    private ArrayAdapter<String> gridAdapter;
    private BroadcastReceiver reloadReceiver;

    protected static <T extends GridFragmentTab> T withListener(T fragment, PageFragmentListener listener) {
        fragment.pageFragmentListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(context);
        grid.setNumColumns(2);
        gridAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is also the index into items, because show adds one adapter
                // entry per item in order.
                open(position);
            }
        });
        TextView emptyTxt = new TextView(context);
        emptyTxt.setText(R.string.no_item);
        // The grid shows this text only while the adapter is empty, which covers a failed request
        // too.
        grid.setEmptyView(emptyTxt);
        FrameLayout root = new FrameLayout(context);
        root.addView(grid);
        // The empty view must also be in the layout to be drawn, so it is added beside the grid.
        root.addView(emptyTxt);
        // Called only after the adapter is set, because both a database read and a request answer
        // end in show.
        onUpdateQueue(null);
        return root;
    }

    /**
     * Loads the items again when the broadcast comes (the list changed elsewhere).
     */
    protected void reloadOn(BroadcastReceiver receiver, String action) {
        // Only one receiver is kept. onDestroy unregisters just the one given here, so a tab calls
        // this once.
        reloadReceiver = receiver;
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    @Override
    public void onDestroy() {
        // Tabs that never called reloadOn have nothing to unregister.
        if (reloadReceiver != null) {
            context.unregisterReceiver(reloadReceiver);
        }
        super.onDestroy();
    }

    /**
     * Loads the items; the database is read in the background, one task after another with the
     * lists' own reads (they share one connection).
     */
    @Override
    public void onUpdateQueue(String s) {
        new AsyncLongTaskProcess(new AsyncLongTaskListener() {
            private ArrayList<String[]> rows;

            @Override
            public void before() {
            }

            @Override
            public void progress() {
                // rows carries the result from progress to after. The adapter is only touched in
                // after.
                rows = read();
            }

            @Override
            public void after() {
                show(rows);
            }
        }).execute();
    }

    protected ArrayList<String[]> read() {
        // Request-based tabs do not read the database; they override onUpdateQueue instead.
        return new ArrayList<>();
    }

    protected String getRegionId() {
        return SharedPreferenceManager.getInstance(context).getRegion().getId();
    }

    protected void show(ArrayList<String[]> newItems) {
        // items is replaced, not filled, so open indexes the same list the adapter was built from.
        items = newItems;
        gridAdapter.clear();
        for (String[] item : items) {
            // Only the title, index 1, is displayed. The id and category stay in items for open.
            gridAdapter.add(item[1]);
        }
    }

    /**
     * The items of a request's answer.
     */
    protected ArrayList<String[]> parse(String response) {
        return new ArrayList<>();
    }

    @Override
    public void responseSuccess(String response) {
        show(parse(response));
    }

    @Override
    public void responseFailWithCode(int errorCode) {
        // A failed request clears the grid, which then shows the no-item text.
        show(new ArrayList<String[]>());
    }

    protected void open(int position) {
        String[] item = items.get(position);
        // The row order id, title, category is the listener's argument order. The category is
        // empty for everything but playlists.
        pageFragmentListener.onSwitchToNextFragment(item[0], item[1], item[2]);
    }
}
