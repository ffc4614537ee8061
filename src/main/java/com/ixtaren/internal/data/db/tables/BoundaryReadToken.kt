/*
 * Gson type token that lets stored boundary JSON parse as a nullable Boundary.
 */
package com.ixtaren.internal.data.db.tables

import com.ixtaren.api.types.geofence.area.Boundary
import com.google.gson.reflect.TypeToken

internal class BoundaryReadToken : TypeToken<Boundary?>()
