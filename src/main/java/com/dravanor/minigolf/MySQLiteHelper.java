/*
 * Defines the SQLite schema of the game database, four tables in one file: points per player for
 * finished games, per-hole objects, per-hole scores with a date, and saved entries of location,
 * line and value. The table and column names are public constants that the data-source classes use
 * for inserts and queries, and each of those classes builds its own instance of this helper. The
 * platform helper calls onCreate when the file does not yet exist and onUpgrade when
 * DATABASE_VERSION rises, which drops every table and rebuilds it, losing all stored rows.
 */
package com.dravanor.minigolf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {
	
	  public static final String TABLE_RESULTS = "gameresults";
	  public static final String COLUMN_ID = "_id";
	  public static final String COLUMN_PLAYER = "player";
	  public static final String COLUMN_POINTS = "points";

	  public static final String TABLE_OBJECTS = "hole_objects";
	  public static final String OBJ_HOLE = "hole";
	  public static final String OBJ_OBJECT_ID = "object_id";
	  public static final String OBJ_TYPE = "type";
	  public static final String OBJ_SHAPE = "shape";
	  public static final String OBJ_DIM0 = "dim0";
	  public static final String OBJ_DIM1 = "dim1";
	  public static final String OBJ_DIM2 = "dim2";
	  public static final String OBJ_DIM3 = "dim3";

	  public static final String TABLE_STATISTICS = "gamestatistics";
	  public static final String STA_COLUMN_ID = "_id";
	  public static final String STA_COLUMN_PLAYER = "player";
	  public static final String STA_COLUMN_HOLE = "hole";
	  public static final String STA_COLUMN_SCORE = "score";
	  public static final String STA_COLUMN_DATE = "date";

	  public static final String TABLE_SAVED = "gamesaved";
	  public static final String SAV_COLUMN_ID = "_id";
	  public static final String SAV_COLUMN_LOCATION = "location";
	  public static final String SAV_COLUMN_LINE = "line";
	  public static final String SAV_COLUMN_VALUE = "value";

	  private static final String DATABASE_NAME = "gameminigolf.db";
	  /**
	   * Raising this number makes the next open run onUpgrade, which wipes all four tables.
	   */
	  private static final int DATABASE_VERSION = 1;

	  // Database creation sql statement
	  private static final String DATABASE_CREATE = "create table " 
	      + TABLE_RESULTS + "("
	      + COLUMN_ID + " integer primary key autoincrement, " 
	      + COLUMN_PLAYER + " text not null, " 
	      + COLUMN_POINTS + " integer not null" 
	      + ");";

	  /**
	   * No primary key column, so rows are reached only through SQLite's implicit rowid, and
	   * repeated hole/object_id pairs are accepted.
	   */
	  private static final String OBJECTS_CREATE = "create table " 
		      + TABLE_OBJECTS + "("
		      + OBJ_HOLE + " integer, " 
		      + OBJ_OBJECT_ID + " integer, " 
		      + OBJ_TYPE + " integer, " 
		      + OBJ_SHAPE + " integer, " 
		      + OBJ_DIM0 + " integer, " 
		      + OBJ_DIM1 + " integer, " 
		      + OBJ_DIM2 + " integer, " 
		      + OBJ_DIM3 + " integer " 
		      + ");";

	  /**
	   * date is stored as text; StatsDataSource writes it as year-month-day.
	   */
	  private static final String STATISTICS_CREATE = "create table " 
		      + TABLE_STATISTICS + "("
		      + STA_COLUMN_ID + " integer primary key autoincrement, " 
		      + STA_COLUMN_PLAYER + " text not null, " 
		      + STA_COLUMN_HOLE + " integer, " 
		      + STA_COLUMN_SCORE + " integer, " 
		      + STA_COLUMN_DATE + " text " 
		      + ");";

	  /**
	   * Only location is required; line and value may be null.
	   */
	  private static final String SAVED_CREATE = "create table " 
		      + TABLE_SAVED + "("
		      + SAV_COLUMN_ID + " integer primary key autoincrement, " 
		      + SAV_COLUMN_LOCATION + " text not null, " 
		      + SAV_COLUMN_LINE + " integer, " 
		      + SAV_COLUMN_VALUE + " integer " 
		      + ");";
		  
	  public MySQLiteHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	  }

	  @Override
	  public void onCreate(SQLiteDatabase database) {
	    // The order of these statements does not matter, since no table references another.
	    database.execSQL(DATABASE_CREATE);
	    database.execSQL(OBJECTS_CREATE);
	    database.execSQL(STATISTICS_CREATE);
	    database.execSQL(SAVED_CREATE);
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    Log.w(MySQLiteHelper.class.getName(),
	        "Upgrading database from version " + oldVersion + " to "
	            + newVersion + ", which will destroy all old data");
		// IF EXISTS lets each drop succeed even when a table is absent; onCreate then recreates
		// all four empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OBJECTS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESULTS);
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATISTICS);
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAVED);
	    onCreate(db);
	  }

}
