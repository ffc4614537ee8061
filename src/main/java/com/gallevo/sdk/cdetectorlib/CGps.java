/*
 * Wraps one native GPS fix through the handle cPtr. The ten-argument constructor builds a filled
 * fix in native memory and the no-argument one an empty fix; either way this wrapper owns it and
 * frees it in finalize. CGpsList uses getCPtr to hand a fix to native code.
 */
package com.gallevo.sdk.cdetectorlib;

public class CGps
{
    private transient long cPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean memOwn;

    public CGps(long cPtr, boolean memOwn)
    {
        this.memOwn = memOwn;
        this.cPtr = cPtr;
    }

    public static long getCPtr(CGps obj)
    {
        return (obj == null) ? 0 : obj.cPtr;
    }

    public void finalize()
    {
        synchronized (this) {
            if (cPtr != 0L) {
                if (memOwn) {
                    memOwn = false;
                    cdetectorlibJNI.delete_s353170c(cPtr);
                }
                cPtr = 0L;
            }
        }
    }

    public CGps(double latitude, double longitude, int heading, double speed, int numSatellites, int quality1, int quality2, int locationSource, long timestamp, double accuracy) {
        // Arguments are forwarded in declaration order with no checks on the Java side, so any
        // range rules are enforced only in native code.
        this(cdetectorlibJNI.new_s353170c__SWIG_2(latitude, longitude, heading, speed, numSatellites, quality1, quality2, locationSource, timestamp, accuracy), true);
    }

    public CGps() {
        this(cdetectorlibJNI.new_s353170c__SWIG_0(), true);
    }
}
