/*
 * Declares no queries; it only hands the context to the base DAO.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.Context;

public class DaoSongHistory extends DaoBase {
	 public DaoSongHistory(Context context) {
			super(context);
		}
}
