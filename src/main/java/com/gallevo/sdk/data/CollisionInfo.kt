/*
 * Builds an uploadable collision record from a drive event. The companion factory screens the
 * event and converts it through CollisionUtils into a CCollisionEvent. It then copies the impact
 * readings into the constructor, mapping severity and impact direction to SDK enums. The resulting
 * object serializes itself by nesting the source event's upload map, and it estimates its upload
 * size from the event plus its own fixed fields.
 */
package com.gallevo.sdk.data

import com.gallevo.sdk.cdetectorlib.CCollisionEvent
import com.gallevo.sdk.detection.AccuracyLevel
import com.gallevo.sdk.detection.DriveEventType
import com.gallevo.sdk.detection.ImpactDirection
import com.gallevo.sdk.cdetectorlib.VehicleType
import com.gallevo.sdk.utilities.CollisionUtils

class CollisionInfo internal constructor(
    @JvmField val accidentEvent: Event,
    @JvmField val currentSpeed: Double,
    @JvmField val gForce: Double,
    @JvmField val heading: Double,
    @JvmField val decelerationRate: Double,
    @JvmField val brakeDistance: Double,
    @JvmField val airbagDeployed: Boolean,
    @JvmField val vehicleType: VehicleType,
    @JvmField val collisionSeverity: AccuracyLevel,
    @JvmField val directionOfImpact: ImpactDirection
) : DataPoint() {

    companion object {

        @JvmStatic
        fun createCollisionInfoForEvent(event: Event): CollisionInfo? {
            // Only events typed Accident, or ones CollisionUtils recognizes as collisions, go on;
            // any other event yields null without conversion.
            if (event.eventType != DriveEventType.Accident && !CollisionUtils.isCollisionEvent(event)) {
                return null
            }
            val cCollisionEvent = CollisionUtils.toCCollisionEvent(event)

            // A converted event that is not a valid collision falls through to the null return
            // below.
            if (cCollisionEvent.isValidCollisionEvent) {
                val vehicleType = when (cCollisionEvent.vehicleType) {
                    com.gallevo.sdk.cdetectorlib.VehicleType.Motorcycle -> VehicleType.Motorcycle
                    else -> VehicleType.Car
                }
                val collisionSeverity =
                    CollisionUtils.toAccuracyLevel(cCollisionEvent.collisionSeverity)
                // A null direction, or any value other than FRONT, REAR or BROADSIDE, becomes
                // Unknown.
                val directionOfImpact = cCollisionEvent.directionOfImpact?.let {
                    when (it) {
                        CCollisionEvent.ImpactDirection.FRONT -> ImpactDirection.Front

                        CCollisionEvent.ImpactDirection.REAR -> ImpactDirection.Rear

                        CCollisionEvent.ImpactDirection.BROADSIDE -> ImpactDirection.Broadside

                        else -> ImpactDirection.Unknown
                    }
                } ?: ImpactDirection.Unknown

                return CollisionInfo(
                    event,
                    cCollisionEvent.speedAtImpact,
                    cCollisionEvent.maxGForceNearImpact,
                    cCollisionEvent.headingNearImpact.toDouble(),
                    cCollisionEvent.decelerationRateAtImpact,
                    cCollisionEvent.brakeDistanceAtImpact,
                    cCollisionEvent.isAirbagDeployedAtImpact,
                    vehicleType,
                    collisionSeverity,
                    directionOfImpact
                )
            }

            return null
        }
    }

    override fun asMapForUpload(): MutableMap<String, Any> {
        val map = super.asMapForUpload()
        // The source event is nested as its own map rather than flattened into this one.
        map["accidentEvent"] = accidentEvent.asMapForUpload()
        // The timestamp is left out of this map
        map.remove("timestamp")
        return map
    }

    override fun uploadSizeBytes(): Int {
        var sizeBytes = accidentEvent.uploadSizeBytes()
        // Five doubles, three enum values and one boolean
        sizeBytes += (5 * Double.SIZE_BYTES) + (3 * Int.SIZE_BYTES) + 1
        return sizeBytes
    }
}
