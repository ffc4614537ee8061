package com.ixtaren.internal.pilgrim

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixtaren.internal.util.FilePersistence

/** Keeps the SDK settings the server last sent. */
class ConfigStore {
    private val fileName = "pilgrim_config.json"
    private val token = TypeToken.get(JsonObject::class.java)

    /**
     * A file that fails to read or parse is deleted and reads as null.
     */
    fun current(context: Context): JsonObject? = FilePersistence.load(context, fileName, 0, token, true)

    /** Saves the settings; true when they differ from the stored ones. */
    fun update(context: Context, config: JsonObject): Boolean {
        // JsonObject equality compares contents, so an identical resend is not rewritten and
        // returns false.
        if (current(context) == config) return false
        FilePersistence.save(context, fileName, 0, config, token)
        return true
    }
}
