/*
 * A Trigger matches a venue and a confidence against a place type, an optional ID and a minimum
 * Confidence. matches checks confidence first, then the venue by type. The Builder checks that
 * CATEGORY, PLACE and CHAIN triggers have an ID. The public constructor skips that check.
 */
package com.ixtaren.pilgrim

import android.text.TextUtils
import com.ixtaren.api.types.Venue

open class Trigger @JvmOverloads constructor(type: TriggerPlaceType, id: String?, minConfidence: Confidence = Confidence.NONE) {

    /** Returns the [TriggerPlaceType] of the Trigger. */
    var type: TriggerPlaceType = type

    /** Returns the ID of the [TriggerPlaceType] of the Trigger (or null for type `ALL`). */
    var id: String? = id

    /** The minimum [Confidence] required for `matchesTrigger` to return true. */
    private val minConfidence: Confidence = minConfidence

    /**
     * Builder for a [Trigger] object
     */
    class Builder() {

        /**
         * lateinit: calling build() before any type is set throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var type: TriggerPlaceType
        private var id: String? = null
        private var minConfidence = Confidence.NONE

        constructor(type: TriggerPlaceType) : this() {
            this.type = type
        }

        @JvmName("type")
        fun type(type: TriggerPlaceType): Builder {
            this.type = type
            return this
        }

        @JvmName("id")
        fun id(id: String): Builder {
            this.id = id
            return this
        }

        @JvmName("minConfidence")
        fun minConfidence(minConfidence: Confidence): Builder {
            this.minConfidence = minConfidence
            return this
        }

        @JvmName("build")
        fun build(): Trigger {
            when (type) {
                TriggerPlaceType.CATEGORY, TriggerPlaceType.PLACE, TriggerPlaceType.CHAIN ->
                    if (TextUtils.isEmpty(id)) {
                        throw IllegalArgumentException("For category or place types, you need to pass an ID")
                    }
                else -> {}
            }
            return Trigger(type, id, minConfidence)
        }
    }

    fun matchesTrigger(confidence: Confidence): Boolean {
        // Compares declaration order in Confidence. A confidence passes when it is declared at or
        // after minConfidence.
        return  confidence.ordinal >= this.minConfidence.ordinal
    }

    fun matchesTrigger(venue: Venue?): Boolean {
        when (this.type) {
            TriggerPlaceType.ALL -> return true
            // True if any of the venue's chains has this ID. A null venue, chain list or trigger
            // ID gives false.
            TriggerPlaceType.CHAIN -> return if (venue?.venueChains != null && this.id != null) { venue.venueChains.any { it.id == this.id } } else {false}
            // Compares the venue ID with the trigger ID. A null venue or venue ID gives false.
            TriggerPlaceType.PLACE -> return if ( venue?.id != null ) { venue.id == this.id!! }  else {false}
            TriggerPlaceType.CATEGORY ->
                if (venue == null) {
                    return false
                }
                else if (venue.getCategories().any { it.id == this.id }) {
                    return true
                }
                else if (venue.getHierarchy().any() { it.categories.any { it.id == this.id!! } }) {
                    return true
                }
        }
        // Reached only by CATEGORY when neither category check found the ID.
        return false
    }

    fun matches(venue: Venue?, confidence: Confidence): Boolean {
        // The && short-circuits, so the venue is not inspected when the confidence is too low.
        return matchesTrigger(confidence = confidence) && matchesTrigger(venue)
    }

}
