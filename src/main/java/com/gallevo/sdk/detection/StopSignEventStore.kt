/*
 * Supplies BaseGridDataStore with the stop_sign table name, a file prefix and a factory that
 * builds each point as a StopSignEvent tagged with this store's driverId.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.gallevo.sdk.data.BaseGrid
import com.gallevo.sdk.data.StopSignEvent

open class StopSignEventStore(
    context: Context,
    database: SQLiteDatabase,
    private val driverId: String
) :
    BaseGridDataStore(context, database) {
    override fun getTableName(): String {
        return "stop_sign"
    }

    override fun newPoint(timestamp: Long, timestampEnd: Long): BaseGrid {
        // Only the span and driver are set; other fields start at zero and null.
        return StopSignEvent(timestamp, timestampEnd, 0, null, driverId)
    }


    override fun getFilePrefix(): String {
        return "gallevo_stop_sign_"
    }
}
