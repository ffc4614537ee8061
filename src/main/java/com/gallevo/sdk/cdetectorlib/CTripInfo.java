/*
 * Fills a native trip summary through setters for distance, non-idle time in milliseconds, vehicle
 * type, left and right turn counts and country code. Each setter writes directly to a native field
 * through cdetectorlibJNI, with no copy kept in Java. getCPtr lets other wrappers pass the summary
 * into native calls, and a null summary becomes handle 0. The no-argument constructor gives this
 * wrapper ownership.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripInfo
{
    private transient long cPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean memOwn;

    public CTripInfo(long cPtr, boolean memOwn)
    {
        this.memOwn = memOwn;
        this.cPtr = cPtr;
    }

    public static long getCPtr(CTripInfo obj)
    {
        // A null summary maps to handle 0.
        return (obj == null) ? 0 : obj.cPtr;
    }

    public void finalize()
    {
        synchronized (this) {
            if (cPtr != 0L) {
                if (memOwn) {
                    memOwn = false;
                    cdetectorlibJNI.delete_sdd8bb11(cPtr);
                }
                cPtr = 0L;
            }
        }
    }

    public void setDistance(double distance) {
        cdetectorlibJNI.sdd8bb11_distance_set(cPtr, this, distance);
    }

    public void setNonIdleTimeMillisecond(long nonIdleTimeMs) {
        cdetectorlibJNI.sdd8bb11_nonIdleTimeMillisecond_set(cPtr, this, nonIdleTimeMs);
    }

    public void setVehicleType(VehicleType vehicleType) {
        // The enum is sent as its int from getValue, so a null vehicleType throws
        // NullPointerException before any native call.
        cdetectorlibJNI.sdd8bb11_vehicleType_set(cPtr, this, vehicleType.getValue());
    }

    public void setNumTotalLeftTurns(short numLeftTurns) {
        // The parameter is a short, so counts above 32767 cannot be passed without overflow at the
        // call site.
        cdetectorlibJNI.sdd8bb11_numTotalLeftTurns_set(cPtr, this, numLeftTurns);
    }

    public void setNumTotalRightTurns(short numRightTurns) {
        cdetectorlibJNI.sdd8bb11_numTotalRightTurns_set(cPtr, this, numRightTurns);
    }

    public void setCountryCode(String countryCode) {
        // The String is handed to native code as is, with no length or format check here.
        cdetectorlibJNI.sdd8bb11_countryCode_set(cPtr, this, countryCode);
    }

    public CTripInfo() {
        this(cdetectorlibJNI.new_sdd8bb11(), true);
    }
}
