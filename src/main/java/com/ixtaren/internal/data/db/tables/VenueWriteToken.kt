package com.ixtaren.internal.data.db.tables

import com.ixtaren.api.types.Venue
import com.google.gson.reflect.TypeToken

/**
 * Gson type token that gives the nullable Venue type when writing venue JSON.
 */
internal class VenueWriteToken : TypeToken<Venue?>()
