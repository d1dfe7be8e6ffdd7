package com.lannotra.freemusicsong.fragments.tabs;

/**
 * The songs of an online artist (types 31, 33, 35, 37; see ViewPagerArtistOnlineAdapter).
 */
public class ArtistOnlineFragmentTabSongs extends DetailFragmentTab {

    /**
     * The arguments differ from the albums tab's only by the typeLibSelected given.
     */
    public static ArtistOnlineFragmentTabSongs newInstance(int typeLibSelected, String idArtist) {
        return withArgs(new ArtistOnlineFragmentTabSongs(), typeLibSelected, idArtist, null);
    }
}
