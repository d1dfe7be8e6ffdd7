package com.lannotra.freemusicsong.fragmentactivities;

import com.lannotra.freemusicsong.fragments.tabs.DetailFragmentTab;

/**
 * The top songs of an online genre (type 33, genre id), shown in place of the genres tab.
 */
public class GenreOnlineDetailScreen {

    /**
     * A detail list keyed by a genre id. The caller supplies the type, 33 for a genre.
     */
    public static class GenreOnlineFragmentSongs extends DetailFragmentTab {

        public static GenreOnlineFragmentSongs newInstance(int typeLibSelected, String idGenre, String title) {
            return withArgs(new GenreOnlineFragmentSongs(), typeLibSelected, idGenre, title);
        }

        /**
         * Without a title, null is passed on as the list's title.
         */
        public static GenreOnlineFragmentSongs newInstance(int typeLibSelected, String idGenre) {
            return newInstance(typeLibSelected, idGenre, null);
        }
    }
}
