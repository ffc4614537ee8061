package com.ixtaren.internal.api.types

/** The stop-detection method that produced a visit. */
enum class StopDetectionAlgorithm {
    /**
     * The only constant, so every visit carries this method.
     */
    EMA
}
