package com.ixtaren.internal.data.db.tables

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for parsing stored properties as a nullable string map.
 */
internal class PropertiesReadToken : TypeToken<Map<String, String>?>()
