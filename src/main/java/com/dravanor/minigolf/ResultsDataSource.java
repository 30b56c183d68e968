/*
 * Stores and reads finished-game results, a player name with points, in the gameresults table.
 * open must run before any other method because each one uses the handle it sets. Every read sorts
 * by points ascending; getAllResults flattens rows into alternating name and points strings behind
 * a header pair, and the two getlow methods return the highest-points row or score only once at
 * least nine results exist.
 */
package com.dravanor.minigolf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ResultsDataSource {

  // Database fields
  private SQLiteDatabase database;
  private MySQLiteHelper dbHelper;
  /**
   * Order matters: cursorToResult reads id, player and points at indexes 0, 1 and 2.
   */
  private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
      MySQLiteHelper.COLUMN_PLAYER, MySQLiteHelper.COLUMN_POINTS };

  private static final String TAG = "ResultsDataSource";

  public ResultsDataSource(Context context) {
    dbHelper = new MySQLiteHelper(context);
  }

  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  public Result createResult(String player, int points) {
    ContentValues values = new ContentValues();
    values.put(MySQLiteHelper.COLUMN_PLAYER, player);
    values.put(MySQLiteHelper.COLUMN_POINTS, points);
    long insertId = database.insert(MySQLiteHelper.TABLE_RESULTS, null,
        values);
    // Reads the row back by its new _id so the returned Result carries the stored id.
    Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
        allColumns, MySQLiteHelper.COLUMN_ID + " = " + insertId, null,
        null, null, null);
    cursor.moveToFirst();
    Result newResult = cursorToResult(cursor);
    cursor.close();
    return newResult;
  }

  public void deleteResult(Result result) {
    long id = result.getId();
    Log.i(TAG, "Result deleted with id: " + id);
    database.delete(MySQLiteHelper.TABLE_RESULTS, MySQLiteHelper.COLUMN_ID
        + " = " + id, null);
  }

  public Result getlowResult() {
	  int c=-1;
	  Result result = null,resultp = null;
	  
    Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
            allColumns, null, null, null, null,"POINTS ASC");

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      resultp = cursorToResult(cursor);
      c++;
      cursor.moveToNext();
	}

    // make sure to close the cursor
    cursor.close();
    // c ends as the row count minus one, so fewer than nine rows give null; with nine or more,
    // resultp is the last, highest-points row, e.g. 9 rows give c = 8 and return the ninth.
    if (c < 8) {
    	result = null;
    }
    else {
    	result = resultp;
    }
    return result;
  }
  
  
  public int getlowScore() {
	  int c=-1;
	  int rvalue = 0;
	  Result resultp = null;
	  
    Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
            allColumns, null, null, null, null,"POINTS ASC");

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      resultp = cursorToResult(cursor);
      rvalue = resultp.points;
      c++;
      cursor.moveToNext();
    }

    // make sure to close the cursor
    cursor.close();
    
    // Same count rule as getlowResult: 0 below nine rows, else the highest points; an empty table
    // leaves c at -1 and resultp null, which is then never read.
    if (c < 8) {
    	rvalue = 0;
    }
    else {
    	rvalue = resultp.points;
    }
    return rvalue;
  }  
  
  public List<String> getAllResults() {
    List<String> results = new ArrayList<String>();

    Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
        allColumns, null, null, null, null, "POINTS ASC");


    cursor.moveToFirst();

    // The two header labels come first, then one name/points pair per result, so the list reads as
    // rows of two cells.
    results.add(MiniGolfApp.getAppContext().getString(R.string.player_message));
    results.add(MiniGolfApp.getAppContext().getString(R.string.points_message));
    
    while (!cursor.isAfterLast()) {
      Result result = cursorToResult(cursor);
	  
      results.add(result.player);
      results.add(String.valueOf(result.points));

      cursor.moveToNext();
    }

    // make sure to close the cursor
    cursor.close();

    return results;
  }  
  
  private Result cursorToResult(Cursor cursor) {
    Result result = new Result();
    result.setId(cursor.getLong(0));
    result.setResult(cursor.getString(1),cursor.getInt(2));
    return result;
  }

}
