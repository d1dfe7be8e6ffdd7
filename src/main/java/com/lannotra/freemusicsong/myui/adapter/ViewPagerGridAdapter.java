/*
 * Provides the nine icon tabs of a view pager, keeping each tab's fragment in a public static
 * field. Most list tabs are built once and reused. When an item is picked, their listener removes
 * the list fragment, stores a detail fragment in the same field and calls notifyDataSetChanged.
 * getItemPosition then reports the old list as gone, so the pager calls getItem again and receives
 * the cached detail fragment in that tab's place. The search, trending video and top song tabs are
 * built anew on every getItem call.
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
import com.lannotra.freemusicsong.fragments.grid.GridArtistTubeFragmentTabFollowing;
import com.lannotra.freemusicsong.fragments.grid.GridArtistTubeFragmentTabTop;
import com.lannotra.freemusicsong.fragments.grid.GridMusicOnlineFragmentTabFavoriteAlbum;
import com.lannotra.freemusicsong.fragments.grid.GridMusicOnlineFragmentTabGenre;
import com.lannotra.freemusicsong.fragments.grid.GridMusicOnlineFragmentTabTop;
import com.lannotra.freemusicsong.fragments.grid.GridMusicOnlineFragmentTabTopAlbum;
import com.lannotra.freemusicsong.fragments.grid.GridPlaylistFragmentTab;
import com.lannotra.freemusicsong.fragments.grid.GridVideoTubeFragmentTabTop;
import com.lannotra.freemusicsong.fragments.main.ContentBaseFragment;
import com.lannotra.freemusicsong.interfacemain.PageFragmentListener;
import com.lannotra.freemusicsong.uicustomize.tabpager.PagerSlidingTab;

/**
 * Adapter for Tab Library Screen
 */

public class ViewPagerGridAdapter extends FragmentPagerAdapter implements
		PagerSlidingTab.IconTabProvider {
	
	/**
	 * Tab icons; getCount follows this array, so it fixes the number of tabs and each
	 * entry's position must match a case in getItem.
	 */
	private final int[] ICONS = { 
									R.drawable.ic_tab_playlist,
			                        R.drawable.ic_tab_following,
			                        R.drawable.ic_tab_favorite_album,
			                        R.drawable.ic_tab_search,
			                        R.drawable.ic_tab_top_video,
									R.drawable.ic_tab_top_song,
									R.drawable.ic_tab_top_album,
									R.drawable.ic_tab_top_artist,
									R.drawable.ic_tab_genre
									};
	
	// Tab Fragments
	public static ContentBaseFragment mostPopularArtistFragment = null;
	public static ContentBaseFragment topMusicAlbumFragment = null;
	public static ContentBaseFragment topMusicOnlineFragment = null;
	public static ContentBaseFragment trendMusicFragment = null;
	public static ContentBaseFragment favoriteAlbumFragment = null;
	public static ContentBaseFragment genreMusicOnlineFragment = null;
	public static ContentBaseFragment playlistFragment = null;
	public static ContentBaseFragment subscribeArtistFragment = null;
	public static ContentBaseFragment searchFragment = null;
	
	/**
	 * Kept for the listeners, which run after getItem has returned and need it to remove the
	 * fragment being replaced.
	 */
	private final FragmentManager fragmentManager;
	
	/**
	 * The constructor leaves the static fields untouched, so fragments cached by an earlier
	 * adapter, together with their listeners, are returned as they are.
	 */
	public ViewPagerGridAdapter(FragmentManager fm) {
		super(fm);
		this.fragmentManager = fm;
	}

	@Override
	public int getCount() {
		return ICONS.length;
	}

	
	@Override
	public int getPageIconResId(int position) {
		return ICONS[position];
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		
		case 0:
			// The field is null only before the first request. After a switch it holds the detail
			// fragment, so later calls return that fragment instead of building a new list.
			if(playlistFragment == null)
			{
				playlistFragment =  GridPlaylistFragmentTab.newInstance(2, new PageFragmentListener() {

	                @Override
	                public void onSwitchToNextFragment(String itemId,String title,String category) {
	                    // Removes the list fragment before the next line overwrites the field;
	                    // swapping the two lines would remove the new detail fragment instead.
	                    // commit only schedules the removal.
	                    fragmentManager.beginTransaction().remove(playlistFragment).commit();
	                    // The detail fragment gets the tab's type code 2 and the picked item's id,
	                    // title and category.
	                    playlistFragment = YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment.newInstance(2,itemId,title,category);
	                    playlistFragment.setShowingChild(true);
	                    // Makes the pager call getItemPosition for each fragment it holds. The
	                    // playlist list now gets POSITION_NONE and is replaced through getItem(0),
	                    // which returns the detail fragment.
	                    notifyDataSetChanged();
	                }
	            });
			}
			
			return playlistFragment;

		case 1:
			if(subscribeArtistFragment == null)
			{
				// Same switch pattern as the playlist tab, with type code 18 and a detail fragment
				// that takes only the id and title.
				subscribeArtistFragment = GridArtistTubeFragmentTabFollowing.newInstance(18,new PageFragmentListener() {

	                @Override
	                public void onSwitchToNextFragment(String itemId,String title,String category) {
	                	fragmentManager.beginTransaction().remove(subscribeArtistFragment).commit();
	                	subscribeArtistFragment = YoutubeDetailScreen.MusicYoutubeDetailFragment.newInstance(18,itemId,title);
	                	subscribeArtistFragment.setShowingChild(true);
	                	notifyDataSetChanged();
	                }
	            });
			}
			
			return subscribeArtistFragment;

		case 2:
			if(favoriteAlbumFragment == null)
			{
				// Same switch pattern with type code 26; the detail fragment is the same class
				// that the top album tab uses.
				favoriteAlbumFragment = GridMusicOnlineFragmentTabFavoriteAlbum.newInstance(26,new PageFragmentListener() {

	                @Override
	                public void onSwitchToNextFragment(String itemId,String title,String category) {
	                	fragmentManager.beginTransaction().remove(favoriteAlbumFragment).commit();
	                	favoriteAlbumFragment = MusicDetailScreen.MusicDetailFragmentTab.newInstance(26,itemId,title);
	                	favoriteAlbumFragment.setShowingChild(true);
	                	notifyDataSetChanged();
	                }
	            });
			}
			
			return favoriteAlbumFragment;
			
		case 3:
			
			// A new fragment is built on each call, and it is itself a MusicDetailFragmentTab.
			// getItemPosition therefore always answers POSITION_NONE for it, so every
			// notifyDataSetChanged, even one raised by another tab, recreates this page.
			searchFragment =  MusicDetailScreen.MusicDetailFragmentTab.newInstance(3);
	
			return searchFragment;
	
		case 4:
			// The trending video and top song tabs are neither cached nor switchable.
			// getItemPosition leaves them unchanged, so the pager calls getItem for them only when
			// its fragment manager holds no fragment for the position.
			trendMusicFragment = GridVideoTubeFragmentTabTop.newInstance(11);
			return trendMusicFragment;

		case 5:
			topMusicOnlineFragment = GridMusicOnlineFragmentTabTop.newInstance(20);
			return topMusicOnlineFragment;
			
		case 6:
			if(topMusicAlbumFragment == null)
			{
				// Same switch pattern with type code 25.
				topMusicAlbumFragment = GridMusicOnlineFragmentTabTopAlbum.newInstance(25,new PageFragmentListener() {

	                @Override
	                public void onSwitchToNextFragment(String itemId,String title,String category) {
	                	fragmentManager.beginTransaction().remove(topMusicAlbumFragment).commit();
	                	topMusicAlbumFragment = MusicDetailScreen.MusicDetailFragmentTab.newInstance(25,itemId,title);
	                	topMusicAlbumFragment.setShowingChild(true);
	                	notifyDataSetChanged();
	                }
	            });
			}
			
			return topMusicAlbumFragment;
		case 7:
			if(mostPopularArtistFragment == null)
			{
				// Same switch pattern with type code 15, opening the same detail class as the
				// following tab.
				mostPopularArtistFragment = GridArtistTubeFragmentTabTop.newInstance(15,new PageFragmentListener() {

	                @Override
	                public void onSwitchToNextFragment(String itemId,String title,String category) {
	                	fragmentManager.beginTransaction().remove(mostPopularArtistFragment).commit();
	                	mostPopularArtistFragment = YoutubeDetailScreen.MusicYoutubeDetailFragment.newInstance(15,itemId,title);
	                	mostPopularArtistFragment.setShowingChild(true);
	                	notifyDataSetChanged();
	                }
	            });
			}
			
			return mostPopularArtistFragment;
			
		case 8:
			
		

			if(genreMusicOnlineFragment == null)
			{
				// Unlike the other tabs, this one is built through its constructor; its detail
				// fragment uses type code 33.
				genreMusicOnlineFragment = new GridMusicOnlineFragmentTabGenre(new PageFragmentListener() {

	                @Override
	                public void onSwitchToNextFragment(String itemId,String title,String category) {
	                	fragmentManager.beginTransaction().remove(genreMusicOnlineFragment).commit();
	                	genreMusicOnlineFragment = GenreOnlineDetailScreen.GenreOnlineFragmentSongs.newInstance(33,itemId,title);
	                	genreMusicOnlineFragment.setShowingChild(true);
	                	notifyDataSetChanged();
	                }
	            });
			}
			
			return genreMusicOnlineFragment;

			
		}

		// Reached only for positions outside 0–8, which getCount keeps the pager from requesting.
		return null;
	}
	
	/**
	 * The pager calls this for each fragment it holds after notifyDataSetChanged. POSITION_NONE
	 * makes it destroy that fragment and ask getItem for the position again. A null field fails
	 * instanceof, so a tab that was never switched stays as it is.
	 */
	@Override
	public int getItemPosition(Object object) {
		// a tab whose content was switched to a detail fragment must be recreated
		if(object instanceof GridArtistTubeFragmentTabTop && mostPopularArtistFragment instanceof YoutubeDetailScreen.MusicYoutubeDetailFragment)
		{
			return POSITION_NONE;
		}

	    if ((object instanceof GridPlaylistFragmentTab) && playlistFragment instanceof YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment) {
	        return POSITION_NONE;
	    }

	    if ((object instanceof GridArtistTubeFragmentTabFollowing) && subscribeArtistFragment instanceof YoutubeDetailScreen.MusicYoutubeDetailFragment) {
	        return POSITION_NONE;
	    }

	    if ((object instanceof GridMusicOnlineFragmentTabFavoriteAlbum) && favoriteAlbumFragment instanceof MusicDetailScreen.MusicDetailFragmentTab) {
	        return POSITION_NONE;
	    }
	    
	    if((object instanceof GridMusicOnlineFragmentTabTopAlbum)  && topMusicAlbumFragment instanceof MusicDetailScreen.MusicDetailFragmentTab)
		{
			return POSITION_NONE;
		}
	    
	    if((object instanceof GridMusicOnlineFragmentTabGenre) && genreMusicOnlineFragment instanceof GenreOnlineDetailScreen.GenreOnlineFragmentSongs)
		{
			return POSITION_NONE;
		}
	    
	    
		// Detail fragments are always reported gone, so they are fetched again from their fields,
		// and case 3 builds a new search page. For example, picking a genre returns POSITION_NONE
		// for the genre list and for the search page, while an unswitched playlist list is left
		// unchanged.
		if(object instanceof YoutubeDetailScreen.MusicYoutubeDetailFragment 
				|| object instanceof YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment
				|| object instanceof MusicDetailScreen.MusicDetailFragmentTab
				|| object instanceof GenreOnlineDetailScreen.GenreOnlineFragmentSongs)
		{
		
			 return POSITION_NONE;
		}

		// Everything else, including the trending video and top song fragments, stays in place.
		return POSITION_UNCHANGED;
	}

}
