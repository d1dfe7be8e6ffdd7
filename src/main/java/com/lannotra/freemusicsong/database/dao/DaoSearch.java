/*
 * Keeps the history of typed search keywords in tb_search_playtubefree and offers them back as
 * suggestions. Rows are written one at a time from a Search model and read back by a substring
 * match that returns one row per distinct keyword. The whole history can be wiped in one call.
 * Every method opens and closes its own session, so the calls can come in any order.
 */
package com.lannotra.freemusicsong.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannotra.freemusicsong.database.datamodel.Search;
import com.lannotra.freemusicsong.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoSearch  extends DaoBase {
	 public DaoSearch(Context context) {
			super(context);
		}
	    public ContentValues convertSearchToValues(Search row) {
	        ContentValues value = new ContentValues();
	        // The id is written as NULL instead of being taken from the model, so the stored id is
	        // left to the database.
	        value.putNull("id"); 
	        value.put("search_value_playtubefree", row.getSearchValue());
	        value.put("search_type_playtubefree", row.getSearchType());
	        value.put("search_date_playtubefree", row.getDateAdd());
	        return value;
	    }

	   
	    public long insertRow(Search row) {

	        long result = -1;
	        if (dbConnection.openSession()) {
	            SmartLog.d(tag, "inserting row");

	                // insert new record
	                ContentValues values = convertSearchToValues(row);
	                result = dbConnection.insert("tb_search_playtubefree", null, values);
	          

	            dbConnection.closeSession();
	        }

	        return result;
	    }
	    /**
	     * A null or empty query returns an empty list without opening a session.
	     */
	    public List<Search> selectAllKeySearchByQuery(String query){
			List<Search> searches = new ArrayList<Search>();
			if (query == null || query.equalsIgnoreCase("")) {
				return searches;
			}
			// Wrapping the text in % lets LIKE match it anywhere in the value; "roc" matches "hard
			// rock" as well as "Rock".
			String strSearch = "%"+query+"%";
			try {
				if (dbConnection.openSession()) {
					SmartLog.d(tag, "selecting search query");
					// The inner select keeps only the highest id per keyword, so a keyword saved
					// three times appears once, with the date and type of its latest save.
					String sql = "SELECT * FROM "
							+ "tb_search_playtubefree"
							+ " WHERE "
							+ "id"
							+ " IN (SELECT MAX(" + "id" + ") FROM "
							+ "tb_search_playtubefree" + " WHERE "
							+ "search_value_playtubefree" + " like ? GROUP BY "
							+ "search_value_playtubefree" + ") "
							+ " ORDER BY "
							+ "search_value_playtubefree" + " COLLATE NOCASE ASC";
					Cursor cursor = dbConnection.rawQuery(sql, new String[] { strSearch});
					if (cursor != null) {
						int rows = cursor.getCount();
						if (rows > 0) {
							if (cursor.moveToFirst()) {
								do {
									Search row = convertCursorToRowModelSearch(cursor);
									searches.add(row);
								} while (cursor.moveToNext());
							}
						}
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// The finally closes the session even when the query throws; the exception is only
				// printed, and the partial list is returned.
				dbConnection.closeSession();
			}
			return searches;
		}
	    public int deleteAll() {
	        int res = -1;
	        if (dbConnection.openSession()) {
	            SmartLog.d(tag, "deleting all search keywords");
                // delete records
                res = dbConnection.delete("tb_search_playtubefree", null, null);
	            dbConnection.closeSession();
	        }
	        return res;
	    }
	   
	    
	    /**
	     * Reads the columns by name, so it works with SELECT * whatever the column order.
	     */
	    private Search convertCursorToRowModelSearch(Cursor cursor) {
	        Search rowModelSearch = new Search();
	        rowModelSearch.setId(cursor.getLong(cursor.getColumnIndex("id")));
	        rowModelSearch.setSearchValue(cursor.getString(cursor.getColumnIndex("search_value_playtubefree")));
	        rowModelSearch.setDateAdd(cursor.getString(cursor.getColumnIndex("search_date_playtubefree")));
	        rowModelSearch.setSearchType(cursor.getInt(cursor.getColumnIndex("search_type_playtubefree")));
	        return rowModelSearch;
	    }
}
