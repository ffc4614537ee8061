/*
 * Read-only wrapper for one trip trail point held in native memory, the type passed to
 * CTripProcessorCallbackIf.saveTripTrailPoint. Getters read native fields on every call, and
 * finalize frees the point only if this wrapper owns it.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripTrailPoint {
    private transient long nativePointer;

    public transient boolean memOwn;

    public CTripTrailPoint(long nativePointer, boolean memOwn) {
        this.memOwn = memOwn;
        this.nativePointer = nativePointer;
    }

    public static long getCPtr(CTripTrailPoint obj) {
        return (obj == null) ? 0 : obj.nativePointer;
    }

    @Override
    public void finalize() {
        synchronized (this) {
            if (this.nativePointer != 0) {
                if (this.memOwn) {
                    this.memOwn = false;
                    cdetectorlibJNI.delete_sbed6706(this.nativePointer);
                }

                this.nativePointer = 0;
            }
        }
    }


    public short getCourse() {
        return cdetectorlibJNI.sbed6706_course_get(this.nativePointer, this);
    }

    /**
     * Allocates an empty native point that this wrapper owns.
     */
    public CTripTrailPoint() {
        this(cdetectorlibJNI.new_sbed6706(), true);
    }

    public double getLatitude() {
        return cdetectorlibJNI.sbed6706_latitude_get(this.nativePointer, this);
    }

    public double getLongitude() {
        return cdetectorlibJNI.sbed6706_longitude_get(this.nativePointer, this);
    }

    public boolean isSpeedLimitMark() {
        return cdetectorlibJNI.sbed6706_speedLimitMark_get(this.nativePointer, this);
    }

    public long getTimestamp() {
        return cdetectorlibJNI.sbed6706_timestamp_get(this.nativePointer, this);
    }
}
