package com.ixtaren.api.types.geofence.area

import com.ixtaren.api.types.LatLng
import kotlinx.android.parcel.Parcelize

/** Circular geo-fence with a single center point of latitude, longitude and a radius */
@Parcelize
class CircularBoundary(val center: LatLng, val radius: Double) : Boundary() {

    /** The boundary is of single point with an associated radius */
    override fun boundaryDataType(): BoundaryDataType {
        // SINGLE_POINT matches the center-plus-radius shape the deserializer checks first.
        return BoundaryDataType.SINGLE_POINT
    }
}
