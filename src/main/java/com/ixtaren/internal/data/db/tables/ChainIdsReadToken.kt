/*
 * Gson type token for parsing stored chain IDs as a nullable string list.
 */
package com.ixtaren.internal.data.db.tables

import com.google.gson.reflect.TypeToken

internal class ChainIdsReadToken : TypeToken<List<String>?>()
