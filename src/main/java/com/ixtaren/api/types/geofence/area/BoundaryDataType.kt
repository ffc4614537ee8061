package com.ixtaren.api.types.geofence.area

/** The boundary data tells us exactly how the data should be decoded and below are
described the cases that need to be covered by the GeofenceBoundaryDeserializer */
enum class BoundaryDataType {
    /** Single latitude, longitude point with an associated radius */
    SINGLE_POINT,

    /** An array of latitude, longitude pairs to build up a geo fence  */
    MULTI_POINT

}
