package sdk.internal.core.data.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement

/** Small helpers for reading rows and binding values. */
object DbUtils {

    @JvmStatic
    fun hasColumn(db: SQLiteDatabase, table: String, column: String): Boolean =
            tableInfo(db, table).any { it.first == column }

    @JvmStatic
    fun isPrimaryKey(db: SQLiteDatabase, table: String, column: String): Boolean =
            tableInfo(db, table).any { it.first == column && it.second }

    /** (column name, is part of the primary key) for each column of the table. */
    private fun tableInfo(db: SQLiteDatabase, table: String): List<Pair<String, Boolean>> {
        // An unknown table gives no rows, so both checks answer false.
        db.rawQuery("PRAGMA table_info($table)", null).use { cursor ->
            val result = ArrayList<Pair<String, Boolean>>()
            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndexOrThrow("name")) to
                        (cursor.getInt(cursor.getColumnIndexOrThrow("pk")) > 0))
            }
            return result
        }
    }

    /** Maps every row and closes the cursor. */
    @JvmStatic
    fun <T> readList(cursor: Cursor, mapper: CursorMapper<T>): List<T> = cursor.use {
        // Reads from the cursor's current position onward; rows already passed are skipped.
        val result = ArrayList<T>()
        while (it.moveToNext()) {
            // Rows mapped to null are dropped, so the list can be shorter than the cursor.
            mapper.map(it)?.let { value -> result.add(value) }
        }
        result
    }

    /** Binds null as SQL NULL. */
    @JvmStatic
    fun bindString(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindString(index, value)
    }

    @JvmStatic
    fun getString(cursor: Cursor, column: String): String? {
        // A missing column throws IllegalArgumentException.
        val index = cursor.getColumnIndexOrThrow(column)
        // A NULL column gives null rather than a string.
        return if (cursor.isNull(index)) null else cursor.getString(index)
    }

    @JvmStatic
    fun getLong(cursor: Cursor, column: String): Long = cursor.getLong(cursor.getColumnIndexOrThrow(column))

    @JvmStatic
    fun getDouble(cursor: Cursor, column: String): Double = cursor.getDouble(cursor.getColumnIndexOrThrow(column))

    @JvmStatic
    fun getFloat(cursor: Cursor, column: String): Float = cursor.getFloat(cursor.getColumnIndexOrThrow(column))
}
