/*
 * Forwards batches of 100 Hz sensor samples to a native forwarder created for a given
 * CTripProcessor. Each sample is five primitives, and the three process100HzData overloads take
 * three, six or nine samples. Each overload sends the whole batch in one native call to its own
 * entry point. The forwarder is owned by this wrapper and freed in finalize. A
 * CSensorsBufferedForwarder is usable only through the detector constructor, because the
 * raw-handle constructor is the only other way to build one.
 */
package com.gallevo.sdk.cdetectorlib;

public class CSensorsBufferedForwarder
{
    private transient long cPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean memOwn;

    public CSensorsBufferedForwarder(long cPtr, boolean memOwn)
    {
        this.memOwn = memOwn;
        this.cPtr = cPtr;
    }

    public void finalize()
    {
        // Ownership is dropped before the native delete, and the handle is zeroed even when not
        // owned, so a second finalize does nothing.
        synchronized (this) {
            if (cPtr != 0L) {
                if (memOwn) {
                    memOwn = false;
                    cdetectorlibJNI.delete_CSensorsBufferedForwarder(cPtr);
                }
                cPtr = 0L;
            }
        }
    }

    public CSensorsBufferedForwarder(CTripProcessor detector) {
        // The detector is passed both as its native handle from CTripProcessor.getCPtr and as the
        // Java object, and the new forwarder is owned by this wrapper.
        this(cdetectorlibJNI.new_CSensorsBufferedForwarder(CTripProcessor.getCPtr(detector), detector), true);
    }

    // each sample is passed as (valid, timestamp, x, y, z)
    public void process100HzData(boolean valid0, long timestamp0, double x0, double y0, double z0, boolean valid1, long timestamp1, double x1, double y1, double z1, boolean valid2, long timestamp2, double x2, double y2, double z2)
    {
        // Three samples of five values each make fifteen arguments, sent in sample order 0 to 2.
        cdetectorlibJNI.CSensorsBufferedForwarder_process100HzData__SWIG_0(cPtr, this, valid0, timestamp0, x0, y0, z0, valid1, timestamp1, x1, y1, z1, valid2, timestamp2, x2, y2, z2);
    }

    public void process100HzData(boolean valid0, long timestamp0, double x0, double y0, double z0, boolean valid1, long timestamp1, double x1, double y1, double z1, boolean valid2, long timestamp2, double x2, double y2, double z2, boolean valid3, long timestamp3, double x3, double y3, double z3, boolean valid4, long timestamp4, double x4, double y4, double z4, boolean valid5, long timestamp5, double x5, double y5, double z5)
    {
        // Six samples of five values each give thirty arguments; a batch of any other size must
        // use another overload.
        cdetectorlibJNI.CSensorsBufferedForwarder_process100HzData__SWIG_1(cPtr, this, valid0, timestamp0, x0, y0, z0, valid1, timestamp1, x1, y1, z1, valid2, timestamp2, x2, y2, z2, valid3, timestamp3, x3, y3, z3, valid4, timestamp4, x4, y4, z4, valid5, timestamp5, x5, y5, z5);
    }

    public void process100HzData(boolean valid0, long timestamp0, double x0, double y0, double z0, boolean valid1, long timestamp1, double x1, double y1, double z1, boolean valid2, long timestamp2, double x2, double y2, double z2, boolean valid3, long timestamp3, double x3, double y3, double z3, boolean valid4, long timestamp4, double x4, double y4, double z4, boolean valid5, long timestamp5, double x5, double y5, double z5, boolean valid6, long timestamp6, double x6, double y6, double z6, boolean valid7, long timestamp7, double x7, double y7, double z7, boolean valid8, long timestamp8, double x8, double y8, double z8)
    {
        // Nine samples give forty-five arguments, forwarded in order 0 to 8 through a separate
        // native entry point.
        cdetectorlibJNI.CSensorsBufferedForwarder_process100HzData__SWIG_2(cPtr, this, valid0, timestamp0, x0, y0, z0, valid1, timestamp1, x1, y1, z1, valid2, timestamp2, x2, y2, z2, valid3, timestamp3, x3, y3, z3, valid4, timestamp4, x4, y4, z4, valid5, timestamp5, x5, y5, z5, valid6, timestamp6, x6, y6, z6, valid7, timestamp7, x7, y7, z7, valid8, timestamp8, x8, y8, z8);
    }
}
