package sdk.internal.core.data.db

import android.database.Cursor

/** Turns the cursor's current row into a value; null skips the row. */
interface CursorMapper<T> {
    /**
     * Must read only the current row; the caller moves the cursor.
     */
    fun map(cursor: Cursor): T?
}
