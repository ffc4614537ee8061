package com.ixtaren.internal.data.db.tables

import android.database.sqlite.SQLiteDatabase
import sdk.internal.core.data.db.DatabaseWrapper
import sdk.internal.core.data.db.Migration

/** Base of the SDK's tables: its name, create statement, schema version and migrations. */
abstract class FsqTable(private val wrapper: DatabaseWrapper) {
    abstract val tableName: String
    abstract val createTableSQL: String
    abstract val lastSchemaChangedVersion: Int
    open val migrations: List<Migration> = emptyList()

    /**
     * Fetched from the wrapper on every access and never cached here.
     */
    val database: SQLiteDatabase get() = wrapper.writableDatabase

    val readableDatabase: SQLiteDatabase get() = wrapper.readableDatabase

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(createTableSQL)
    }

    /** Deletes every row. */
    fun reset(db: SQLiteDatabase) {
        // A null where-clause deletes all rows, while the table and its schema stay.
        db.delete(tableName, null, null)
    }
}
