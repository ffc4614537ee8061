/*
 * Wraps a native record of which sensors are available: GPS, magnetometer, gravity, gyroscope,
 * accelerometer and proximity. Each setter writes one boolean straight into the native object
 * through cdetectorlibJNI, so the state lives only in native memory and the Java object keeps no
 * copy. The no-argument constructor creates the record with ownership, and finalize frees it.
 */
package com.gallevo.sdk.cdetectorlib;

public class CSensors
{
    private transient long cPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean memOwn;

    public CSensors(long cPtr, boolean memOwn)
    {
        this.memOwn = memOwn;
        this.cPtr = cPtr;
    }

    public static long getCPtr(CSensors obj)
    {
        // A null record is passed to native code as handle 0.
        return (obj == null) ? 0 : obj.cPtr;
    }

    public void finalize()
    {
        synchronized (this) {
            if (cPtr != 0L) {
                if (memOwn) {
                    memOwn = false;
                    cdetectorlibJNI.delete_s54ab9e5(cPtr);
                }
                cPtr = 0L;
            }
        }
    }

    public void setGpsAvailable(boolean available)
    {
        // The value is written to the native field at once; nothing is buffered on the Java side.
        cdetectorlibJNI.s54ab9e5_gpsAvailable_set(cPtr, this, available);
    }

    public void setMagnetometerAvailable(boolean available) {
        cdetectorlibJNI.s54ab9e5_magnetometerAvailable_set(cPtr, this, available);
    }

    public void setGravityAvailable(boolean available) {
        cdetectorlibJNI.s54ab9e5_gravityAvailable_set(cPtr, this, available);
    }

    public void setGyroscopeAvailable(boolean available) {
        cdetectorlibJNI.s54ab9e5_gyroscopeAvailable_set(cPtr, this, available);
    }

    public void setAccelerometerAvailable(boolean available) {
        cdetectorlibJNI.s54ab9e5_accelerometerAvailable_set(cPtr, this, available);
    }

    public void setProximityAvailable(boolean available) {
        cdetectorlibJNI.s54ab9e5_proximityAvailable_set(cPtr, this, available);
    }

    public CSensors() {
        // The starting value of every flag is whatever the native constructor sets; only the
        // setters above change them from Java.
        this(cdetectorlibJNI.new_s54ab9e5(), true);
    }
}
