/*
 * Computes trip scores in native code: a Config carries the logger settings, the constructor
 * builds a native scorer from it, and computeScore passes the addresses of trip info and an event
 * list to produce a CTripScore. Each wrapper owns what it allocates and frees it at most once in
 * finalize.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripScorer {
    private transient long nativePointer;

    public transient boolean memOwn;

    public CTripScorer(long nativePointer, boolean memOwn) {
        this.memOwn = memOwn;
        this.nativePointer = nativePointer;
    }

    @Override
    public void finalize() {
        synchronized (this) {
            if (this.nativePointer != 0) {
                if (this.memOwn) {
                    this.memOwn = false;
                    cdetectorlibJNI.delete_s300530c(this.nativePointer);
                }

                this.nativePointer = 0;
            }
        }
    }

    /**
     * A null conf is sent as address 0; the new native scorer is owned by this wrapper.
     */
    public CTripScorer(CTripScorer.Config conf) {
        this(cdetectorlibJNI.new_s300530c(CTripScorer.Config.getCPtr(conf), conf), true);
    }

    /**
     * Every call returns a new CTripScore that owns its native result and frees it when finalized.
     * A null trip or events list is sent as address 0.
     */
    public CTripScore computeScore(CTripInfo trip, CEventDataList events) {
        return new CTripScore(cdetectorlibJNI
                .s300530c_sff96d81(this.nativePointer, this,
                        CTripInfo.getCPtr(trip), trip,
                        CEventDataList.getCPtr(events), events), true);
    }

    public static class Config {
        private transient long nativePointer;
        public transient boolean memOwn;

        public Config(long nativePointer, boolean memOwn) {
            this.memOwn = memOwn;
            this.nativePointer = nativePointer;
        }

        public static long getCPtr(CTripScorer.Config obj) {
            return (obj == null) ? 0 : obj.nativePointer;
        }

        @Override
        public void finalize() {
            synchronized (this) {
                if (this.nativePointer != 0) {
                    if (this.memOwn) {
                        this.memOwn = false;
                        cdetectorlibJNI.delete_s300530c_Config(this.nativePointer);
                    }

                    this.nativePointer = 0;
                }
            }
        }

        /**
         * A null value is sent as address 0.
         */
        public void setLoggerConfig(CLoggerConfig value) {
            cdetectorlibJNI.s300530c_Config_loggerConfig_set(this.nativePointer,
                    this, CLoggerConfig.getCPtr(value), value);
        }

        public Config() {
            this(cdetectorlibJNI.new_s300530c_Config(), true);
        }
    }
}
