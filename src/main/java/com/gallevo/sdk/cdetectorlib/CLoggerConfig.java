/*
 * Wraps a native logger setup made of a log level and a sink. The two-argument constructor sends
 * the level as the int from LogLevel2.getValue and the sink as its native handle, passing the
 * CLoggerSinkIf object along too; this wrapper owns the result.
 */
package com.gallevo.sdk.cdetectorlib;

public class CLoggerConfig
{
    private transient long cPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean memOwn;

    public CLoggerConfig(long cPtr, boolean memOwn)
    {
        this.memOwn = memOwn;
        this.cPtr = cPtr;
    }

    public static long getCPtr(CLoggerConfig obj)
    {
        return (obj == null) ? 0 : obj.cPtr;
    }

    public void finalize()
    {
        synchronized (this) {
            if (cPtr != 0L) {
                if (memOwn) {
                    memOwn = false;
                    cdetectorlibJNI.delete_sa592488(cPtr);
                }
                cPtr = 0L;
            }
        }
    }

    public CLoggerConfig(LogLevel2 level, CLoggerSinkIf config) {
        // A null level throws NullPointerException at getValue before any native call.
        this(cdetectorlibJNI.new_sa592488__SWIG_1(level.getValue(), CLoggerSinkIf.getCPtr(config), config), true);
    }

    public CLoggerConfig() {
        this(cdetectorlibJNI.new_sa592488__SWIG_0(), true);
    }
}
