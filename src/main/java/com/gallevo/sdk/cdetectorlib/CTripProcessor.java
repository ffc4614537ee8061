/*
 * Wraps a native trip-processing object behind a Java handle: each instance holds a native address
 * and a flag saying whether it must free that object. Every instance method forwards to a static
 * cdetectorlibJNI call, passing the address together with the wrapper itself. Integer codes that
 * come back are turned into ComponentResult or ComponentState, and returned addresses are wrapped
 * in new Java objects that own them. A processor is built from a Config and a callback object
 * whose addresses go to native code, and the nested Config and TripUsageStats keep the same handle
 * and ownership pattern. Native memory is released in finalize, guarded so the release happens at
 * most once.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripProcessor {
    /**
     * Address of the native object; 0 means there is no object, either because 0 was given or
     * because finalize has already released it.
     */
    private transient long nativePointer;
    /**
     * When true, this wrapper must delete the native object; it is cleared before the delete so
     * the delete is issued at most once.
     */
    public transient boolean memOwn;

    /**
     * Wraps an existing address without allocating anything; pass memOwn true only when this
     * wrapper alone should free that object.
     */
    public CTripProcessor(long nativePointer, boolean memOwn) {
        this.memOwn = memOwn;
        this.nativePointer = nativePointer;
    }

    /**
     * Lets other wrappers hand this object's address to native calls; a null wrapper yields
     * address 0 instead of throwing.
     */
    public static long getCPtr(CTripProcessor obj) {
        return (obj == null) ? 0 : obj.nativePointer;
    }

    /**
     * Runs when the garbage collector reclaims the wrapper. Synchronizing on the instance and
     * zeroing the address make a second call, or a call on a non-owning wrapper, leave native
     * memory untouched.
     */
    @Override
    public void finalize() {
        synchronized (this) {
            if (this.nativePointer != 0) {
                if (this.memOwn) {
                    // The flag is cleared before the native delete, so even if the delete throws,
                    // no later call frees the same object again.
                    this.memOwn = false;
                    cdetectorlibJNI.delete_s9cad45b(this.nativePointer);
                }

                this.nativePointer = 0;
            }
        }
    }

    /**
     * A null dataSource is sent as address 0. The native integer is mapped through
     * ComponentResult.fromValue, which throws IllegalArgumentException for a code outside the
     * enum.
     */
    public ComponentResult attachDataSource(CDataSourceIf dataSource) {
        return ComponentResult.fromValue(cdetectorlibJNI
                .s9cad45b_sf2f3614(this.nativePointer, this,
                        CDataSourceIf.getCPtr(dataSource), dataSource));
    }

    /**
     * The whole array is handed to native code and its boolean answer is returned as is, with no
     * checking of the data on the Java side.
     */
    public boolean processBytes(byte[] data) {
        return cdetectorlibJNI.s9cad45b_s49238d5(this.nativePointer, this, data);
    }

    /**
     * Allocates a new native processor from the config and callback addresses and owns it. A null
     * conf or callback is sent as address 0, and passing the Java objects with their addresses
     * keeps them reachable during the call.
     */
    public CTripProcessor(CTripProcessor.Config conf, CTripProcessorCallbackIf callback) {
        this(cdetectorlibJNI
                .new_s9cad45b(CTripProcessor.Config.getCPtr(conf),
                        conf,
                        CTripProcessorCallbackIf.getCPtr(callback),
                        callback), true);
    }

    public ComponentResult setOption(String name, String value) {
        return ComponentResult.fromValue(cdetectorlibJNI
                .s9cad45b_sd4a02a3(this.nativePointer,
                        this, name, value));
    }

    /**
     * All four values reach native code unchanged; no unit conversion of timestamp happens here.
     */
    public ComponentResult recordEvent(String eventName, String eventValue,
                                       String userId, long timestamp) {
        return ComponentResult.fromValue(cdetectorlibJNI
                .s9cad45b_se10ea44__SWIG_0(this.nativePointer, this,
                        eventName, eventValue, userId, timestamp));
    }

    /**
     * enabled is a long rather than a boolean, so the caller chooses the numeric value native code
     * will read.
     */
    public boolean setFeatureEnabled(String featureName, long enabled) {
        return cdetectorlibJNI.s9cad45b_se4eb826(this.nativePointer, this,
                featureName, enabled);
    }

    public void reset() {
        cdetectorlibJNI.s9cad45b_s092d604(this.nativePointer, this);
    }

    /**
     * reason must be non-null because getValue() is called on it; its code follows the declaration
     * order in TripStartReason, so UNKNOWN sends 0 and AUTO sends 2.
     */
    public void startTrip(long timestamp, TripStartReason reason) {
        cdetectorlibJNI.s9cad45b_s2fc397f(this.nativePointer, this, timestamp,
                reason.getValue());
    }

    /**
     * gps may be null and is then sent as address 0, but reason must be non-null since getValue()
     * is called on it.
     */
    public void endTrip(long timestamp, CGps gps, TripStopReason reason) {
        cdetectorlibJNI.s9cad45b_s3c421d5(this.nativePointer, this, timestamp,
                CGps.getCPtr(gps), gps, reason.getValue());
    }

    public void processGps(CGps gps) {
        cdetectorlibJNI.s9cad45b_sd0127f3(this.nativePointer, this,
                CGps.getCPtr(gps), gps);
    }

    public void processMotion(CMotion motion) {
        cdetectorlibJNI.s9cad45b_s5f34d99(this.nativePointer, this,
                CMotion.getCPtr(motion), motion);
    }

    public void setSpeedLimit(long timestamp, double speedLimit) {
        cdetectorlibJNI.s9cad45b_s89b7118__SWIG_1(this.nativePointer, this,
                timestamp, speedLimit);
    }

    public void setSensorFlags(long timestamp, boolean accelerometerPresent,
                               boolean gyroscopePresent, boolean magnetometerPresent,
                               boolean activityPresent) {
        cdetectorlibJNI.s9cad45b_s388f818__SWIG_1(this.nativePointer, this, timestamp,
                accelerometerPresent, gyroscopePresent,
                magnetometerPresent, activityPresent);
    }

    public void flush() {
        cdetectorlibJNI.s9cad45b_sbb38267(this.nativePointer, this);
    }

    /**
     * The state native code reports is converted by ComponentState.fromValue, and an unknown
     * integer throws IllegalArgumentException. The enable and disable calls for GPS, motion, phone
     * use and sensors, and getStatus, all follow this pattern.
     */
    public ComponentState enableGps() {
        return ComponentState.fromValue(cdetectorlibJNI
                .s9cad45b_sb521f9d(this.nativePointer, this));
    }

    public ComponentState disableGps() {
        return ComponentState.fromValue(cdetectorlibJNI
                .s9cad45b_s0486cb0(this.nativePointer, this));
    }

    public ComponentState enableMotion() {
        return ComponentState.fromValue(cdetectorlibJNI
                .s9cad45b_sc1d7742(this.nativePointer, this));
    }

    public ComponentState disableMotion() {
        return ComponentState.fromValue(cdetectorlibJNI
                .s9cad45b_s58c7e82(this.nativePointer, this));
    }

    public ComponentState enablePhoneUse() {
        return ComponentState.fromValue(cdetectorlibJNI
                .s9cad45b_sc2c7d7c(this.nativePointer, this));
    }

    public ComponentState disablePhoneUse() {
        return ComponentState.fromValue(cdetectorlibJNI
                .s9cad45b_sc9a0730(this.nativePointer, this));
    }

    public ComponentState enableSensors() {
        return ComponentState.fromValue(cdetectorlibJNI
                .s9cad45b_s5abf553(this.nativePointer, this));
    }

    public ComponentState disableSensors() {
        return ComponentState.fromValue(cdetectorlibJNI
                .s9cad45b_s7ca687e(this.nativePointer, this));
    }

    public ComponentState getStatus() {
        return ComponentState.fromValue(cdetectorlibJNI
                .s9cad45b_s59c230a(this.nativePointer, this));
    }

    /**
     * Unlike the ComponentState calls above, the detection toggles and resetTripState report a
     * ComponentResult, so callers compare against that enum, for example
     * ERR_COMPONENT_ALREADY_ENABLED.
     */
    public ComponentResult enableDriverDetection() {
        return ComponentResult.fromValue(cdetectorlibJNI
                .s9cad45b_sb441ca9(this.nativePointer, this));
    }

    public ComponentResult disableDriverDetection() {
        return ComponentResult.fromValue(cdetectorlibJNI
                .s9cad45b_s7f08cb3(this.nativePointer, this));
    }

    public ComponentResult enableCollisionDetection() {
        return ComponentResult.fromValue(cdetectorlibJNI
                .s9cad45b_sb268271(this.nativePointer, this));
    }

    public ComponentResult disableCollisionDetection() {
        return ComponentResult.fromValue(cdetectorlibJNI
                .s9cad45b_s111158b(this.nativePointer, this));
    }

    public ComponentResult enableWalkingDetection() {
        return ComponentResult.fromValue(cdetectorlibJNI
                .s9cad45b_s774d518(this.nativePointer, this));
    }

    public ComponentResult disableWalkingDetection() {
        return ComponentResult.fromValue(cdetectorlibJNI
                .s9cad45b_s6719a59(this.nativePointer, this));
    }

    public ComponentResult resetTripState() {
        return ComponentResult.fromValue(cdetectorlibJNI
                .s9cad45b_sb0f8bca(this.nativePointer, this));
    }

    /**
     * Each call wraps the returned address in a new CStringList with memOwn true, so that list is
     * freed when its own wrapper is finalized. getWarnings, getTripFeatures and getUsageStats take
     * ownership the same way.
     */
    public CStringList getEvents() {
        return new CStringList(cdetectorlibJNI
                .s9cad45b_s94fdfd0(this.nativePointer, this), true);
    }

    public CStringList getWarnings() {
        return new CStringList(cdetectorlibJNI
                .s9cad45b_sdb6b31d(this.nativePointer, this), true);
    }

    public CTripFeatures getTripFeatures() {
        return new CTripFeatures(cdetectorlibJNI
                .s9cad45b_s6c7db63(this.nativePointer, this), true);
    }

    public CTripProcessor.TripUsageStats getUsageStats() {
        return new CTripProcessor.TripUsageStats(cdetectorlibJNI
                .s9cad45b_scba4555(this.nativePointer, this), true);
    }

    /**
     * Each query returns the native flag directly and caches nothing, so repeated calls can give
     * different answers.
     */
    public boolean isTripInProgress() {
        return cdetectorlibJNI.s9cad45b_s6746d52(this.nativePointer, this);
    }

    public boolean isWalking() {
        return cdetectorlibJNI.s9cad45b_s71a2322(this.nativePointer, this);
    }

    public boolean isRunning() {
        return cdetectorlibJNI.s9cad45b_sc27b068(this.nativePointer, this);
    }

    public boolean isInitialized() {
        return cdetectorlibJNI.s9cad45b_sa7afadf(this.nativePointer, this);
    }

    /**
     * Native configuration that is passed by address to the CTripProcessor constructor; each
     * setter writes one field of the native object.
     */
    public static class Config {
        private transient long nativePointer;
        public transient boolean memOwn;

        public Config(long nativePointer, boolean memOwn) {
            this.memOwn = memOwn;
            this.nativePointer = nativePointer;
        }

        public static long getCPtr(CTripProcessor.Config obj) {
            return (obj == null) ? 0 : obj.nativePointer;
        }

        @Override
        public void finalize() {
            synchronized (this) {
                if (this.nativePointer != 0) {
                    if (this.memOwn) {
                        this.memOwn = false;
                        cdetectorlibJNI.delete_s9cad45b_Config(this.nativePointer);
                    }

                    this.nativePointer = 0;
                }
            }
        }

        /**
         * A null value is sent as address 0.
         */
        public void setLoggerConfig(CLoggerConfig value) {
            cdetectorlibJNI.s9cad45b_Config_loggerConfig_set(this.nativePointer,
                    this, CLoggerConfig.getCPtr(value), value);
        }

        public void setSensors(CSensors value) {
            cdetectorlibJNI.s9cad45b_Config_sensors_set(this.nativePointer, this,
                    CSensors.getCPtr(value), value);
        }

        /**
         * Allocates a fresh native config that this wrapper owns.
         */
        public Config() {
            this(cdetectorlibJNI.new_s9cad45b_Config(), true);
        }

        public void setCountryCode(String value) {
            cdetectorlibJNI.s9cad45b_Config_countryCode_set(this.nativePointer,
                    this, value);
        }

        public void setDeviceType(String value) {
            cdetectorlibJNI.s9cad45b_Config_deviceType_set(this.nativePointer,
                    this, value);
        }
    }

    /**
     * Usage statistics returned by getUsageStats; each getter reads the native field again on
     * every call rather than keeping a copy.
     */
    public static class TripUsageStats {
        private transient long nativePointer;
        public transient boolean memOwn;

        public TripUsageStats(long nativePointer, boolean memOwn) {
            this.memOwn = memOwn;
            this.nativePointer = nativePointer;
        }

        @Override
        public void finalize() {
            synchronized (this) {
                if (this.nativePointer != 0) {
                    if (this.memOwn) {
                        this.memOwn = false;
                        cdetectorlibJNI.delete_s9cad45b_s463a0dd(this.nativePointer);
                    }

                    this.nativePointer = 0;
                }
            }
        }

        public TripUsageStats() {
            this(cdetectorlibJNI.new_s9cad45b_s463a0dd(), true);
        }

        public double getCarMountFraction() {
            return cdetectorlibJNI.s9cad45b_s463a0dd_carMountFraction_get(this.nativePointer, this);
        }

        public long getNonIdleTimeMilliseconds() {
            return cdetectorlibJNI.s9cad45b_s463a0dd_nonIdleTimeMilliseconds_get(this.nativePointer, this);
        }

        public double getPgrDistanceFraction() {
            return cdetectorlibJNI.s9cad45b_s463a0dd_pgrDistanceFraction_get(this.nativePointer, this);
        }
    }
}
