package sdk.internal.core.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ixtaren.internal.data.db.tables.FsqTable

/**
 * The SDK's SQLite database. Each table is made from its class with this wrapper; the database
 * version is the newest schema change of any table, and an upgrade runs each table's newer
 * migrations in order.
 */
class DatabaseWrapper(
    context: Context,
    tableClasses: List<Class<out FsqTable>>,
    name: String? = "pilgrimsdk.db"
) {
    /**
     * Each table class needs a public constructor taking this wrapper; all tables are built before
     * the helper.
     */
    private val tables: Map<Class<out FsqTable>, FsqTable> =
            tableClasses.associateWith { it.getConstructor(DatabaseWrapper::class.java).newInstance(this) }

    private val helper = object : SQLiteOpenHelper(context.applicationContext, name, null,
            tables.values.maxOf { it.lastSchemaChangedVersion }) {
        override fun onCreate(db: SQLiteDatabase) {
            tables.values.forEach { it.createTable(db) }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            tables.values.forEach { table ->
                table.createTable(db)
                // Only steps newer than the old version run, oldest first: from version 3, steps 4
                // and 5 run.
                table.migrations.sortedBy { it.schemaVersion }
                        .filter { it.schemaVersion > oldVersion }
                        .forEach { it.upgrade(db) }
            }
        }
    }

    val writableDatabase: SQLiteDatabase get() = helper.writableDatabase

    val readableDatabase: SQLiteDatabase get() = helper.readableDatabase

    @Suppress("UNCHECKED_CAST")
    fun <T : FsqTable> getTable(tableClass: Class<T>): T =
            tables[tableClass] as T? ?: throw IllegalArgumentException("No table ${tableClass.simpleName}")

    fun close() = helper.close()
}
