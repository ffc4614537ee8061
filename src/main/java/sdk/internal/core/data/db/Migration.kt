package sdk.internal.core.data.db

import android.database.sqlite.SQLiteDatabase

/** One upgrade step of a table, run when the database is older than schemaVersion. */
abstract class Migration {
    abstract val schemaVersion: Int

    abstract fun upgrade(db: SQLiteDatabase)
}
