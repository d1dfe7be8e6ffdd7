package com.lannotra.freemusicsong.fragments.tabs;

/**
 * The album songs of an online artist (types 32, 34, 36, 38; see ViewPagerArtistOnlineAdapter).
 */
public class ArtistOnlineFragmentTabAlbums extends DetailFragmentTab {

    /**
     * idArtist becomes the page's value; with a null title the page takes the default title.
     */
    public static ArtistOnlineFragmentTabAlbums newInstance(int typeLibSelected, String idArtist) {
        return withArgs(new ArtistOnlineFragmentTabAlbums(), typeLibSelected, idArtist, null);
    }
}
