package com.lannotra.freemusicsong.fragmentactivities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lannotra.freemusicsong.broadservice.IUpdateSongHandle;
import com.lannotra.freemusicsong.broadservice.UpdateFavoriteYoutubeReceiver;
import com.lannotra.freemusicsong.fragments.tabs.DetailFragmentTab;

/**
 * The videos of a playlist (type 2), or the songs of a song playlist (type 30), shown in place of
 * the playlists tab. The category is the playlist kind MusicDetailFragmentTab reads: 7 favourites,
 * 6 history, any other a playlist.
 */
public class YoutubePlaylistDetailScreen {

    public static class MusicYoutubePlaylistDetailFragment extends DetailFragmentTab {
        private UpdateFavoriteYoutubeReceiver updateFavoriteYoutubeReceiver;

        public static MusicYoutubePlaylistDetailFragment newInstance(int typeLibSelected, String idPlaylist, String title, String category) {
            // category must be an integer string, as GridPlaylistFragmentTab gives it ("7", "6" or
            // the playlist's type). Any other text throws NumberFormatException.
            int typePlaylist = Integer.parseInt(category);
            // a playlist of online songs shows its songs (type 30)
            if (typePlaylist == TYPE_PLAYLIST_SONG) {
                // This replaces whatever type the caller passed, so a song playlist always lists
                // songs and never videos.
                typeLibSelected = 30;
            }
            MusicYoutubePlaylistDetailFragment fragment = withArgs(new MusicYoutubePlaylistDetailFragment(), typeLibSelected, idPlaylist, title);
            // Put after withArgs so it lands in the same arguments bundle as the type, id and
            // title.
            fragment.getArguments().putInt("typePlaylist", typePlaylist);
            return fragment;
        }

        public static MusicYoutubePlaylistDetailFragment newInstance(int typeLibSelected, String idPlaylist) {
            // Without title or category. "3" is neither favourites (7), history (6) nor the song
            // type (4), so the list opens as a plain video playlist.
            return newInstance(typeLibSelected, idPlaylist, null, "3");
        }

        /**
         * A favourite added elsewhere reloads the list while it is the selection (else showing it
         * again makes it the selection, which reloads it).
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // There is one receiver per fragment instance. onDestroy must unregister it.
            updateFavoriteYoutubeReceiver = new UpdateFavoriteYoutubeReceiver(new IUpdateSongHandle() {
                @Override
                public void onUpdateQueue(String s) {
                    // Only the page that holds the selection reloads now. Other pages reload when
                    // they are next selected.
                    if (isSelection(getArguments())) {
                        context.sendBroadcast(new Intent("com.lannotra.freemusicsong.ACTION_SEARCH_MORE_SONG_PLAYTUBEFREE"));
                    }
                }
            });
            // Registered on the activity context, so it outlives this fragment's view and stays
            // until onDestroy.
            context.registerReceiver(updateFavoriteYoutubeReceiver, new IntentFilter("com.lannotra.freemusicsong.ACTION_UPDATE_FAVORITE_YOUTUBE_PLAYTUBEFREE"));
        }

        @Override
        public void onDestroy() {
            // Pairs with the registration in onCreate. Unregistering a receiver twice, or one
            // never registered, throws IllegalArgumentException.
            context.unregisterReceiver(updateFavoriteYoutubeReceiver);
            super.onDestroy();
        }
    }
}
