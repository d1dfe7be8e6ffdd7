package com.lannotra.freemusicsong.database;

/**
 * Name and schema version of the app's database.
 */
public class DBConfig {

    public static String getDBName() {
        return "freemusicsong.db";
    }

    /**
     * DBHelper.onUpgrade handles the step from 1 to 2.
     */
    public static int getDBVersion() {
        // Raise by one with each schema change and add the matching onUpgrade step.
        return 2;
    }
}
