package com.ixtaren.internal.data.db.tables

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for writing properties, allowing null keys and values.
 */
internal class PropertiesWriteToken : TypeToken<Map<String?, String?>?>()
