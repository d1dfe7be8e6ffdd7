package com.lannotra.freemusicsong.fragments.main;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.broadservice.FullScreenReceiver;
import com.lannotra.freemusicsong.broadservice.IUpdateSongHandle;
import com.lannotra.freemusicsong.broadservice.UpdatePlayPauseYoutubeReceiver;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.mainactivities.YoutubePlayerScreeActivity;
import com.lannotra.freemusicsong.uicustomize.adapterlistview.YoutubeSongAdapter;

import java.util.ArrayList;

/**
 * The list the video player moves through, shown below the player. A list screen puts its videos
 * in songListWillPlay and the tapped one in youtubeCurrentSong; YoutubePlayerScreeActivity moves
 * youtubeCurrentSong along the list. The play/pause control follows the player's broadcasts, and
 * the whole view hides while the player is full screen.
 */
public class YoutubeRelatedFragment extends Fragment {
	public static ArrayList<SongYoutube> songListWillPlay = new ArrayList<SongYoutube>();
	public static SongYoutube youtubeCurrentSong = null;
	/**
	 * Reset to 0 by the player each time a video starts.
	 */
	public static int orderYoutubePlaying = 0;

	private TextView playPauseTxt;
	private ListView relatedListView;
	private YoutubeSongAdapter relatedAdapter;
	private UpdatePlayPauseYoutubeReceiver playPauseReceiver;
	private FullScreenReceiver fullScreenReceiver;
	/**
	 * What a tap on the control asks of the player: pause while it plays, resume otherwise.
	 */
	private String statusOnTap = "com.lannotra.freemusicsong.DATA_YOUTUBE_RESUME_PLAYTUBEFREE";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_youtube_related, container, false);
		playPauseTxt = (TextView) view.findViewById(R.id.play_pause_txt);
		playPauseTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YoutubePlayerScreeActivity.sendBroadcastYoutubeSong(getActivity(), statusOnTap);
			}
		});
		relatedListView = (ListView) view.findViewById(R.id.related_list);
		// Single choice, so checking the playing item unchecks the previous one.
		relatedListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The adapter keeps whatever list is passed now; a list assigned to songListWillPlay later
		// reaches it only on a PAUSE status.
		relatedAdapter = new YoutubeSongAdapter(getActivity(), songListWillPlay, null, null, 0);
		relatedListView.setAdapter(relatedAdapter);

		// The player sends the control's next action: PAUSE while playing, PLAY when paused and
		// STOP when stopped.
		playPauseReceiver = new UpdatePlayPauseYoutubeReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String status) {
				if ("com.lannotra.freemusicsong.DATA_YOUTUBE_PAUSE_PLAYTUBEFREE".equals(status)) {
					playPauseTxt.setText(R.string.video_pause);
					statusOnTap = "com.lannotra.freemusicsong.DATA_YOUTUBE_PAUSE_PLAYTUBEFREE";
					// A playing video may be a new list or the next one: show it checked.
					relatedAdapter.setListSongYoutube(songListWillPlay);
					relatedAdapter.notifyDataSetChanged();
					// indexOf matches by equals and gives -1 when youtubeCurrentSong is null or
					// absent from the list.
					relatedListView.setItemChecked(songListWillPlay.indexOf(youtubeCurrentSong), true);
				} else {
					// PLAY and STOP both land here, so a tap then asks the player to resume.
					playPauseTxt.setText(R.string.video_play);
					statusOnTap = "com.lannotra.freemusicsong.DATA_YOUTUBE_RESUME_PLAYTUBEFREE";
				}
			}
		});
		fullScreenReceiver = new FullScreenReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String status) {
				if ("com.lannotra.freemusicsong.DATA_FULL_SCREEN_PLAYTUBEFREE".equals(status)) {
					// Receivers exist only between onCreateView and onDestroyView, so getView() is
					// the inflated view here.
					getView().setVisibility(View.GONE);
				} else if ("com.lannotra.freemusicsong.DATA_MINIMIZE_SCREEN_PLAYTUBEFREE".equals(status)) {
					getView().setVisibility(View.VISIBLE);
				}
			}
		});
		// Registered on every onCreateView, so both must be unregistered in onDestroyView;
		// otherwise a recreated view would get each broadcast twice.
		getActivity().registerReceiver(playPauseReceiver,
				new IntentFilter("com.lannotra.freemusicsong.ACTION_STATUS_YOUTUBE_PLAY_PAUSE_PLAYTUBEFREE"));
		getActivity().registerReceiver(fullScreenReceiver,
				new IntentFilter("com.lannotra.freemusicsong.ACTION_FULL_SCREEN_PLAYTUBEFREE"));
		return view;
	}

	@Override
	public void onDestroyView() {
		// unregisterReceiver throws for a receiver that is not registered, so these stay paired
		// one to one with the calls in onCreateView.
		getActivity().unregisterReceiver(playPauseReceiver);
		getActivity().unregisterReceiver(fullScreenReceiver);
		super.onDestroyView();
	}
}
