package com.lannotra.freemusicsong.fragments.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lannotra.freemusicsong.configuration.ConstantConfig;
import com.lannotra.freemusicsong.fragmentactivities.MusicDetailScreen.MusicDetailFragmentTab;

/**
 * A MusicDetailFragmentTab on a pager page. Its selection fields are static, so the page created
 * last sets them for every page: the pager's host selects the page it shows (select).
 */
public class DetailFragmentTab extends MusicDetailFragmentTab {

    /**
     * Gives the fragment the arguments MusicDetailFragmentTab.newInstance makes (null: the default
     * value or title).
     */
    protected static <T extends MusicDetailFragmentTab> T withArgs(T fragment, int typeLibSelected, String value, String title) {
        // Only the arguments of the fragment newInstance builds are kept; that fragment itself is
        // dropped.
        fragment.setArguments(newInstance(typeLibSelected, value, title).getArguments());
        return fragment;
    }

    /**
     * Once the pager has settled, makes the shown page's arguments the selection and, when they
     * were not, reloads every detail list through the key-search broadcast they all listen to. Only
     * the screen in front selects: a pager of a screen behind it keeps still.
     */
    public static void select(final Object page) {
        if (!(page instanceof MusicDetailFragmentTab)) {
            return;
        }
        // Posted so that it runs after setPrimaryItem returns and the pages' lifecycle has caught
        // up; by then isResumed tells whether the page's screen is in front.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = (Fragment) page;
                // A page with no arguments never becomes the selection.
                if (fragment.isResumed() && fragment.getArguments() != null && apply(fragment.getArguments())) {
                    fragment.getActivity().sendBroadcast(new Intent("com.lannotra.freemusicsong.ACTION_SEARCH_MORE_SONG_PLAYTUBEFREE"));
                }
            }
        });
    }

    /**
     * The page shown takes the selection back when its screen comes to the front again: a screen
     * opened over it may have changed it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the page the pager shows; a neighbour kept offscreen also resumes but must not take
        // the selection.
        if (getUserVisibleHint()) {
            select(this);
        }
    }

    /**
     * Makes a page's arguments the selection; false when they already were.
     */
    public static boolean apply(Bundle args) {
        if (isSelection(args)) {
            return false;
        }
        // These defaults match the ones in isSelection, so a missing key compares the same in
        // both.
        typeLibSelected = args.getInt("typeLibSelected", 20);
        valueLibSelected = args.getString("valueLibSelected", "0");
        // The search query follows the value, so a search page's key is its query.
        querySearch = valueLibSelected;
        typePlaylist = args.getInt("typePlaylist", 3);
        titleActionBar = args.getString("titleActionBar", ConstantConfig.TITLE_HEADER_DEFAULT);
        return true;
    }

    /**
     * Whether a page's arguments are the selection.
     */
    protected static boolean isSelection(Bundle args) {
        // titleActionBar is not compared: pages that differ only in title count as the same
        // selection, and apply keeps the earlier title.
        return args.getInt("typeLibSelected", 20) == typeLibSelected && args.getString("valueLibSelected", "0").equals(valueLibSelected)
                && args.getInt("typePlaylist", 3) == typePlaylist;
    }
}
