/*
 * Persists SdkCallback records in an SQLite table keyed by timestamp plus event type, and reads
 * them back in ascending timestamp order. createTable must run on the database before the other
 * methods are used. saveCallback, loadCallbacks and deleteCallback each check that the database is
 * open; when it is closed they do nothing, or return an empty list. The event type is stored as
 * its enum name and turned back with EventType.valueOf when loading.
 */
package com.gallevo.sdk.detection

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.data.EventType
import com.gallevo.sdk.data.SdkCallback
import com.gallevo.sdk.utilities.Logger

open class SdkCallbackDataStore(private val database: SQLiteDatabase) {
  
  private val TABLE_NAME = "SdkCallback"
  private val COLUMN_TIMESTAMP = "tripTimestamp"
  private val COLUMN_TYPE = "type"
  private val COLUMN_DATA = "data"
  /**
   * The composite primary key allows one row per (timestamp, type) pair, so two callbacks of
   * different types at the same timestamp can coexist.
   */
  private val CREATE_TABLE_SQL =
    ("CREATE TABLE " + TABLE_NAME + " ("
            + COLUMN_TIMESTAMP + " INTEGER, "
            + COLUMN_TYPE + " TEXT, "
            + COLUMN_DATA + " TEXT, "
            + "PRIMARY KEY (" + COLUMN_TIMESTAMP + ", " + COLUMN_TYPE + "))")
  private val SELECT_ALL_SQL =
    "SELECT * FROM $TABLE_NAME ORDER BY $COLUMN_TIMESTAMP ASC"

  open fun saveCallback(callback: SdkCallback?) {
    if (database.isOpen) {
      val values = ContentValues()
      values.put(COLUMN_TIMESTAMP, callback!!.timestamp)
      values.put(COLUMN_TYPE, callback.type.name)
      values.put(COLUMN_DATA, callback.data)

      log(
        "saveCallback",
        "Saving callback with tripTimestamp: ${callback.timestamp}, type: ${callback.type.name}"
      )

      // With CONFLICT_REPLACE, saving a second callback with the same timestamp and type
      // overwrites the earlier data instead of failing.
      val newRowId = database.insertWithOnConflict(
        TABLE_NAME, null, values,
        SQLiteDatabase.CONFLICT_REPLACE
      )

      if (newRowId == -1L) {
        log("saveCallback", "Failed saving callback")
      }
    }
  }

  open fun loadCallbacks(): List<SdkCallback> {
    if (!database.isOpen) return emptyList()

    val callbacks = mutableListOf<SdkCallback>()

    database.rawQuery(SELECT_ALL_SQL, null).use { cursor ->
      while (cursor.moveToNext()) {
        val timestamp = cursor.getLong(
          SdkConfigHelpers.getColumnIndexOrThrow(cursor, COLUMN_TIMESTAMP)
        )
        val callbackType: String = cursor.getString(
          SdkConfigHelpers.getColumnIndexOrThrow(cursor, COLUMN_TYPE)
        )
        val data: String = cursor.getString(
          SdkConfigHelpers.getColumnIndexOrThrow(cursor, COLUMN_DATA)
        )
        // EventType.valueOf throws IllegalArgumentException if a stored type name matches no
        // EventType constant, and that ends the whole load.
        callbacks.add(SdkCallback(timestamp, data, EventType.valueOf(callbackType)))
      }
    }

    return callbacks
  }

  /**
   * Removes at most one row, since timestamp and type form the key. A null type returns without
   * touching the table.
   */
  open fun deleteCallback(timestamp: Long, type: EventType?) {
    if (!database.isOpen || type == null) return

    log("deleteCallback", "deleting callback with tripTimestamp: $timestamp, type: $type")

    val selection = "$COLUMN_TIMESTAMP=? AND $COLUMN_TYPE=?"
    val selectionArgs = arrayOf(timestamp.toString(), type.name)
    val rowDeleted = database.delete(TABLE_NAME, selection, selectionArgs)
    // Deleting zero rows, for example when the callback was never saved or was already removed, is
    // only logged.
    if (rowDeleted == 0)  {
      log("deleteCallback", "Failed deleting callback")
    }
  }

  fun createTable() {
    database.execSQL(CREATE_TABLE_SQL)
  }

  private fun log(methodName: String, msg: String) {
    Logger.info("SdkCallbackDataStore", methodName, msg)
  }
}
