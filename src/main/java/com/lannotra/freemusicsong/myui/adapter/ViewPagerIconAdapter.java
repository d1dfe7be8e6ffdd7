/*
 * Provides the nine tabs of the main screen's view pager, keeping each tab's fragment in a public
 * static field. The playlist, top album, top artist and genre tabs are built once, with a listener
 * that runs when an item is picked. The listener removes the list fragment, stores a detail
 * fragment in the same field and calls notifyDataSetChanged. getItemPosition then marks the list
 * as gone, so getItem hands back the detail fragment. The remaining tabs are built anew whenever
 * the pager asks for them.
 */
package com.lannotra.freemusicsong.myui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.fragmentactivities.GenreOnlineDetailScreen;
import com.lannotra.freemusicsong.fragmentactivities.MusicDetailScreen;
import com.lannotra.freemusicsong.fragmentactivities.YoutubeDetailScreen;
import com.lannotra.freemusicsong.fragmentactivities.YoutubePlaylistDetailScreen;
import com.lannotra.freemusicsong.fragments.main.ContentBaseFragment;
import com.lannotra.freemusicsong.fragments.main.FreeAppFragment;
import com.lannotra.freemusicsong.fragments.tabs.ArtistTubeFragmentTabTop;
import com.lannotra.freemusicsong.fragments.tabs.MusicOnlineFragmentTabGenre;
import com.lannotra.freemusicsong.fragments.tabs.MusicOnlineFragmentTabTop;
import com.lannotra.freemusicsong.fragments.tabs.MusicOnlineFragmentTabTopAlbum;
import com.lannotra.freemusicsong.fragments.tabs.PlaylistFragmentTab;
import com.lannotra.freemusicsong.fragments.tabs.VideoTubeFragmentTabFavorites;
import com.lannotra.freemusicsong.fragments.tabs.VideoTubeFragmentTabHistory;
import com.lannotra.freemusicsong.fragments.tabs.VideoTubeFragmentTabTop;
import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;
import com.lannotra.freemusicsong.uicustomize.tabpager.PagerSlidingTab;

/**
 * Adapter for tab on Main Screen
 */
public class ViewPagerIconAdapter extends FragmentPagerAdapter implements PagerSlidingTab.IconTabProvider {

	
	public static ContentBaseFragment moreAppFragment = null; 
	
	
	/**
	 * Page count and icon lookup both depend on this array, so its length bounds the positions
	 * getItem is asked for. The icons of ViewPagerGridAdapter's same tabs; favourites (1), history
	 * (7) and more apps (8) have none of their own here, so 0 (no icon).
	 */
	private final int[] SWITCH_ICONS = new int[]{R.drawable.ic_tab_playlist, 0,
			R.drawable.ic_tab_top_song, R.drawable.ic_tab_top_video, R.drawable.ic_tab_top_album,
			R.drawable.ic_tab_top_artist, R.drawable.ic_tab_genre, 0, 0};
	
	// Tab Fragments
	public static ContentBaseFragment historyFragment = null;
	public static ContentBaseFragment mostPopularArtistFragment = null;
	public static ContentBaseFragment topMusicAlbumFragment = null;
	public static ContentBaseFragment trendMusicFragment = null;
	public static ContentBaseFragment favoriteFragment = null;
	public static ContentBaseFragment topMusicOnlineFragment = null;
	public static ContentBaseFragment genreMusicOnlineFragment = null;
	/**
	 * Static caches, emptied by each new adapter so that its tabs' listeners are its own; they are
	 * the same field names as in ViewPagerGridAdapter but separate fields.
	 */
	public static ContentBaseFragment playlistFragment = null;
	
	/**
	 * Held for the listeners, which run after getItem has returned and need it to remove the
	 * fragment being replaced.
	 */
	private final FragmentManager fragmentManager;
	
	public ViewPagerIconAdapter(FragmentManager fm) {
		super(fm);
		this.fragmentManager = fm;
		// Only the four tabs with a list-to-detail switch are reset, because the rest are rebuilt
		// on every getItem call anyway. A kept field would otherwise hand back a detail fragment
		// cached by an earlier adapter.
		playlistFragment = topMusicAlbumFragment = mostPopularArtistFragment = genreMusicOnlineFragment = null;
	}

	@Override
	public int getCount() {
		return SWITCH_ICONS.length;
	}

	
	@Override
	public int getPageIconResId(int position) {
		// Positions 1, 7 and 8 return 0 here, so those tabs have no icon resource.
		return SWITCH_ICONS[position];
	}

	@Override
	public Fragment getItem(int position) {
		
		// The cases are not in position order. The pager selects by position, so only the case
		// labels must line up with SWITCH_ICONS.
		switch (position) {
		
		case 8:
			moreAppFragment = new FreeAppFragment();
			return moreAppFragment;
		
		case 0:
			
			if(playlistFragment == null)
			{
				// Created once; type code 2 is passed both to the list and to its detail fragment.
				playlistFragment =  PlaylistFragmentTab.newInstance(2, new PageFragmentListener() {

	                @Override
	                public void onSwitchToNextFragment(String itemId,String title,String category) {
	                    // The removal must name the list fragment, so it runs before the field is
	                    // reassigned; commit only schedules it.
	                    fragmentManager.beginTransaction().remove(playlistFragment).commit();
	                    // Unlike the grid adapter's version, the detail fragment here gets only
	                    // the item id, without the title or category.
	                    playlistFragment = YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment.newInstance(2,itemId);
	                    playlistFragment.setShowingChild(true);
	                    // Leads the pager to getItemPosition, which now returns POSITION_NONE for
	                    // the playlist list. The pager then calls getItem(0), which returns the
	                    // detail fragment stored in the field.
	                    notifyDataSetChanged();
	                }
	            });
			}
			
			return playlistFragment;

			
		case 1:
			// The favourites, top song, trending and history tabs are never cached or switched,
			// and getItemPosition reports them unchanged.
			favoriteFragment = VideoTubeFragmentTabFavorites.newInstance(7);
			return favoriteFragment;

		case 2:
			topMusicOnlineFragment = MusicOnlineFragmentTabTop.newInstance(20);
			return topMusicOnlineFragment;
	
		case 3:
			trendMusicFragment = VideoTubeFragmentTabTop.newInstance(11);
			return trendMusicFragment;

		case 7:
			historyFragment =  VideoTubeFragmentTabHistory.newInstance(14);
			return historyFragment;
			
		case 4:
			if(topMusicAlbumFragment == null)
			{
				// Same switch pattern as the playlist tab, with type code 25. The top artist and
				// genre tabs use 15 and 33 for their detail fragments.
				topMusicAlbumFragment = MusicOnlineFragmentTabTopAlbum.newInstance(25,new PageFragmentListener() {

	                @Override
	                public void onSwitchToNextFragment(String itemId,String title,String category) {
	                	fragmentManager.beginTransaction().remove(topMusicAlbumFragment).commit();
	                	topMusicAlbumFragment = MusicDetailScreen.MusicDetailFragmentTab.newInstance(25,itemId);
	                	topMusicAlbumFragment.setShowingChild(true);
	                	notifyDataSetChanged();
	                }
	            });
			}
			
			return topMusicAlbumFragment;
		case 5:
			if(mostPopularArtistFragment == null)
			{
				mostPopularArtistFragment = ArtistTubeFragmentTabTop.newInstance(15,new PageFragmentListener() {

	                @Override
	                public void onSwitchToNextFragment(String itemId,String title,String category) {
	                	fragmentManager.beginTransaction().remove(mostPopularArtistFragment).commit();
	                	mostPopularArtistFragment = YoutubeDetailScreen.MusicYoutubeDetailFragment.newInstance(15,itemId);
	                	mostPopularArtistFragment.setShowingChild(true);
	                	notifyDataSetChanged();
	                }
	            });
			}
			
			return mostPopularArtistFragment;
		case 6:

			if(genreMusicOnlineFragment == null)
			{
				// Built through its constructor rather than newInstance, like the grid adapter's
				// genre tab.
				genreMusicOnlineFragment = new MusicOnlineFragmentTabGenre(new PageFragmentListener() {

	                @Override
	                public void onSwitchToNextFragment(String itemId,String title,String category) {
	                	fragmentManager.beginTransaction().remove(genreMusicOnlineFragment).commit();
	                	genreMusicOnlineFragment = GenreOnlineDetailScreen.GenreOnlineFragmentSongs.newInstance(33,itemId);
	                	genreMusicOnlineFragment.setShowingChild(true);
	                	notifyDataSetChanged();
	                }
	            });
			}
			
			return genreMusicOnlineFragment;
	
		}
		
		return null;
	}
	
	/**
	 * For each fragment the pager holds, POSITION_NONE makes the pager destroy it and refill the
	 * slot from getItem. A null field fails instanceof, so an unswitched list tab stays.
	 */
	@Override
	public int getItemPosition(Object object) {
		// a tab whose content was switched to a detail fragment must be recreated
		if(object instanceof ArtistTubeFragmentTabTop && mostPopularArtistFragment instanceof YoutubeDetailScreen.MusicYoutubeDetailFragment)
		{
			return POSITION_NONE;
		}
		

	    if ((object instanceof PlaylistFragmentTab) && playlistFragment instanceof YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment) {
	        return POSITION_NONE;
	    }
	    
	    if((object instanceof MusicOnlineFragmentTabTopAlbum)  && topMusicAlbumFragment instanceof MusicDetailScreen.MusicDetailFragmentTab)
		{
			return POSITION_NONE;
		}
	    
	    if((object instanceof MusicOnlineFragmentTabGenre) && genreMusicOnlineFragment instanceof GenreOnlineDetailScreen.GenreOnlineFragmentSongs)
		{
			return POSITION_NONE;
		}
	    
		// Any detail fragment is always reported gone. Each notifyDataSetChanged therefore
		// rebuilds every switched tab from its field, not only the tab that was just switched.
		if(object instanceof YoutubeDetailScreen.MusicYoutubeDetailFragment 
				|| object instanceof YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment
				|| object instanceof MusicDetailScreen.MusicDetailFragmentTab
				|| object instanceof GenreOnlineDetailScreen.GenreOnlineFragmentSongs)
		{
		
			 return POSITION_NONE;
		}

		// Favourites, history, the more-apps page and any list tab that has not been switched stay
		// in place.
		return POSITION_UNCHANGED;
	    
	}
}
