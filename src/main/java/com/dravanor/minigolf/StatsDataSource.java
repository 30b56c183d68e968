/*
 * Records one score per player and hole in gamestatistics with the current date, and summarizes
 * the table per hole for display. open must run before any other method, since each uses the
 * handle it sets. getAllStatistics groups rows by hole and returns a flat list: three header
 * labels, then for each hole its number, its average score cut to two decimals, and its best,
 * lowest score.
 */
package com.dravanor.minigolf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatsDataSource {

  // Database fields
  private SQLiteDatabase database;
  private MySQLiteHelper dbHelper;
  /**
   * Index order used by cursorToStatistics: id, player, hole, score, date.
   */
  private String[] allColumns = { MySQLiteHelper.STA_COLUMN_ID,
      			MySQLiteHelper.STA_COLUMN_PLAYER,
      			MySQLiteHelper.STA_COLUMN_HOLE,
      			MySQLiteHelper.STA_COLUMN_SCORE,
      			MySQLiteHelper.STA_COLUMN_DATE};

  private static final String TAG = "StatsDataSource";
  
  public StatsDataSource(Context context) {
    dbHelper = new MySQLiteHelper(context);
  }

  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  public Statistics createStatistics(String player, int hole, int score) {
	  
    SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd");    
    // Date only, as year-month-day with zero-padded month and day, in the device's default time
    // zone.
    String datetime = sdf.format(new Date());

    ContentValues values = new ContentValues();
    Log.i(TAG, "player :" +player + "," + hole + "," + score);
    values.put(MySQLiteHelper.STA_COLUMN_PLAYER, player);
    values.put(MySQLiteHelper.STA_COLUMN_HOLE, hole);
    values.put(MySQLiteHelper.STA_COLUMN_SCORE, score);
    values.put(MySQLiteHelper.STA_COLUMN_DATE, datetime);

    long insertId = database.insert(MySQLiteHelper.TABLE_STATISTICS, null,
        values);
    Cursor cursor = database.query(MySQLiteHelper.TABLE_STATISTICS,
        allColumns, MySQLiteHelper.STA_COLUMN_ID + " = " + insertId, null,
        null, null, null);
    cursor.moveToFirst();

    // Returns null when no row with the new _id is found, e.g. when insert returned -1.
    if (cursor != null && cursor.moveToFirst()) {
    	Statistics newStatistics = cursorToStatistics(cursor);
    	cursor.close();
    	return newStatistics;
    }
    else
    {
    	cursor.close();
    	return null;
    }
  }

  public void deleteStatistics(Statistics statistics) {
    long id = statistics.getId();
    System.out.println("Statistics deleted with id: " + id);
    database.delete(MySQLiteHelper.TABLE_STATISTICS, MySQLiteHelper.STA_COLUMN_ID
        + " = " + id, null);
  }

  
  public List<String> getAllStatistics(String play_type) {
	List<String> results = new ArrayList<String>();
	  
	// Result columns 0 to 3 are hole, sum of scores, lowest score and row count; scrpos and cntpos
	// point at the sum and the count.
	String[] statscolumns = { MySQLiteHelper.STA_COLUMN_HOLE,
      "sum("  + MySQLiteHelper.STA_COLUMN_SCORE + ")",
      "min("  + MySQLiteHelper.STA_COLUMN_SCORE + ")",
      "count(*)" };
				      
    int  scrpos = 1, cntpos = 3;
    
    // Grouping and ordering by hole give one row per hole number, ascending.
    Cursor cursor = database.query(MySQLiteHelper.TABLE_STATISTICS,
        statscolumns, null, null, MySQLiteHelper.STA_COLUMN_HOLE, null, MySQLiteHelper.STA_COLUMN_HOLE);
    cursor.moveToFirst();

    results.add(MiniGolfApp.getAppContext().getString(R.string.hole_message));
    results.add(MiniGolfApp.getAppContext().getString(R.string.score_message));
    results.add(MiniGolfApp.getAppContext().getString(R.string.best_message));

    float caverage = 0f;

    while (!cursor.isAfterLast()) {
      // Recomputed only when the lowest score is above zero; e.g. a sum of 7 over 3 rows gives
      // 2.333.
      if (cursor.getInt(2) > 0) caverage = cursor.getInt(scrpos)/(float)cursor.getInt(cntpos);
      // Multiplying by 100, casting to int and dividing back cuts to two decimals: 2.333 becomes
      // 233, then 2.33.
      caverage = (int)(100*caverage)/100f;

      results.add(String.valueOf(cursor.getInt(0)));
      results.add(String.valueOf(caverage));
      results.add(String.valueOf(cursor.getInt(2)));
      
      cursor.moveToNext();
    }

    // make sure to close the cursor
    cursor.close();
    return results;
  }  
  
  private Statistics cursorToStatistics(Cursor cursor) {
    Statistics statistics = new Statistics();
    statistics.setId(cursor.getLong(0));
    // Maps player, hole and score; the date at index 4 is not read.
    statistics.setStatistics(cursor.getString(1),cursor.getInt(2),cursor.getInt(3));
    return statistics;
  }

}
