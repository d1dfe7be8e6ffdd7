package com.lannotra.freemusicsong.musicplayercore;

import android.os.AsyncTask;

/**
 * Runs the MusicRetriever's preparing step off the main thread, then tells the listener on the main
 * thread. The retriever gathers nothing ahead of time (songs come from the play queue), so the
 * background step is empty.
 */
public class PrepareMusicRetrieverTask extends AsyncTask<Void, Void, Void> {
	MusicRetrieverPreparedListener mListener;
	
	/**
	 * The retriever is not kept; the task needs only the listener.
	 */
	public PrepareMusicRetrieverTask(MusicRetriever retriever, MusicRetrieverPreparedListener listener) {
		mListener = listener;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread after the empty background step. The listener is therefore
		// always told later, never inside execute().
		mListener.onMusicRetrieverPrepared();
	}
	
	public interface MusicRetrieverPreparedListener {
		public void onMusicRetrieverPrepared();
	}
}
