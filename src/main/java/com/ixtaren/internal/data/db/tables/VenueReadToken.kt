package com.ixtaren.internal.data.db.tables

import com.ixtaren.api.types.Venue
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for parsing stored venue JSON as a nullable Venue.
 */
internal class VenueReadToken : TypeToken<Venue?>()
