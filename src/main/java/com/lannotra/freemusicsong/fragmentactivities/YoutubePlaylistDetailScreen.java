package com.lannotra.freemusicsong.fragmentactivities;

import com.lannotra.freemusicsong.fragments.tabs.DetailFragmentTab;

/**
 * The videos of a playlist (type 2), shown in place of the playlists tab. The category is the
 * playlist kind MusicDetailFragmentTab reads: 7 favourites, 6 history, any other a playlist.
 */
public class YoutubePlaylistDetailScreen {

    public static class MusicYoutubePlaylistDetailFragment extends DetailFragmentTab {

        public static MusicYoutubePlaylistDetailFragment newInstance(int typeLibSelected, String idPlaylist, String title, String category) {
            MusicYoutubePlaylistDetailFragment fragment = withArgs(new MusicYoutubePlaylistDetailFragment(), typeLibSelected, idPlaylist, title);
            fragment.getArguments().putInt("typePlaylist", Integer.parseInt(category));
            return fragment;
        }

        public static MusicYoutubePlaylistDetailFragment newInstance(int typeLibSelected, String idPlaylist) {
            return newInstance(typeLibSelected, idPlaylist, null, "3");
        }
    }
}
