package com.ixtaren.api.types.geofence.area

import com.ixtaren.api.types.LatLng
import kotlinx.android.parcel.Parcelize

/** Polygon geo fence represented as an array of latitude, longitude points */
@Parcelize
data class PolygonBoundary(
    val points: List<LatLng> = emptyList()
) : Boundary() {

    /** The boundary is of multiple points defining a polygon encompassing the area */
    override fun boundaryDataType(): BoundaryDataType {
        // An empty points list still reports MULTI_POINT, so callers must handle zero points.
        return BoundaryDataType.MULTI_POINT
    }
}
