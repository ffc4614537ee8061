/*
 * Gson type token for writing category IDs as a nullable string list to JSON.
 */
package com.ixtaren.internal.data.db.tables

import com.google.gson.reflect.TypeToken

internal class CategoryIdsWriteToken : TypeToken<List<String>?>()
