package com.lannotra.freemusicsong.database.dao;

import android.content.Context;

import com.lannotra.freemusicsong.database.DBHelper;

/**
 * One shared connection per process; every DAO goes through instance(), so all DAOs share the same
 * open/close session calls.
 */
public class DBConnection extends DBHelper {

    private static DBConnection connection;

    private DBConnection(Context context) {
        super(context);
    }

    public static DBConnection instance(Context context) {
        if (connection == null) {
            connection = new DBConnection(context);
        }
        return connection;
    }
}
