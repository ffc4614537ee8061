/*
 * Gson type token for parsing stored category IDs as a nullable string list.
 */
package com.ixtaren.internal.data.db.tables

import com.google.gson.reflect.TypeToken

internal class CategoryIdsReadToken : TypeToken<List<String>?>()
