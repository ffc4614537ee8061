/*
 * Holds one trip's scoring result as a native object and exposes its fields through getters that
 * read native memory on every call. Rating getters convert an integer with Rating.fromValue, which
 * throws IllegalArgumentException for a value outside the enum, while score getters return raw
 * doubles. A score made by CTripScorer.computeScore owns its native object, and finalize frees it
 * at most once.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripScore {
    private transient long nativePointer;

    public transient boolean memOwn;

    public CTripScore(long nativePointer, boolean memOwn) {
        this.memOwn = memOwn;
        this.nativePointer = nativePointer;
    }

    /**
     * Frees the native score only when owned, then zeroes the address so later calls do nothing.
     */
    @Override
    public void finalize() {
        synchronized (this) {
            if (this.nativePointer != 0) {
                if (this.memOwn) {
                    this.memOwn = false;
                    cdetectorlibJNI.delete_s9a4b761(this.nativePointer);
                }

                this.nativePointer = 0;
            }
        }
    }


    /**
     * Creates an empty native score that this wrapper owns.
     */
    public CTripScore() {
        this(cdetectorlibJNI.new_s9a4b761(), true);
    }

    /**
     * A native value of -1 becomes Rating.NA, and 1 through 5 become ONE through FIVE.
     */
    public Rating getHardBrakeRating() {
        return Rating.fromValue(cdetectorlibJNI
                .s9a4b761_hardBrakeRating_get(this.nativePointer, this));
    }

    public double getHardBrakeScore() {
        return cdetectorlibJNI
                .s9a4b761_hardBrakeScore_get(this.nativePointer, this);
    }

    public Rating getHardTurnRating() {
        return Rating.fromValue(cdetectorlibJNI
                .s9a4b761_hardTurnRating_get(this.nativePointer, this));
    }

    public double getHardTurnScore() {
        return cdetectorlibJNI
                .s9a4b761_hardTurnScore_get(this.nativePointer, this);
    }

    public Rating getOverspeedingRating() {
        return Rating.fromValue(cdetectorlibJNI
                .s9a4b761_overspeedingRating_get(this.nativePointer, this));
    }

    public double getOverspeedingScore() {
        return cdetectorlibJNI
                .s9a4b761_overspeedingScore_get(this.nativePointer, this);
    }

    public Rating getPhoneUseRating() {
        return Rating.fromValue(cdetectorlibJNI
                .s9a4b761_phoneUseRating_get(this.nativePointer, this));
    }

    public double getPhoneUseScore() {
        return cdetectorlibJNI
                .s9a4b761_phoneUseScore_get(this.nativePointer, this);
    }

    public Rating getRapidAccelerationRating() {
        return Rating.fromValue(cdetectorlibJNI
                .s9a4b761_rapidAccelerationRating_get(this.nativePointer, this));
    }

    public double getRapidAccelerationScore() {
        return cdetectorlibJNI
                .s9a4b761_rapidAccelerationScore_get(this.nativePointer, this);
    }

    /**
     * Returns the overall score as a raw double; no Rating getter pairs with it.
     */
    public double getGallevoScore() {
        return cdetectorlibJNI
                .s9a4b761_zendriveScore_get(this.nativePointer, this);
    }
}
