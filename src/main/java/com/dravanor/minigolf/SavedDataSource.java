/*
 * Inserts, deletes and clears rows of the gamesaved table, turning rows back into Saved objects.
 * open must be called first, since every method uses the database handle it sets. The cursor,
 * values, insert id and last created entry are kept in fields, and the static saved field is
 * shared across instances.
 */
package com.dravanor.minigolf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SavedDataSource {

  // Database fields
  private SQLiteDatabase database;
  private MySQLiteHelper dbHelper;
  private String[] allColumns = { MySQLiteHelper.SAV_COLUMN_ID,
      MySQLiteHelper.SAV_COLUMN_LOCATION, MySQLiteHelper.SAV_COLUMN_LINE, 
      MySQLiteHelper.SAV_COLUMN_VALUE};

  Cursor cursor;
  ContentValues values;
  static Saved saved;
  Saved newSaved;
  long insertId;
  
  private static final String TAG = "SavedDataSource";

  public SavedDataSource(Context context) {
    dbHelper = new MySQLiteHelper(context);
  }

  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  public Saved createSaved(String location, int line, int value) {
    values = new ContentValues();
    values.put(MySQLiteHelper.SAV_COLUMN_LOCATION, location);
    values.put(MySQLiteHelper.SAV_COLUMN_LINE, line);
    values.put(MySQLiteHelper.SAV_COLUMN_VALUE, value);

    insertId = database.insert(MySQLiteHelper.TABLE_SAVED, null,
        values);
    // Reads the row back by its new _id, so the returned Saved has its stored id.
    cursor = database.query(MySQLiteHelper.TABLE_SAVED,
        allColumns, MySQLiteHelper.SAV_COLUMN_ID + " = " + insertId, null,
        null, null, null);
    cursor.moveToFirst();
    newSaved = cursorToSaved(cursor);
    cursor.close();
    return newSaved;
  }

  public void deleteSaved(Saved saved) {
	long id = saved.getId();
    Log.i(TAG, "Saved deleted with id: " + id);
    // COLUMN_ID and SAV_COLUMN_ID are both _id, so this matches the saved row's key.
    database.delete(MySQLiteHelper.TABLE_SAVED, MySQLiteHelper.COLUMN_ID
        + " = " + id, null);
  }

  public void clearSaved() {
	   // A null where clause removes every saved row.
	   database.delete(MySQLiteHelper.TABLE_SAVED, null, null);
  }

  static Saved cursorToSaved(Cursor cursor) {
	saved = new Saved();
    saved.setId(cursor.getLong(0));
    // Indexes follow allColumns: id, location, line, value.
    saved.setSaved(cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
    return saved;
  }
}
