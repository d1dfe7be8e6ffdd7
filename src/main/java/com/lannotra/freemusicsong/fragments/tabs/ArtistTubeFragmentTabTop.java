/*
 * Builds the artist grid page of the icon tabs in a static factory that hands withListener a new
 * instance together with the caller's PageFragmentListener.
 */
package com.lannotra.freemusicsong.fragments.tabs;

import com.lannotra.freemusicsong.fragments.grid.GridArtistTubeFragmentTabTop;
import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;

/**
 * GridArtistTubeFragmentTabTop on the main screen's icon tabs (ViewPagerIconAdapter).
 */
public class ArtistTubeFragmentTabTop extends GridArtistTubeFragmentTabTop {

    public static ArtistTubeFragmentTabTop newInstance(int typeLibSelected, PageFragmentListener listener) {
        return withListener(new ArtistTubeFragmentTabTop(), listener);
    }
}
