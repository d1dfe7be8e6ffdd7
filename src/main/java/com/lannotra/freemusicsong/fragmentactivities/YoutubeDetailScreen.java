package com.lannotra.freemusicsong.fragmentactivities;

import com.lannotra.freemusicsong.fragments.tabs.DetailFragmentTab;

/**
 * The videos of a YouTube artist (channel id), shown in place of an artists tab.
 */
public class YoutubeDetailScreen {

    /**
     * A detail list keyed by a channel id. The caller supplies the type.
     */
    public static class MusicYoutubeDetailFragment extends DetailFragmentTab {

        public static MusicYoutubeDetailFragment newInstance(int typeLibSelected, String idChannel, String title) {
            return withArgs(new MusicYoutubeDetailFragment(), typeLibSelected, idChannel, title);
        }

        /**
         * Without a title, null is passed on as the list's title.
         */
        public static MusicYoutubeDetailFragment newInstance(int typeLibSelected, String idChannel) {
            return newInstance(typeLibSelected, idChannel, null);
        }
    }
}
