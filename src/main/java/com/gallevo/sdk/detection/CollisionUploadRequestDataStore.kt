/*
 * Persists collision upload requests in one SQLite table, one row per trip timestamp and data
 * type, each holding an upload watermark. createTable must run before the other calls. Every read
 * and write first checks that the database is open; when it is closed, writes do nothing, the
 * watermark read returns -1 and the list read returns an empty list. Data types are stored by enum
 * name and read back with EventType.valueOf, so stored rows and the EventType enum must agree.
 */
package com.gallevo.sdk.detection

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.data.CollisionUploadRequest
import com.gallevo.sdk.utilities.Logger
import kotlin.ranges.LongRange

class CollisionUploadRequestDataStore constructor(database: SQLiteDatabase) {

  private val database: SQLiteDatabase = database

  fun insertRequest(collisionUploadRequest: CollisionUploadRequest) {
    if (!database.isOpen) {
      return
    }
    // CONFLICT_ABORT means a second insert for the same (tripTimestamp, dataType) pair keeps the
    // existing row rather than replacing its watermark; use updateUploadWatermark to change it.
    database.insertWithOnConflict(
        tableName,
        null,
        toContentValues(
            collisionUploadRequest.tripTimestamp,
            collisionUploadRequest.dataType,
            collisionUploadRequest.uploadWatermark),
        SQLiteDatabase.CONFLICT_ABORT)
  }

  /**
   * Update [[uploadWatermark]] for CollisionUploadRequest belonging to
   * ([[tripTimestamp]], [[zdrDataType]])
   */
  fun updateUploadWatermark(tripTimestamp: Long, zdrDataType: EventType, uploadWatermark: Long) {
    if (!database.isOpen) {
      return
    }
    // Rewrites all three columns, with the key columns set to their same values, on the row
    // matching the key; if no row matches, nothing is inserted.
    database.update(
        tableName,
        toContentValues(tripTimestamp, zdrDataType, uploadWatermark),
        keySelection,
        arrayOf(tripTimestamp.toString(), zdrDataType.name))
  }

  /**
   * Delete a CollisionUploadRequest
   * @param tripTimestamp
   * @param zdrDataType data type for the collision upload request
   */
  fun deleteRequest(tripTimestamp: Long, zdrDataType: EventType) {
    if (!database.isOpen) {
      return
    }
    val numRowsDeleted = database.delete(
        tableName,
        "$tripTimestampColumn=? AND $dataTypeColumn=?",
        arrayOf(
          tripTimestamp.toString(),
          zdrDataType.name
        ))
    // Zero rows deleted means no request with that key existed; this is only logged, not thrown.
    if (numRowsDeleted == 0) {
      Logger.log(
        TAG,
        "deleteRequest",
        "Failed deleting collision request: $tripTimestamp, $zdrDataType")
    }
  }

  /**
   * Get the final uploadWatermark of this collision request.
   * - If the db is closed or a CollisionUploadRequest belonging to ([[tripTimestamp]], [[zdrDataType]])
   * - doesn't exist, returns -1
   * @param tripTimestamp
   * @param zdrDataType data type for the collision upload request
   */
  fun getUploadWatermark(tripTimestamp: Long, zdrDataType: EventType): Long {
    if (!database.isOpen) {
      Logger.log(
        TAG, "getUploadWatermark", "Db is closed, returning -1 as upload watermark")
      return -1
    }
    // If the query yields null or no row, -1 is returned; use closes the cursor even on the early
    // return inside it.
    database.query(
        tableName,
        arrayOf(uploadWatermarkColumn),
        keySelection,
        arrayOf(tripTimestamp.toString(), zdrDataType.name),
        null, null, null)?.run {
      this.use {
        // Only the first row is read, since the primary key allows at most one match.
        if (it.moveToFirst()) {
          val index = SdkConfigHelpers.getColumnIndexOrThrow(it, uploadWatermarkColumn)
          return it.getLong(index)
        }
      }
    }
    return -1
  }

  @JvmOverloads
  fun getAllRequests(idRange: LongRange? = null): List<CollisionUploadRequest> {
    if (!database.isOpen) {
      Logger.log(TAG, "getAllRequests",
          "Db is closed, returning empty collision requests")
      return emptyList()
    }

    val requests: MutableList<CollisionUploadRequest> = mutableListOf()

    database.query(
        tableName,
        null,
        idRange?.let { "$tripTimestampColumn BETWEEN ? AND ?" },
        idRange?.let {
          arrayOf(it.first.toString(), it.last.toString())
        },
        null, null, null, null).use {
      if (it.moveToFirst()) {
        do {
          val tripTs = SdkConfigHelpers.getColumnIndexOrThrow(it, tripTimestampColumn).let { idx ->
            it.getLong(idx)
          }
          val dataType = SdkConfigHelpers.getColumnIndexOrThrow(it, dataTypeColumn).let { idx ->
            it.getString(idx)
          }
          val uploadWatermarkId = SdkConfigHelpers.getColumnIndexOrThrow(it, uploadWatermarkColumn).let { idx ->
            it.getLong(idx)
          }
          // EventType.valueOf throws if a stored name no longer matches an enum constant.
          requests.add(CollisionUploadRequest(
              tripTs,
              EventType.valueOf(dataType),
              uploadWatermarkId))
        } while (it.moveToNext())
      }
    }
    return requests
  }

  fun createTable() {
    database.execSQL(createTableSql)
  }

  private fun toContentValues(
      tripTimestamp: Long,
      zdrDataType: EventType,
      uploadWatermark: Long): ContentValues = ContentValues().apply {
    put(tripTimestampColumn, tripTimestamp)
    put(dataTypeColumn, zdrDataType.name)
    put(uploadWatermarkColumn, uploadWatermark)
  }

  companion object {
    private const val TAG = "CollisionUploadRequestDataStore"
  }

  private val tableName = "CollisionUploadRequest"
  private val tripTimestampColumn = "tripTimestamp"
  private val dataTypeColumn = "dataType"
  private val uploadWatermarkColumn = "uploadWatermark"
  /**
   * The statement has no IF NOT EXISTS, so execSQL throws if the table already exists.
   */
  private val createTableSql =
      "CREATE TABLE $tableName ($tripTimestampColumn INTEGER, $dataTypeColumn TEXT, $uploadWatermarkColumn INTEGER, PRIMARY KEY ($tripTimestampColumn, $dataTypeColumn))"
  private val keySelection = "$tripTimestampColumn = ? AND $dataTypeColumn = ?"
}
