/*
 * Writes hole objects into the hole_objects table, clears it, and turns rows back into Object
 * instances. open must be called before createObject or clearObject, because both use the database
 * handle it sets, and close releases the helper. The cursor, values, insert id and returned object
 * are kept in fields between calls, and the static object field is shared by every instance.
 */
package com.dravanor.minigolf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ObjectDataSource {

  // Database fields
  private SQLiteDatabase database;
  private MySQLiteHelper dbHelper;

  Cursor cursor;
  ContentValues values;
  /**
   * Static and overwritten by every cursorToObject call, from any instance.
   */
  static Object object;
  Object newobject;
  long insertId;

	public static final String OBJ_HOLE = "hole";
	public static final String OBJ_OBJECT_ID = "object_id";
	public static final String OBJ_TYPE = "type";
  	public static final String OBJ_SHAPE = "shape";
	public static final String OBJ_DIM0 = "dim0";
	public static final String OBJ_DIM1 = "dim1";
	public static final String OBJ_DIM2 = "dim2";
	public static final String OBJ_DIM3 = "dim3";
	  
  
  private static final String TAG = "ObjectDataSource";

  public ObjectDataSource(Context context) {
    dbHelper = new MySQLiteHelper(context);
  }

  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  /**
   * Returns the row as read back from the table, not the arguments as passed.
   */
  public Object createObject(int hole, int object_id, int type, int shape,int dim0,int dim1,int dim2,int dim3) {
    values = new ContentValues();
    values.put(MySQLiteHelper.OBJ_HOLE, hole);
    values.put(MySQLiteHelper.OBJ_OBJECT_ID, object_id);
    values.put(MySQLiteHelper.OBJ_TYPE, type);
    values.put(MySQLiteHelper.OBJ_SHAPE, shape);
    values.put(MySQLiteHelper.OBJ_DIM0, dim0);
    values.put(MySQLiteHelper.OBJ_DIM1, dim1);
    values.put(MySQLiteHelper.OBJ_DIM2, dim2);
    values.put(MySQLiteHelper.OBJ_DIM3, dim3);

    // insert returns the new rowid, or -1 if no row was written; then the query matches nothing
    // and reading the cursor throws.
    insertId = database.insert(MySQLiteHelper.TABLE_OBJECTS, null,
        values);
    
    // the objects table has no _id column, so the new row is read back by rowid
    cursor = database.query(MySQLiteHelper.TABLE_OBJECTS,
        null, "rowid = " + insertId, null,
        null, null, null);
    cursor.moveToFirst();
    newobject = cursorToObject(cursor);
    cursor.close();
    return newobject;
  }


  public void clearObject() {
	   // A null where clause deletes every row, for all holes.
	   database.delete(MySQLiteHelper.TABLE_OBJECTS, null, null);
       Log.i(TAG, "Object deleted");
  }

  static Object cursorToObject(Cursor cursor) {
	object = new Object();
    // Columns are read by position, so this depends on the query returning the table's own order:
    // hole, object_id, type, shape, dim0 to dim3.
    object.setObject(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getInt(3),cursor.getInt(4),cursor.getInt(5),cursor.getInt(6),cursor.getInt(7));
    return object;
  }
}
