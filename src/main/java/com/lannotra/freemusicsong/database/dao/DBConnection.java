package com.lannotra.freemusicsong.database.dao;

import android.content.Context;

import com.lannotra.freemusicsong.database.DBHelper;

/**
 * One shared connection per process; every DAO goes through instance(), so all DAOs share the same
 * open/close session calls.
 */
public class DBConnection extends DBHelper {

    private static DBConnection connection;
    private int openSessions = 0;

    private DBConnection(Context context) {
        super(context);
    }

    public static DBConnection instance(Context context) {
        if (connection == null) {
            connection = new DBConnection(context);
        }
        return connection;
    }

    /**
     * Sessions overlap when a list's database read runs in the background while the main thread
     * reads or stores (a list shown, a request's answer): the connection closes only when the last
     * open session closes.
     */
    @Override
    public synchronized boolean openSession() {
        boolean isOpen = super.openSession();
        if (isOpen) {
            openSessions++;
        }
        return isOpen;
    }

    @Override
    public synchronized void closeSession() {
        if (openSessions > 0 && --openSessions == 0) {
            super.closeSession();
        }
    }
}
