package com.lannotra.freemusicsong.network;

import android.os.AsyncTask;

/**
 * Runs a long job off the main thread: before() and after() on the main thread, progress() in
 * the background.
 */
public class AsyncLongTaskProcess extends AsyncTask<Void, Void, Void> {
    private AsyncLongTaskListener listener;

    public AsyncLongTaskProcess(AsyncLongTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.before();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on a worker thread, so progress() must not touch views.
        listener.progress();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Not called when the task was cancelled; AsyncTask calls onCancelled instead.
        listener.after();
    }
}
