/*
 * Gson type token that gives the nullable Boundary type when writing boundary JSON.
 */
package com.ixtaren.internal.data.db.tables

import com.ixtaren.api.types.geofence.area.Boundary
import com.google.gson.reflect.TypeToken

internal class BoundaryWriteToken : TypeToken<Boundary?>()
