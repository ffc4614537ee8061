/*
 * Specializes BaseGridDataStore for transit grids. Blobs go in the app's files directory under a
 * fixed file prefix, rows live in the grids table, and each new cell becomes a GisGridRequest
 * built with 0L and null for its remaining arguments.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.gallevo.sdk.data.BaseGrid

/**
 * Stores transit grid data, with its blobs in the app's files directory.
 */
open class TransitStore(context: Context, database: SQLiteDatabase) : BaseGridDataStore(context, database) {

  override fun blobDirectory() = context.filesDir

  override fun newPoint(latitudeCell: Long, longitudeCell: Long): BaseGrid {
    return GisGridRequest(latitudeCell, longitudeCell, 0L, null)
  }

  override fun getFilePrefix() = STORE_FILE_PREFIX

  override fun getTableName() = TABLE_NAME

  companion object {
    private const val STORE_FILE_PREFIX = "gallevo_transit_"
    private const val TABLE_NAME = "grids"
  }
}
