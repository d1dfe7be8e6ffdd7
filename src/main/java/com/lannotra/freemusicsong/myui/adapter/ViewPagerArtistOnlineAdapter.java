/*
 * Supplies a view pager with two fixed pages, songs then albums, for one online artist. Each
 * page's fragment gets the artist id and a type code derived from the type passed to the
 * constructor.
 */
package com.lannotra.freemusicsong.myui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannotra.freemusicsong.fragments.main.ContentBaseFragment;
import com.lannotra.freemusicsong.fragments.tabs.ArtistOnlineFragmentTabAlbums;
import com.lannotra.freemusicsong.fragments.tabs.ArtistOnlineFragmentTabSongs;

/**
 * Adapter for the tabs (songs, albums) of an online artist
 * Class for navigating between fragment in Viewpager
 */
public class ViewPagerArtistOnlineAdapter extends FragmentPagerAdapter {

	
    /**
     * getPageTitle indexes this array directly, so its order must match the cases in getItem.
     */
    private String[] titles = { "Songs", "Albums" };

    // Value for library selection
    private String valueLibSelected = "";
    private int typeLibSelected = 35;
    public ViewPagerArtistOnlineAdapter(FragmentManager fm, String idArtistOnline, int typeLibSelected) {
        super(fm);
        this.valueLibSelected = idArtistOnline;
        this.typeLibSelected = typeLibSelected;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
        case 0:
        	// Only 31, 33 and 37 pass through unchanged; any other type, such as 35, gives 35.
        	int songsType = 35;
        	
        	if(typeLibSelected == 31)
        		songsType = 31;
        	else
        		if(typeLibSelected == 33)
        			songsType = 33;
        		else
        		if(typeLibSelected == 37)
        			songsType = 37;
        	
            return ArtistOnlineFragmentTabSongs.newInstance(songsType, valueLibSelected);
        case 1:
        	
        	// Each album code is the song code plus one: 31 gives 32, 33 gives 34, 37 gives 38,
        	// and anything else gives 36.
        	int albumsType = 36;

        	if(typeLibSelected == 31)
        		albumsType = 32;
        	if(typeLibSelected == 33)
        		albumsType = 34;
        	if(typeLibSelected == 37)
        		albumsType = 38;
        	
        	return ArtistOnlineFragmentTabAlbums.newInstance(albumsType,valueLibSelected);
        }

        // Reached only for positions outside getCount's range of 0 and 1.
        return null;
    }

}
