/*
 * Stores geofence events in a SQLite table, one row per event, keyed by geofence id and an
 * optional venue id, with the event type, timestamp, coordinates, accuracy, geofence type and
 * name. Writes go through a compiled insert inside a transaction. Reads go through CURSOR_MAPPER,
 * which rebuilds GeofenceEventDB objects, and findLatestEvents orders by timestamp to get the
 * newest event. When an older layout is detected, the migrations drop and recreate the table and
 * reset the saved geofence fetch state. deleteInvalidEvents links this table to GeofencesTable by
 * removing events whose id no longer appears there.
 */
package com.ixtaren.internal.data.db.tables

import sdk.internal.core.data.db.CursorMapper
import sdk.internal.core.data.db.DatabaseWrapper
import sdk.internal.core.data.db.DbUtils
import sdk.internal.core.data.db.Migration
import android.annotation.SuppressLint
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.pilgrim.model.GeofenceEventDB
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.geofence.GeofenceEventType
import com.ixtaren.api.types.geofence.GeofenceType
import com.ixtaren.internal.pilgrim.PilgrimPrefs
import com.ixtaren.internal.util.FsLog
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimSdk

class GeofenceEventsTable(database: DatabaseWrapper) : FsqTable(database) {
    /**
     * Equals the version of the newest migration below and is reported as the version at which
     * this table last changed.
     */
    private val schemaVersion = 50
    override val tableName = TABLE_NAME
    override val createTableSQL: String
        get() {
            // The id column is NOT NULL but is not a primary key, so one geofence can have many
            // event rows.
            return ("CREATE TABLE IF NOT EXISTS $TABLE_NAME("
                    + "$COLUMN_ID TEXT NOT NULL, "
                    + "$COLUMN_VENUE_ID TEXT, "
                    + "$COLUMN_EVENT_TYPE TEXT, "
                    + "$COLUMN_TIMESTAMP INTEGER, "
                    + "$COLUMN_LAT REAL, "
                    + "$COLUMN_LNG REAL, "
                    + "$COLUMN_HACC REAL, "
                    + "$COLUMN_TYPE TEXT NOT NULL ,"
                    + "$COLUMN_NAME TEXT"
                    + ");")
        }

    override val lastSchemaChangedVersion: Int
        get() = schemaVersion

    /**
     * Each migration that rebuilds the table also discards every stored event.
     */
    override val migrations = listOf(object : Migration() {

        override val schemaVersion = 46

        override fun upgrade(db: SQLiteDatabase) {
            // Removes a table stored under an older name before this table's own layout is
            // checked.
            db.execSQL("DROP TABLE IF EXISTS geofencev2_events")
            // A table without an id column has an older layout, so it is dropped and recreated
            // empty.
            if (!DbUtils.hasColumn(db, TABLE_NAME, COLUMN_ID)) {
                db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
                createTable(db)
                // When no prefs instance exists, the reset is skipped and the migration still
                // completes.
                PilgrimPrefs.getInstance()?.run {
                    putLastGeofencesFetchTimestamp(null)
                    putLastTimeDeletedOldGeofences(true)
                }
            }
        }
    }, object : Migration() {

        override val schemaVersion = 50

        override fun upgrade(db: SQLiteDatabase) {
            // A primary key on id would allow only one event per geofence, so such a table is
            // rebuilt without one.
            if (DbUtils.isPrimaryKey(db, TABLE_NAME, COLUMN_ID)) {
                db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
                createTable(db)
                PilgrimPrefs.getInstance()?.run {
                    putLastGeofencesFetchTimestamp(null)
                    putLastTimeDeletedOldGeofences(true)
                }
            }
        }
    }
    )

    /**
     * Delegates to the two-argument insert, using this table's own database.
     */
    fun insert(geofenceEvent: GeofenceEventDB) {
        return insert(database, geofenceEvent)
    }

    /**
     * Deletes events whose id matches no row in GeofencesTable. For example, if geofences holds
     * only A and events exist for A and B, the B events are removed. Errors are logged, not
     * thrown.
     */
    fun deleteInvalidEvents() = try {
        database.execSQL("DELETE FROM $TABLE_NAME WHERE $COLUMN_ID  NOT IN (SELECT $COLUMN_ID FROM ${GeofencesTable.TABLE_NAME} )")
    } catch (error: Exception) {
        PilgrimSdk.get().log(LogLevel.ERROR, "Error removing invalid geofence events", error)
    }

    /**
     * Every exception, including a null eventType, location or geofenceType hitting !!, is only
     * logged. The transaction then ends without being marked successful, so no row is written and
     * the caller is not told.
     */
    fun insert(database: SQLiteDatabase, geofenceEvent: GeofenceEventDB) {
        try {
            database.beginTransaction()
            val statement = database.compileStatement(INSERT_SQL)
            DbUtils.bindString(statement, BIND_ID, geofenceEvent.id)
            DbUtils.bindString(statement, BIND_VENUE_ID, geofenceEvent.venueId)
            // The event type is stored as its toString text, which the mapper reads back with
            // GeofenceEventType.fromString.
            DbUtils.bindString(statement, BIND_EVENT_TYPE, geofenceEvent.eventType!!.toString())
            statement.bindLong(BIND_TIMESTAMP, geofenceEvent.timestamp)
            val location = geofenceEvent.location!!
            statement.bindDouble(BIND_LAT, location.lat)
            statement.bindDouble(BIND_LNG, location.lng)
            // The Float accuracy is widened to Double for the REAL column and read back as a float
            // by the mapper.
            statement.bindDouble(BIND_HACC, location.accuracy.toDouble())
            // The mapper parses this text with GeofenceType.valueOf, so it must match an enum
            // constant name or later reads will throw.
            DbUtils.bindString(statement, BIND_TYPE, geofenceEvent.geofenceType!!.toString())
            DbUtils.bindString(statement, BIND_NAME, geofenceEvent.name)
            statement.execute()
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            FsLog.e("Geofences Events Table", "Failed to add geofence event")
        } finally {
            // Runs on every path so that each beginTransaction is paired with an end; the row
            // commits only if setTransactionSuccessful was reached.
            database.endTransaction()
        }
    }

    /**
     * With venueId null, every event for the geofence is deleted whatever its venue. Otherwise
     * only rows matching both ids go; for example, ("g1", "v2") keeps g1's events for v1.
     */
    fun deleteByGeofence(geofenceId: String, venueId: String?) {
        try {
            var whereClause = "$COLUMN_ID = ?"
            var whereArgs = arrayOf<Any>(geofenceId)
            if (venueId != null) {
                whereClause += " AND $COLUMN_VENUE_ID = ?"
                // The argument array is rebuilt so its size matches the two placeholders in the
                // extended clause.
                whereArgs = arrayOf<Any>(geofenceId, venueId)
            }
            database.execSQL("DELETE FROM $TABLE_NAME WHERE $whereClause", whereArgs)
        } catch (error: Exception) {
            PilgrimSdk.get().log(LogLevel.ERROR, "Error removing old geofence events", error)
        }
    }

    @SuppressLint("Recycle")
    fun findLatestEvents(geofenceId: String, venueId: String?): List<GeofenceEventDB> {
        val cursor =
            if (venueId == null) {
                readableDatabase.query(TABLE_NAME, COLUMN_NAMES, "$COLUMN_ID = ?", arrayOf(geofenceId), null, null, "$COLUMN_TIMESTAMP DESC", "1")
            } else {
                readableDatabase.query(TABLE_NAME, COLUMN_NAMES, "$COLUMN_ID = ? AND $COLUMN_VENUE_ID = ?", arrayOf(geofenceId, venueId), null, null, "$COLUMN_TIMESTAMP DESC", "1")
            }
        return DbUtils.readList(cursor, CURSOR_MAPPER)
    }

    fun clearAll() {
        // Deletes every event row without any error handling.
        database.delete(TABLE_NAME, null, null)
    }

    companion object {
        const val TABLE_NAME = "geofence_events"
        const val MAX_EVENTS = 50

        private const val COLUMN_ID = "id"
        private const val COLUMN_VENUE_ID = "venueid"
        private const val COLUMN_EVENT_TYPE = "event_type"
        private const val COLUMN_TIMESTAMP = "timestamp"
        private const val COLUMN_LAT = "lat"
        private const val COLUMN_LNG = "lng"
        private const val COLUMN_HACC = "hacc"
        private const val COLUMN_TYPE = "type"
        private const val COLUMN_NAME = "name"

        /**
         * The placeholder order matches the BIND_ constants 1 to 9, and insert depends on that.
         */
        private const val INSERT_SQL = "INSERT INTO $TABLE_NAME($COLUMN_ID, $COLUMN_VENUE_ID, $COLUMN_EVENT_TYPE, $COLUMN_TIMESTAMP, $COLUMN_LAT, $COLUMN_LNG, $COLUMN_HACC, $COLUMN_TYPE, $COLUMN_NAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)"
        private const val BIND_ID = 1
        private const val BIND_VENUE_ID = 2
        private const val BIND_EVENT_TYPE = 3
        private const val BIND_TIMESTAMP = 4
        private const val BIND_LAT = 5
        private const val BIND_LNG = 6
        private const val BIND_HACC = 7
        private const val BIND_TYPE = 8
        private const val BIND_NAME = 9

        /**
         * The projection used by findLatestEvents; the mapper reads columns by name, so their
         * order here does not matter.
         */
        private val COLUMN_NAMES: Array<String> = arrayOf(COLUMN_ID, COLUMN_VENUE_ID, COLUMN_EVENT_TYPE, COLUMN_TIMESTAMP, COLUMN_LAT, COLUMN_LNG, COLUMN_HACC, COLUMN_TYPE, COLUMN_NAME)
        private val CURSOR_MAPPER: CursorMapper<GeofenceEventDB> = object : CursorMapper<GeofenceEventDB> {
            // Throws if the stored type text is not a GeofenceType constant or if event_type is
            // null.
            override fun map(cursor: Cursor): GeofenceEventDB? {
                val geofenceId = DbUtils.getString(cursor, COLUMN_ID)
                val venueId = DbUtils.getString(cursor, COLUMN_VENUE_ID)
                val eventType = DbUtils.getString(cursor, COLUMN_EVENT_TYPE)
                val timestamp = DbUtils.getLong(cursor, COLUMN_TIMESTAMP)
                val lat = DbUtils.getDouble(cursor, COLUMN_LAT)
                val lng = DbUtils.getDouble(cursor, COLUMN_LNG)
                val hacc = DbUtils.getFloat(cursor, COLUMN_HACC)
                val type = GeofenceType.valueOf(DbUtils.getString(cursor, COLUMN_TYPE)!!)
                val name = DbUtils.getString(cursor, COLUMN_NAME)

                val geofenceEvent = GeofenceEventDB(geofenceId,
                        name,
                        venueId,
                        GeofenceEventType.fromString(eventType!!),
                        type,
                        timestamp,
                        FoursquareLocation(lat, lng).accuracy(hacc))
                return geofenceEvent
            }
        }
    }
}
