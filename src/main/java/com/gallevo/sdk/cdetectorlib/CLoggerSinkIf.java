/*
 * Logging sink whose native object is created with the no-argument constructor and connected back
 * to this Java object, so subclasses can override logInfo, logDebug, logError and logWarn to
 * receive native log calls. Ownership of the native object is tracked in swigCMemOwn, and the two
 * ownership methods keep that flag and the native side in step. delete frees the native object
 * only while it is owned. finalize then just calls delete.
 */
package com.gallevo.sdk.cdetectorlib;

public class CLoggerSinkIf
{
    private transient long swigCPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean swigCMemOwn;

    public CLoggerSinkIf(long swigCPtr, boolean swigCMemOwn)
    {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    public void swigDirectorDisconnect()
    {
        swigCMemOwn = false;
        // Ownership is cleared first, so this delete only zeroes the handle and never frees the
        // native object.
        delete();
    }

    public void swigReleaseOwnership() {
        swigCMemOwn = false;
        // Passing false hands responsibility for the native object to native code; a later delete
        // or finalize then only zeroes swigCPtr.
        cdetectorlibJNI.CLoggerSinkIf_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        cdetectorlibJNI.CLoggerSinkIf_change_ownership(this, swigCPtr, true);
    }

    public CLoggerSinkIf() {
        this(cdetectorlibJNI.new_CLoggerSinkIf(), true);
        // lets native code call back into overriding Java methods
        cdetectorlibJNI.CLoggerSinkIf_director_connect(this, swigCPtr, true, true);
    }

    public static long getCPtr(CLoggerSinkIf obj)
    {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public void finalize()
    {
        // Because delete is synchronized and zeroes swigCPtr, an earlier explicit delete turns
        // this into a no-op.
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                cdetectorlibJNI.delete_CLoggerSinkIf(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }

    public void logInfo(String tag, String text) {
        cdetectorlibJNI.CLoggerSinkIf_logInfo(swigCPtr, this, tag, text);
    }

    public void logDebug(String tag, String text) {
        cdetectorlibJNI.CLoggerSinkIf_logDebug(swigCPtr, this, tag, text);
    }

    public void logError(String tag, String text) {
        cdetectorlibJNI.CLoggerSinkIf_logError(swigCPtr, this, tag, text);
    }

    public void logWarn(String tag, String text) {
        cdetectorlibJNI.CLoggerSinkIf_logWarn(swigCPtr, this, tag, text);
    }
}
