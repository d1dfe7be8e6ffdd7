/*
 * Gives each DAO the process-wide DBConnection and a log tag set to the subclass's simple name.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.Context;

public class DaoBase {

    protected String tag = "DaoBase";
    protected DBConnection dbConnection;

    public DaoBase(Context context) {
        dbConnection = DBConnection.instance(context);
        tag = this.getClass().getSimpleName();
    }

}
