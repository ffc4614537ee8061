package com.gallevo.sdk;

/**
 * Settings of a mock accident (Gallevo.triggerMockAccident): the two callbacks' confidences, the
 * delay between them and the collision details reported.
 */
public class GallevoMockAccidentConfiguration {
    public GallevoAccidentConfidence potentialCallbackConfidence = GallevoAccidentConfidence.LOW;
    /**
     * Numeric confidence paired with the enum above: 50 with LOW here, and 90 with HIGH for the
     * final callback.
     */
    public int potentialCallbackConfidenceNumber = 50;
    public GallevoAccidentConfidence finalCallbackConfidence = GallevoAccidentConfidence.HIGH;
    public int finalCallbackConfidenceNumber = 90;
    /**
     * Seconds from the potential callback to the final one.
     */
    public long delayBetweenCallbacksSeconds = 15;
    public GallevoVehicleType vehicleType = GallevoVehicleType.CAR;
    public GallevoCollisionSeverity collisionSeverity = GallevoCollisionSeverity.UNKNOWN;
    public GallevoDirectionOfImpact directionOfImpact = GallevoDirectionOfImpact.UNKNOWN;

    /**
     * Sets only the enum; finalCallbackConfidenceNumber keeps its own value.
     */
    public void setFinalCallbackConfidence(GallevoAccidentConfidence finalCallbackConfidence) {
        this.finalCallbackConfidence = finalCallbackConfidence;
    }
}
