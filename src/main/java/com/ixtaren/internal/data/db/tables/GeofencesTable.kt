/*
 * Keeps geofences in a SQLite table, one row per geofence. Category IDs, chain IDs, boundary,
 * venue and properties are stored as JSON text through the Gson type tokens in this package.
 * insertAll writes a batch through one compiled statement inside a single transaction.
 * CURSOR_MAPPER turns rows back into Geofence objects and substitutes empty values where JSON is
 * missing. When the stored layout is older, the migrations drop and recreate the table and call
 * resetPreferences, which clears the fetch timestamp and ETag. GeofenceEventsTable uses TABLE_NAME
 * to remove events whose geofence is no longer stored here.
 */
package com.ixtaren.internal.data.db.tables

import sdk.internal.core.data.db.CursorMapper
import sdk.internal.core.data.db.DatabaseWrapper
import sdk.internal.core.data.db.DbUtils
import sdk.internal.core.data.db.Migration
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteStatement
import com.ixtaren.api.types.LatLng
import com.ixtaren.api.types.geofence.Geofence
import com.ixtaren.api.types.geofence.GeofenceType
import com.ixtaren.api.types.geofence.area.CircularBoundary
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.pilgrim.PilgrimPrefs
import com.ixtaren.internal.util.FsLog
import kotlin.jvm.JvmField

class GeofencesTable(database: DatabaseWrapper) : FsqTable(database) {
    /**
     * Uses SCHEMA_VERSION, the same constant the last migration reports, so raising it moves both
     * together.
     */
    private val schemaVersion = SCHEMA_VERSION
    override val tableName = TABLE_NAME
    override val createTableSQL: String
        get() {
            // The id column is not a primary key, and insertAll does not check for existing ids,
            // so inserting the same geofence twice stores two rows.
            return ("CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
                    "$COLUMN_ID TEXT NOT NULL, " +
                    "$COLUMN_VENUE_ID TEXT, " +
                    "$COLUMN_CATEGORY_IDS TEXT, " +
                    "$COLUMN_CHAIN_IDS TEXT, " +
                    "$COLUMN_PARTNER_VENUE_ID TEXT, " +
                    "$COLUMN_GEOFENCE_AREA TEXT, " +
                    "$COLUMN_DWELL INTEGER , " +
                    "$COLUMN_VENUE TEXT, " +
                    "$COLUMN_TYPE TEXT NOT NULL ," +
                    "$COLUMN_NAME TEXT, " +
                    "$COLUMN_PROPERTIES TEXT" +
                    ");")
        }

    override val lastSchemaChangedVersion: Int
        get() = schemaVersion

    override val migrations = listOf(object : Migration() {

        override val schemaVersion = 46

        override fun upgrade(db: SQLiteDatabase) {
            db.run {
                // Removes a table stored under an older name before the current table is checked.
                execSQL("DROP TABLE IF EXISTS geofencesv2")
                // A table without the type column has an older layout, so it is recreated empty
                // and the fetch state is reset.
                if (!DbUtils.hasColumn(this, TABLE_NAME, COLUMN_TYPE)) {
                    execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
                    createTable(this)
                    resetPreferences()
                }
            }
        }
    }, object : Migration() {

        override val schemaVersion = 48

        override fun upgrade(db: SQLiteDatabase) {
            // A table that still has id as its primary key is rebuilt with the current non-keyed
            // layout.
            if (DbUtils.isPrimaryKey(db, TABLE_NAME, COLUMN_ID)) {
                db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
                createTable(db)
                resetPreferences()
            }
        }
    },
            object : Migration() {
                // Reports SCHEMA_VERSION (55), so this migration's version always follows the
                // constant.
                override val schemaVersion: Int
                    get() = SCHEMA_VERSION

                override fun upgrade(db: SQLiteDatabase) {
                    // A table without the properties column predates version 55, so all stored
                    // geofences are dropped and the table is recreated.
                    if (!DbUtils.hasColumn(db, TABLE_NAME, COLUMN_PROPERTIES)) {
                        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
                        createTable(db)
                        resetPreferences()
                    }
                }
            }
    )

    // Clears the stored geofence fetch state after the table was rebuilt
    private fun resetPreferences() {
        // The !! throws NullPointerException when no prefs instance exists, which aborts the
        // migration that called this.
        PilgrimPrefs.getInstance()!!.run {
            putLastGeofencesFetchTimestamp(null)
            putLastTimeDeletedOldGeofences(true)
            // Clearing the stored ETag as well as the timestamp means the next fetch has neither
            // value to send.
            putLastEtagGeofenceFetched(null)
        }
    }

    fun getAllGeofences(): List<Geofence> {
        // A null projection returns every column and a null order leaves row order to SQLite. The
        // mapper looks columns up by name.
        val cursor = this.readableDatabase.query(TABLE_NAME, null, null, null, null, null, null)
        return DbUtils.readList(cursor, CURSOR_MAPPER)
    }

    fun insertAll(geofences: List<Geofence>) {
        return insertAll(database, geofences)
    }

    fun insertAll(db: SQLiteDatabase, geofenceList: List<Geofence>) {
        // An empty list returns before any transaction is opened.
        if (geofenceList.isEmpty()) {
            return
        }
        try {
            db.beginTransaction()
            val statement = db.compileStatement(INSERT_SQL)
            // The one compiled statement is reused, and each bindGeofence call overwrites the
            // previous row's values before execute.
            for (geofence in geofenceList) {
                bindGeofence(statement, geofence)
                statement.execute()
            }
            // Reached only when every row has been inserted. If any row fails, the whole batch is
            // rolled back; for example, when the second of three geofences throws, none are
            // stored.
            db.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            FsLog.e("GeofencesV2 Table", "Failed to add geofence, perhaps a migration hasn't ocurred yet?")
        } catch (e: Exception) {
            FsLog.e("GeofencesV2 Table", "Failed to add geofence")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * The bind indices must match the column order in INSERT_SQL.
     */
    private fun bindGeofence(statement: SQLiteStatement, geofence: Geofence) {
        DbUtils.bindString(statement, BIND_ID, geofence.id)
        DbUtils.bindString(statement, BIND_VENUE_ID, geofence.venueId)
        // A null list is stored as the JSON of an empty list, so reads return an empty list rather
        // than null.
        DbUtils.bindString(statement, BIND_CATEGORY_IDS, Fson.toJson(geofence.categoryIds ?: listOf(), CategoryIdsWriteToken()))
        DbUtils.bindString(statement, BIND_CHAIN_IDS, Fson.toJson(geofence.chainIds ?: listOf(), ChainIdsWriteToken()))
        DbUtils.bindString(statement, BIND_PARTNER_VENUE_ID, geofence.partnerVenueId)
        DbUtils.bindString(statement, BIND_GEOFENCE_AREA, Fson.toJson(geofence.boundary, BoundaryWriteToken()))
        statement.bindLong(BIND_DWELL, geofence.dwellTime)
        DbUtils.bindString(statement, BIND_VENUE, Fson.toJson(geofence.venue, VenueWriteToken()))
        // The type is stored by its enum name, which GeofenceType.valueOf in the mapper reverses.
        DbUtils.bindString(statement, BIND_TYPE, geofence.type.name)
        DbUtils.bindString(statement, BIND_NAME, geofence.name)
        DbUtils.bindString(statement, BIND_PROPERTIES, Fson.toJson(geofence.properties, PropertiesWriteToken()))
    }

    fun clearAll() {
        reset(database)
    }

    fun countGeofences(): Long {
        return try {
            // Any SQLiteException, such as a missing table, gives 0 instead of an error.
            DatabaseUtils.queryNumEntries(this.readableDatabase, TABLE_NAME)
        } catch (e: SQLiteException) {
            0
        }
    }

    companion object {
        const val TABLE_NAME = "geofences"
        /**
         * Shared by the class's schemaVersion and its last migration.
         */
        const val SCHEMA_VERSION = 55

        const val COLUMN_ID = "id"
        private const val COLUMN_VENUE_ID = "venueid"
        private const val COLUMN_CATEGORY_IDS = "categoryids"
        private const val COLUMN_CHAIN_IDS = "chainids"
        private const val COLUMN_PARTNER_VENUE_ID = "partnervenueid"
        private const val COLUMN_GEOFENCE_AREA = "geofence_area"
        private const val COLUMN_DWELL = "dwell"
        private const val COLUMN_VENUE = "venue"
        private const val COLUMN_TYPE = "type"
        private const val COLUMN_NAME = "name"
        private const val COLUMN_PROPERTIES = "properties"


        private const val BIND_ID = 1
        private const val BIND_VENUE_ID = 2
        private const val BIND_CATEGORY_IDS = 3
        private const val BIND_CHAIN_IDS = 4
        private const val BIND_PARTNER_VENUE_ID = 5
        private const val BIND_GEOFENCE_AREA = 6
        private const val BIND_DWELL = 7
        private const val BIND_VENUE = 8
        private const val BIND_TYPE = 9
        private const val BIND_NAME = 10
        private const val BIND_PROPERTIES = 11

        private const val INSERT_SQL = "INSERT INTO $TABLE_NAME (" +
                "$COLUMN_ID, " +
                "$COLUMN_VENUE_ID, " +
                "$COLUMN_CATEGORY_IDS, " +
                "$COLUMN_CHAIN_IDS, " +
                "$COLUMN_PARTNER_VENUE_ID, " +
                "$COLUMN_GEOFENCE_AREA, " +
                "$COLUMN_DWELL, " +
                "$COLUMN_VENUE, " +
                "$COLUMN_TYPE, " +
                "$COLUMN_NAME, " +
                "$COLUMN_PROPERTIES) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"

        private val columnNames: Array<String> = arrayOf(COLUMN_ID,
                COLUMN_VENUE_ID,
                COLUMN_CATEGORY_IDS,
                COLUMN_CHAIN_IDS,
                COLUMN_PARTNER_VENUE_ID,
                COLUMN_GEOFENCE_AREA,
                COLUMN_DWELL,
                COLUMN_VENUE,
                COLUMN_TYPE,
                COLUMN_NAME,
                COLUMN_PROPERTIES)

        @JvmField
        val CURSOR_MAPPER: CursorMapper<Geofence> = object : CursorMapper<Geofence> {
            override fun map(cursor: Cursor): Geofence? {
                val venueId = DbUtils.getString(cursor, COLUMN_VENUE_ID)

                val categoryIdsFromDb = DbUtils.getString(cursor, COLUMN_CATEGORY_IDS)
                // A null, empty or literal "null" column gives an empty list. Other text must
                // parse to a non-null list, or the !! throws.
                val categoryIds = if (!categoryIdsFromDb.isNullOrEmpty() && categoryIdsFromDb != "null") {
                    Fson.fromJson(categoryIdsFromDb, CategoryIdsReadToken())!!
                } else {
                    listOf<String>()
                }

                val chainIdsFromDb = DbUtils.getString(cursor, COLUMN_CHAIN_IDS)
                val chainIds = if (!chainIdsFromDb.isNullOrEmpty() && chainIdsFromDb != "null") {
                    Fson.fromJson(chainIdsFromDb, ChainIdsReadToken())!!
                } else {
                    listOf<String>()
                }
                val partnerVenueId = DbUtils.getString(cursor, COLUMN_PARTNER_VENUE_ID)
                val boundaryJson = DbUtils.getString(cursor, COLUMN_GEOFENCE_AREA)

                // Rows without a stored area get an empty circular boundary
                val boundary = if (boundaryJson.isNullOrEmpty()) {
                    CircularBoundary(LatLng(0.0, 0.0), 0.0)
                } else {
                    val boundaryReadToken = BoundaryReadToken()
                    // The !! throws if the stored boundary text parses to null.
                    Fson.fromJson(boundaryJson, boundaryReadToken)!!
                }

                val dwellTime = DbUtils.getLong(cursor, COLUMN_DWELL)
                val venueJson = DbUtils.getString(cursor, COLUMN_VENUE)
                val geofenceId = DbUtils.getString(cursor, COLUMN_ID)
                // valueOf throws IllegalArgumentException when the stored name matches no
                // GeofenceType constant.
                val type = GeofenceType.valueOf(DbUtils.getString(cursor, COLUMN_TYPE)!!)
                val name = DbUtils.getString(cursor, COLUMN_NAME)
                val propertiesJson = DbUtils.getString(cursor, COLUMN_PROPERTIES)
                // A null column or a parse result of null both give an empty map, so properties is
                // never null.
                val properties = if (propertiesJson == null) {
                    mapOf()
                } else {
                    Fson.fromJson(propertiesJson, PropertiesReadToken()) ?: mapOf()
                }
                // The venue keeps whatever the parser returns, which may be null.
                val venue = Fson.fromJson(venueJson, VenueReadToken())

                val geofence = Geofence(
                        id = geofenceId!!,
                        name = name,
                        venueId = venueId,
                        categoryIds = categoryIds,
                        chainIds = chainIds,
                        partnerVenueId = partnerVenueId,
                        geofenceBoundary = boundary,
                        dwellTime = dwellTime,
                        venue = venue,
                        type = type,
                        properties = properties
                )
                return geofence
            }
        }
    }
}
