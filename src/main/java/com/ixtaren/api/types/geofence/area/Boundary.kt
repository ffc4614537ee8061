package com.ixtaren.api.types.geofence.area

import android.os.Parcelable

/** Area of a geofence; the concrete type is resolved by GeofenceBoundaryDeserializer */
abstract class Boundary: Parcelable {
    /**
     * Lets callers pick a decoding path by shape without checking the concrete class.
     */
    abstract fun boundaryDataType() : BoundaryDataType
}
