package com.ixtaren.internal.util

import android.content.Context
import com.google.gson.reflect.TypeToken

/** Versioned JSON files in the app's files directory (the same format as [FilePersistence]). */
object FileStorage {
    @JvmStatic
    fun <T> write(context: Context, fileName: String, version: Int, value: T, token: TypeToken<T>): Boolean =
            FilePersistence.save(context, fileName, version, value, token)

    /**
     * Always deletes a file that fails to read or parse.
     */
    @JvmStatic
    fun <T> read(context: Context, fileName: String, version: Int, token: TypeToken<T>): T? =
            FilePersistence.load(context, fileName, version, token, true)

    @JvmStatic
    fun delete(context: Context, fileName: String): Boolean = FilePersistence.delete(context, fileName)
}
