package com.ixtaren.internal.util

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.ixtaren.internal.api.Fson
import java.io.File

/**
 * Keeps one JSON value per file in the app's files directory, tagged with a version number; a file
 * of another version reads as absent.
 */
object FilePersistence {

    @JvmStatic
    fun <T> load(context: Context, fileName: String, version: Int, token: TypeToken<T>, deleteOnFailure: Boolean): T? {
        val file = File(context.filesDir, fileName)
        if (!file.exists()) return null
        return try {
            val text = file.readText()
            val newline = text.indexOf('\n')
            // The first line holds the version, as in "0\n{...}". A file without a newline or of
            // another version reads as null and is kept.
            if (newline < 0 || text.substring(0, newline).toInt() != version) null
            else Fson.fromJson(text.substring(newline + 1), token)
        } catch (e: Exception) {
            // Only read or parse failures delete the file. A version mismatch keeps it.
            if (deleteOnFailure) file.delete()
            null
        }
    }

    @JvmStatic
    fun <T> save(context: Context, fileName: String, version: Int, value: T, token: TypeToken<T>): Boolean = try {
        // Overwrites the whole file and reports failure as false instead of throwing.
        File(context.filesDir, fileName).writeText("$version\n" + Fson.toJson(value, token))
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Also returns false when the file did not exist.
     */
    @JvmStatic
    fun delete(context: Context, fileName: String): Boolean = File(context.filesDir, fileName).delete()
}
