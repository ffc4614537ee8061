/*
 * Wraps a native set of named trip features. hasFeature checks a name, getFeatureValue returns a
 * value as a String, and getFeatures returns the names as a CStringList. Every query goes through
 * cdetectorlibJNI with the handle cPtr, and this wrapper frees the native object only when it owns
 * it.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripFeatures
{
    private transient long cPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean memOwn;

    public CTripFeatures(long cPtr, boolean memOwn)
    {
        this.memOwn = memOwn;
        this.cPtr = cPtr;
    }

    public void finalize()
    {
        synchronized (this) {
            if (cPtr != 0L) {
                if (memOwn) {
                    memOwn = false;
                    cdetectorlibJNI.delete_s25154b9(cPtr);
                }
                cPtr = 0L;
            }
        }
    }

    public boolean hasFeature(String name)
    {
        return cdetectorlibJNI.s25154b9_s070c826(cPtr, this, name);
    }

    public String getFeatureValue(String name) {
        // The result for a name that hasFeature rejects is decided in native code, so checking
        // hasFeature first avoids depending on it.
        return cdetectorlibJNI.s25154b9_s9905a4d(cPtr, this, name);
    }

    public CStringList getFeatures() {
        // The returned list owns its native memory and is freed on its own finalize, independent
        // of this object.
        return new CStringList(cdetectorlibJNI.s25154b9_s0d8b52c(cPtr, this), true);
    }

    public CTripFeatures() {
        this(cdetectorlibJNI.new_s25154b9(), true);
    }
}
