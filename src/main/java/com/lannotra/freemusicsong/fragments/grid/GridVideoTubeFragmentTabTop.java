/*
 * Fetches the most popular videos of the stored region and lists their titles. Unlike the other
 * grid tabs, a tap plays the whole list from the tapped video instead of calling a page listener.
 * The music build plays the videos as songs; the video build hands them to the video player.
 */
package com.lannotra.freemusicsong.fragments.grid;

import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.managementbase.ApiManager;
import com.lannotra.freemusicsong.managementbase.ParserManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The most popular videos of the region (type 11); one plays the list from there, as a video list
 * of MusicDetailFragmentTab does.
 */
public class GridVideoTubeFragmentTabTop extends GridFragmentTab {
    /**
     * Filled by the last parse in the same order as items, so a grid position indexes both lists.
     */
    private ArrayList<SongYoutube> videos = new ArrayList<>();

    public static GridVideoTubeFragmentTabTop newInstance(int typeLibSelected) {
        return new GridVideoTubeFragmentTabTop();
    }

    @Override
    public void onUpdateQueue(String s) {
        ApiManager.requestTopVideoYoutube(context, getRegionId(), "", this);
    }

    @Override
    protected ArrayList<String[]> parse(String response) {
        // Replaced before the rows are built, so both lists come from the same answer.
        videos = ParserManager.parserYoutubeSongInfoResponse(response);
        ArrayList<String[]> items = new ArrayList<>();
        for (SongYoutube video : videos) {
            items.add(new String[]{video.getSongId(), video.getTitle(), ""});
        }
        return items;
    }

    @Override
    protected void open(int position) {
        // Music build: playSongBase keeps only the converted list and the position; then the
        // player status is broadcast.
        if (ConfigApp.IS_MUSIC) {
            playSongBase(convertSongYoutubeListToSongList(videos), position, 11, items.get(position)[1], "", false);
            sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_PLAYING_REFRESH_PLAYTUBEFREE");
        } else {
            // Video build: the videos become the player's list with no load-more ids, the tapped
            // one is chosen, and the video screen is told to play.
            processAssignListYoutubeSong(videos, new HashMap<String, String>());
            setValueForPlayNow(11, items.get(position)[1], "", position, 0);
            sendBroadcastYoutubeSongUI("com.lannotra.freemusicsong.DATA_YOUTUBE_PLAY_PLAYTUBEFREE");
        }
    }
}
