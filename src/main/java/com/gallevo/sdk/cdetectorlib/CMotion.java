/*
 * Wraps one native motion sample through the handle cPtr. The eleven-argument constructor fills
 * acceleration, gravity and rotation rate as X, Y and Z triples, then a proximity flag and a
 * timestamp. The no-argument one makes an empty sample. Both give this wrapper ownership.
 * CMotionList uses getCPtr to pass samples to native code.
 */
package com.gallevo.sdk.cdetectorlib;

public class CMotion
{
    private transient long cPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean memOwn;

    public CMotion(long cPtr, boolean memOwn)
    {
        this.memOwn = memOwn;
        this.cPtr = cPtr;
    }

    public static long getCPtr(CMotion obj)
    {
        return (obj == null) ? 0 : obj.cPtr;
    }

    public void finalize()
    {
        synchronized (this) {
            if (cPtr != 0L) {
                if (memOwn) {
                    memOwn = false;
                    cdetectorlibJNI.delete_sa5d1081(cPtr);
                }
                cPtr = 0L;
            }
        }
    }

    public CMotion(double userAccelerationX, double userAccelerationY, double userAccelerationZ, double gravityX, double gravityY, double gravityZ, double rotationRateX, double rotationRateY, double rotationRateZ, boolean proximity, long timestamp) {
        // The eleven values are forwarded in exactly this order, so reordering the parameters
        // changes which native field each value lands in.
        this(cdetectorlibJNI.new_sa5d1081__SWIG_1(userAccelerationX, userAccelerationY, userAccelerationZ, gravityX, gravityY, gravityZ, rotationRateX, rotationRateY, rotationRateZ, proximity, timestamp), true);
    }

    public CMotion() {
        this(cdetectorlibJNI.new_sa5d1081__SWIG_0(), true);
    }
}
