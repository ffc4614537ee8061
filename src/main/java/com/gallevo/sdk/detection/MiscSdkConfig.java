/*
 * Holds an immutable set of optional SDK settings and converts it to and from the Thrift wire
 * format. MiscSdkConfigBuilder starts from defaults and collects values, and build passes the
 * builder to the private constructor, which copies each value through the builder's static
 * getters. MiscSdkConfigAdapter.read walks the incoming struct field by field into a builder. Its
 * write sends each non-null field in id order and ends with a stop marker. equals, hashCode and
 * toString all cover the same eleven fields, so equal instances hash alike.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Miscellaneous SDK configuration flags.
 */
public final class MiscSdkConfig implements Struct {

    /**
     * Whether significant location updates stop on teardown.
     */
    @Nullable
    public final Boolean stopOnTeardown;

    /**
     * Log level used on the client.
     */
    @Nullable
    public final LogLevel clientLogLevel;

    /**
     * Additional data types the SDK should generate.
     */
    @Nullable
    public final List<ZdrDataTypeStruct> additionalDataTypes;

    /**
     * Whether motion data is collected on iPad.
     */
    @Nullable
    public final Boolean collectMotionDataOnIpad;

    /**
     * Whether the SDK takes a wake lock on Android.
     */
    @Nullable
    public final Boolean enableWakeLockOnAndroid;

    /**
     * Compute distance traveled in pgr packet
     */
    @Nullable
    public final Boolean computePgrDistance;

    /**
     * Enable high frequency GPS updates on Android
     */
    @Nullable
    public final Boolean enableHighFreqGpsAndroid;

    /**
     * Compute phone mount fraction for the trip
     */
    @Nullable
    public final Boolean computeMountFraction;

    /**
     * Device based SDK configuration.
     */
    @Nullable
    public final DetectionSettings deviceBasedSdkConfig;

    /**
     * Whether beacon based vehicle tagging is enabled.
     */
    @Nullable
    public final Boolean beaconVehicleTaggingEnabled;

    /**
     * Wire field 11; the builder defaults it to false, so a decoded message that lacks this field
     * gives false rather than null.
     */
    @Nullable
    public final Boolean businessHoursEnabled;

    /**
     * A single adapter with no state of its own; write() delegates to it, and it is the only place
     * a MiscSdkConfigAdapter is created.
     */
    public static final Adapter<MiscSdkConfig, MiscSdkConfigBuilder> ADAPTER = new MiscSdkConfigAdapter();

    @Override
    public boolean equals(Object other) {
        // A same-reference check returns early; the instanceof test below also rejects null.
        if (this == other) return true;
        if (other == null) return false;
        if (!(other instanceof MiscSdkConfig)) return false;

        MiscSdkConfig that = (MiscSdkConfig) other;
        // Each field is compared null-safely: two values match when they are the same reference,
        // which includes both being null, or when the left one is non-null and equals the right
        // one. Any single mismatch makes the whole result false.
        return (this.stopOnTeardown ==
                that.stopOnTeardown || (this.stopOnTeardown != null &&
                this.stopOnTeardown.equals(that.stopOnTeardown)))
                && (this.clientLogLevel ==
                that.clientLogLevel || (this.clientLogLevel != null &&
                this.clientLogLevel.equals(that.clientLogLevel)))
                && (this.additionalDataTypes ==
                that.additionalDataTypes || (this.additionalDataTypes != null &&
                this.additionalDataTypes.equals(that.additionalDataTypes)))
                && (this.collectMotionDataOnIpad ==
                that.collectMotionDataOnIpad || (this.collectMotionDataOnIpad != null &&
                this.collectMotionDataOnIpad.equals(that.collectMotionDataOnIpad)))
                && (this.enableWakeLockOnAndroid ==
                that.enableWakeLockOnAndroid || (this.enableWakeLockOnAndroid != null &&
                this.enableWakeLockOnAndroid.equals(that.enableWakeLockOnAndroid)))
                && (this.computePgrDistance ==
                that.computePgrDistance || (this.computePgrDistance != null &&
                this.computePgrDistance.equals(that.computePgrDistance)))
                && (this.enableHighFreqGpsAndroid ==
                that.enableHighFreqGpsAndroid || (this.enableHighFreqGpsAndroid != null &&
                this.enableHighFreqGpsAndroid.equals(that.enableHighFreqGpsAndroid)))
                && (this.computeMountFraction ==
                that.computeMountFraction || (this.computeMountFraction != null &&
                this.computeMountFraction.equals(that.computeMountFraction)))
                && (this.deviceBasedSdkConfig ==
                that.deviceBasedSdkConfig || (this.deviceBasedSdkConfig != null &&
                this.deviceBasedSdkConfig.equals(that.deviceBasedSdkConfig)))
                && (this.beaconVehicleTaggingEnabled ==
                that.beaconVehicleTaggingEnabled || (this.beaconVehicleTaggingEnabled != null &&
                this.beaconVehicleTaggingEnabled.equals(that.beaconVehicleTaggingEnabled)))
                && (this.businessHoursEnabled ==
                that.businessHoursEnabled || (this.businessHoursEnabled != null &&
                this.businessHoursEnabled.equals(that.businessHoursEnabled)));
    }

    @Override
    public int hashCode() {
        // Starts from a fixed seed, and for each field in declaration order XORs in that field's
        // hash (0 when null) and then multiplies by a constant. int overflow wraps silently, and
        // because each step multiplies, swapping the values of two fields usually changes the
        // result.
        int hashCode = 16777619;
        hashCode ^= (this.stopOnTeardown == null ? 0 : this.stopOnTeardown.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (this.clientLogLevel == null ? 0 : this.clientLogLevel.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (this.additionalDataTypes == null ? 0 : this.additionalDataTypes.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (this.collectMotionDataOnIpad == null ? 0 : this.collectMotionDataOnIpad.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (this.enableWakeLockOnAndroid == null ? 0 : this.enableWakeLockOnAndroid.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (this.computePgrDistance == null ? 0 : this.computePgrDistance.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (this.enableHighFreqGpsAndroid == null ? 0 : this.enableHighFreqGpsAndroid.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (this.computeMountFraction == null ? 0 : this.computeMountFraction.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (this.deviceBasedSdkConfig == null ? 0 : this.deviceBasedSdkConfig.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (this.beaconVehicleTaggingEnabled == null ? 0 : this.beaconVehicleTaggingEnabled.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (this.businessHoursEnabled == null ? 0 : this.businessHoursEnabled.hashCode());
        hashCode *= 0x811c9dc5;
        return hashCode;
    }

    @Override
    public String toString() {
        // Labels use the wire field names, not the Java names; for example, stopOnTeardown prints
        // as stop_significant_location_updates_on_teardown.
        return "MiscSdkConfig{"
                + "stop_significant_location_updates_on_teardown=" + stopOnTeardown
                + ", client_log_level=" + clientLogLevel
                + ", additional_data_types_to_generate=" + additionalDataTypes
                + ", collect_motion_data_on_ipad=" + collectMotionDataOnIpad
                + ", enable_wake_lock_on_android=" + enableWakeLockOnAndroid
                + ", compute_pgr_distance=" + computePgrDistance
                + ", enable_high_freq_gps_android=" + enableHighFreqGpsAndroid
                + ", compute_mount_fraction=" + computeMountFraction
                + ", device_based_sdk_config=" + deviceBasedSdkConfig
                + ", beacon_vehicle_tagging_enabled=" + beaconVehicleTaggingEnabled
                + ", business_hours_enabled=" + businessHoursEnabled
                + "}";
    }

    /**
     * Values are copied as they stand, nulls included, so later setter calls or reset on the
     * builder do not change this instance, apart from the list contents noted below.
     */
    private MiscSdkConfig(MiscSdkConfigBuilder builder) {
        this.stopOnTeardown = MiscSdkConfigBuilder.getStopOnTeardown(builder);
        this.clientLogLevel = MiscSdkConfigBuilder.getClientLogLevel(builder);
        // The list is wrapped in a read-only view instead of being copied, so callers cannot
        // modify it through this field, but later changes to the same list object made through
        // another reference do show through.
        this.additionalDataTypes = MiscSdkConfigBuilder.getAdditionalDataTypes(builder) == null
                ? null
                : Collections.unmodifiableList(MiscSdkConfigBuilder.getAdditionalDataTypes(builder));
        this.collectMotionDataOnIpad = MiscSdkConfigBuilder.getCollectMotionDataOnIpad(builder);
        this.enableWakeLockOnAndroid = MiscSdkConfigBuilder.getEnableWakeLockOnAndroid(builder);
        this.computePgrDistance = MiscSdkConfigBuilder.getComputePgrDistance(builder);
        this.enableHighFreqGpsAndroid = MiscSdkConfigBuilder.getEnableHighFreqGpsAndroid(builder);
        this.computeMountFraction = MiscSdkConfigBuilder.getComputeMountFraction(builder);
        this.deviceBasedSdkConfig = MiscSdkConfigBuilder.getDeviceBasedSdkConfig(builder);
        this.beaconVehicleTaggingEnabled = MiscSdkConfigBuilder.getBeaconVehicleTaggingEnabled(builder);
        this.businessHoursEnabled = MiscSdkConfigBuilder.getBusinessHoursEnabled(builder);
    }

    @Override
    public void write(Protocol protocol) throws IOException {
        // All encoding lives in the adapter, so this and ADAPTER.write produce the same bytes.
        ADAPTER.write(protocol, this);
    }

    public static final class MiscSdkConfigAdapter implements Adapter {

        /**
         * The private constructor limits instances to the ADAPTER field.
         */
        private MiscSdkConfigAdapter() {
        }

        @Override
        public Object read(Protocol protocol, StructBuilder builder) throws IOException {
            // Casts the generic builder; passing a builder of any other type throws
            // ClassCastException.
            return read(protocol, (MiscSdkConfigBuilder) builder);
        }

        @Override
        public Object read(Protocol protocol) throws IOException {
            // A fresh builder means every field missing from the input keeps the builder default.
            // For example, a message that carries only field 5 decodes with stopOnTeardown true,
            // clientLogLevel Info and additionalDataTypes null.
            return read(protocol, new MiscSdkConfigBuilder());
        }

        public MiscSdkConfig read(Protocol protocol, MiscSdkConfigBuilder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                FieldMetadata field = protocol.readFieldBegin();
                // Type id 0 is Thrift's stop marker, which ends the struct's field list.
                if (field.typeId == 0) {
                    break;
                }
                // A known field is taken only when its wire type matches (2 bool, 8 i32, 12
                // struct, 15 list); a wrong type is skipped, and the builder keeps its earlier
                // value. If an id repeats, the last occurrence wins.
                switch (field.fieldId) {
                    case 1: // STOP_SIGNIFICANT_LOCATION_UPDATES_ON_TEARDOWN
                        if (field.typeId == 2) {
                            builder.setStopOnTeardown(protocol.readBool());
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case 2: // CLIENT_LOG_LEVEL
                        if (field.typeId == 8) {
                            // If fromValue gives null for an unrecognized integer, the builder
                            // keeps its earlier level, which is Info on a fresh builder.
                            LogLevel value = LogLevel.fromValue(protocol.readI32());
                            if (value != null) {
                                builder.setClientLogLevel(value);
                            }
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case 3: // ADDITIONAL_DATA_TYPES_TO_GENERATE
                        if (field.typeId == 15) {
                            // The count in the list header sizes the ArrayList and bounds the
                            // loop; a count of 0 gives an empty, non-null list rather than leaving
                            // the field null.
                            ListMetadata metadata = protocol.readListBegin();
                            ArrayList<ZdrDataTypeStruct> values = new ArrayList<ZdrDataTypeStruct>(metadata.size);
                            for (int i = 0; i < metadata.size; ++i) {
                                ZdrDataTypeStruct next = null;
                                // Each element gets its own builder, so a value set on one element
                                // cannot carry over into the next.
                                ZdrDataTypeStruct.ZdrDataTypeBuilder nextBuilder = new ZdrDataTypeStruct.ZdrDataTypeBuilder();
                                protocol.readStructBegin();
                                while (true) {
                                    FieldMetadata nextField = protocol.readFieldBegin();
                                    if (nextField.typeId == 0) {
                                        break;
                                    }
                                    // Inside each element, only field 1 with type i32 is used;
                                    // every other field is skipped, so elements written with extra
                                    // fields still decode.
                                    switch (nextField.fieldId) {
                                        case 1: // TYPE
                                            if (nextField.typeId == 8) {
                                                EventType value = EventType.fromValue(protocol.readI32());
                                                // When the code is not recognized, the element's
                                                // type is left unset on its builder, but the element
                                                // is still built and added to the list.
                                                if (value != null) {
                                                    nextBuilder.setDataType(value);
                                                }
                                            } else {
                                                ProtocolUtil.skip(protocol, nextField.typeId);
                                            }
                                            break;
                                        default:
                                            ProtocolUtil.skip(protocol, nextField.typeId);
                                            break;
                                    }
                                    protocol.readFieldEnd();
                                }
                                protocol.readStructEnd();
                                next = nextBuilder.build();
                                values.add(next);
                            }
                            protocol.readListEnd();
                            // This replaces any list set before rather than appending to it.
                            builder.setAdditionalDataTypes(values);
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case 4: // COLLECT_MOTION_DATA_ON_IPAD
                        if (field.typeId == 2) {
                            builder.setCollectMotionDataOnIpad(protocol.readBool());
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case 5: // ENABLE_WAKE_LOCK_ON_ANDROID
                        if (field.typeId == 2) {
                            builder.setEnableWakeLockOnAndroid(protocol.readBool());
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case 6: // COMPUTE_PGR_DISTANCE
                        if (field.typeId == 2) {
                            builder.setComputePgrDistance(protocol.readBool());
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case 7: // ENABLE_HIGH_FREQ_GPS_ANDROID
                        if (field.typeId == 2) {
                            builder.setEnableHighFreqGpsAndroid(protocol.readBool());
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case 8: // COMPUTE_MOUNT_FRACTION
                        if (field.typeId == 2) {
                            builder.setComputeMountFraction(protocol.readBool());
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case 9: // DEVICE_BASED_SDK_CONFIG
                        if (field.typeId == 12) {
                            // The nested struct is decoded by DetectionSettings' own adapter into
                            // a new builder of its own.
                            builder.setDeviceBasedSdkConfig(DetectionSettings.ADAPTER.read(protocol, new DetectionSettings.Builder()));
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case 10: // BEACON_VEHICLE_TAGGING_ENABLED
                        if (field.typeId == 2) {
                            builder.setBeaconVehicleTaggingEnabled(protocol.readBool());
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case 11: // BUSINESS_HOURS_ENABLED
                        if (field.typeId == 2) {
                            builder.setBusinessHoursEnabled(protocol.readBool());
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    default:
                        // Unknown field ids are skipped whole, so input carrying fields this
                        // reader does not know still decodes.
                        ProtocolUtil.skip(protocol, field.typeId);
                        break;
                }
                // readFieldEnd follows every field, skipped ones included, so the protocol stays
                // in step for the next readFieldBegin.
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            // Built only after the stop marker; fields never seen keep their builder values.
            return builder.build();
        }

        @Override
        public void write(Protocol protocol, Object structObject) throws IOException {
            // Declared with Object for the raw Adapter interface; passing a value that is not a
            // MiscSdkConfig throws ClassCastException.
            MiscSdkConfig struct = (MiscSdkConfig) structObject;
            protocol.writeStructBegin("MiscSdkConfig");
            // A null field is left out entirely, so a reader falls back to its builder default. A
            // stopOnTeardown of null therefore decodes as true, not null.
            if (struct.stopOnTeardown != null) {
                protocol.writeFieldBegin("stop_significant_location_updates_on_teardown", 1, (byte) 2);
                protocol.writeBool(struct.stopOnTeardown);
                protocol.writeFieldEnd();
            }
            if (struct.clientLogLevel != null) {
                protocol.writeFieldBegin("client_log_level", 2, (byte) 8);
                protocol.writeI32(struct.clientLogLevel.getValue());
                protocol.writeFieldEnd();
            }
            if (struct.additionalDataTypes != null) {
                protocol.writeFieldBegin("additional_data_types_to_generate", 3, (byte) 15);
                // The list header declares struct elements (type 12) and the current size, and
                // each entry is then encoded by ZdrDataTypeStruct's adapter.
                protocol.writeListBegin((byte) 12, struct.additionalDataTypes.size());
                for (ZdrDataTypeStruct entry : struct.additionalDataTypes) {
                    ZdrDataTypeStruct.ADAPTER.write(protocol, entry);
                }
                protocol.writeListEnd();
                protocol.writeFieldEnd();
            }
            if (struct.collectMotionDataOnIpad != null) {
                protocol.writeFieldBegin("collect_motion_data_on_ipad", 4, (byte) 2);
                protocol.writeBool(struct.collectMotionDataOnIpad);
                protocol.writeFieldEnd();
            }
            if (struct.enableWakeLockOnAndroid != null) {
                protocol.writeFieldBegin("enable_wake_lock_on_android", 5, (byte) 2);
                protocol.writeBool(struct.enableWakeLockOnAndroid);
                protocol.writeFieldEnd();
            }
            if (struct.computePgrDistance != null) {
                protocol.writeFieldBegin("compute_pgr_distance", 6, (byte) 2);
                protocol.writeBool(struct.computePgrDistance);
                protocol.writeFieldEnd();
            }
            if (struct.enableHighFreqGpsAndroid != null) {
                protocol.writeFieldBegin("enable_high_freq_gps_android", 7, (byte) 2);
                protocol.writeBool(struct.enableHighFreqGpsAndroid);
                protocol.writeFieldEnd();
            }
            if (struct.computeMountFraction != null) {
                protocol.writeFieldBegin("compute_mount_fraction", 8, (byte) 2);
                protocol.writeBool(struct.computeMountFraction);
                protocol.writeFieldEnd();
            }
            if (struct.deviceBasedSdkConfig != null) {
                protocol.writeFieldBegin("device_based_sdk_config", 9, (byte) 12);
                DetectionSettings.ADAPTER.write(protocol, struct.deviceBasedSdkConfig);
                protocol.writeFieldEnd();
            }
            if (struct.beaconVehicleTaggingEnabled != null) {
                protocol.writeFieldBegin("beacon_vehicle_tagging_enabled", 10, (byte) 2);
                protocol.writeBool(struct.beaconVehicleTaggingEnabled);
                protocol.writeFieldEnd();
            }
            if (struct.businessHoursEnabled != null) {
                protocol.writeFieldBegin("business_hours_enabled", 11, (byte) 2);
                protocol.writeBool(struct.businessHoursEnabled);
                protocol.writeFieldEnd();
            }
            // The stop marker is what ends the read loop on the other side.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    /**
     * Mutable collector for a MiscSdkConfig. Setters return the builder for chaining and accept
     * null, which makes that field null in the built instance and leaves it out on write.
     */
    public static final class MiscSdkConfigBuilder implements StructBuilder<MiscSdkConfig> {
        @Nullable
        private Boolean stopOnTeardown;
        @Nullable
        private LogLevel clientLogLevel;
        @Nullable
        private List<ZdrDataTypeStruct> additionalDataTypes;
        @Nullable
        private Boolean collectMotionDataOnIpad;
        @Nullable
        private Boolean enableHighFreqGpsAndroid;
        @Nullable
        private Boolean computePgrDistance;
        @Nullable
        private Boolean enableWakeLockOnAndroid;
        @Nullable
        private Boolean computeMountFraction;
        @Nullable
        private DetectionSettings deviceBasedSdkConfig;
        @Nullable
        private Boolean beaconVehicleTaggingEnabled;
        @Nullable
        private Boolean businessHoursEnabled;

        /**
         * Defaults: stopOnTeardown, collectMotionDataOnIpad and beaconVehicleTaggingEnabled are
         * true, clientLogLevel is Info, the other flags are false, and additionalDataTypes and
         * deviceBasedSdkConfig start as null.
         */
        public MiscSdkConfigBuilder() {
            stopOnTeardown = true;
            clientLogLevel = LogLevel.Info;
            collectMotionDataOnIpad = true;
            enableWakeLockOnAndroid = false;
            computePgrDistance = false;
            enableHighFreqGpsAndroid = false;
            computeMountFraction = false;
            beaconVehicleTaggingEnabled = true;
            businessHoursEnabled = false;
        }

        @Override
        public void reset() {
            this.stopOnTeardown = true;
            this.clientLogLevel = LogLevel.Info;
            this.additionalDataTypes = null;
            this.collectMotionDataOnIpad = true;
            this.enableWakeLockOnAndroid = false;
            this.computePgrDistance = false;
            this.enableHighFreqGpsAndroid = false;
            this.computeMountFraction = false;
            this.deviceBasedSdkConfig = null;
            this.beaconVehicleTaggingEnabled = true;
            this.businessHoursEnabled = false;

        }

        /**
         * @param stopOnTeardown the value for stop_significant_location_updates_on_teardown
         */
        public MiscSdkConfigBuilder setStopOnTeardown(@Nullable Boolean stopOnTeardown) {
            this.stopOnTeardown = stopOnTeardown;
            return this;
        }

        /**
         * @param beaconVehicleTaggingEnabled the value for beacon_vehicle_tagging_enabled
         */
        public MiscSdkConfigBuilder setBeaconVehicleTaggingEnabled(@Nullable Boolean beaconVehicleTaggingEnabled) {
            this.beaconVehicleTaggingEnabled = beaconVehicleTaggingEnabled;
            return this;
        }

        /**
         * @param businessHoursEnabled the value for business_hours_enabled
         */
        public MiscSdkConfigBuilder setBusinessHoursEnabled(@Nullable Boolean businessHoursEnabled) {
            this.businessHoursEnabled = businessHoursEnabled;
            return this;
        }

        /**
         * @param clientLogLevel the value for client_log_level
         */
        public MiscSdkConfigBuilder setClientLogLevel(@Nullable LogLevel clientLogLevel) {
            this.clientLogLevel = clientLogLevel;
            return this;
        }

        /**
         * @param additionalDataTypes the value for additional_data_types_to_generate
         */
        public MiscSdkConfigBuilder setAdditionalDataTypes(@Nullable List<ZdrDataTypeStruct> additionalDataTypes) {
            // The caller's list is stored by reference, not copied; the built instance wraps this
            // same object.
            this.additionalDataTypes = additionalDataTypes;
            return this;
        }

        /**
         * @param collectMotionDataOnIpad the value for collect_motion_data_on_ipad
         */
        public MiscSdkConfigBuilder setCollectMotionDataOnIpad(@Nullable Boolean collectMotionDataOnIpad) {
            this.collectMotionDataOnIpad = collectMotionDataOnIpad;
            return this;
        }

        /**
         * @param enableHighFreqGpsAndroid the value for enable_high_freq_gps_android
         */
        public MiscSdkConfigBuilder setEnableHighFreqGpsAndroid(@Nullable Boolean enableHighFreqGpsAndroid) {
            this.enableHighFreqGpsAndroid = enableHighFreqGpsAndroid;
            return this;
        }

        /**
         * @param enableWakeLockOnAndroid the value for enable_wake_lock_on_android
         */
        public MiscSdkConfigBuilder setEnableWakeLockOnAndroid(@Nullable Boolean enableWakeLockOnAndroid) {
            this.enableWakeLockOnAndroid = enableWakeLockOnAndroid;
            return this;
        }

        /**
         * @param computePgrDistance the value for compute_pgr_distance
         */
        public MiscSdkConfigBuilder setComputePgrDistance(@Nullable Boolean computePgrDistance) {
            this.computePgrDistance = computePgrDistance;
            return this;
        }

        /**
         * @param computeMountFraction the value for compute_mount_fraction
         */
        public MiscSdkConfigBuilder setComputeMountFraction(@Nullable Boolean computeMountFraction) {
            this.computeMountFraction = computeMountFraction;
            return this;
        }

        /**
         * @param deviceBasedSdkConfig the value for device_based_sdk_config
         */
        public MiscSdkConfigBuilder setDeviceBasedSdkConfig(@Nullable DetectionSettings deviceBasedSdkConfig) {
            this.deviceBasedSdkConfig = deviceBasedSdkConfig;
            return this;
        }

        /**
         * Builds a new {@link MiscSdkConfig} instance.
         */
        @Override
        public MiscSdkConfig build() {
            // Each call makes a new instance from the current values, so one builder can produce
            // several instances in turn.
            return new MiscSdkConfig(this);
        }

        /**
         * These static getters let the MiscSdkConfig constructor read the builder's private
         * fields; they return raw values, null included.
         */
        public static Boolean getStopOnTeardown(MiscSdkConfigBuilder builder) {
            return builder.stopOnTeardown;
        }

        public static Boolean getBeaconVehicleTaggingEnabled(MiscSdkConfigBuilder builder) {
            return builder.beaconVehicleTaggingEnabled;
        }

        public static Boolean getBusinessHoursEnabled(MiscSdkConfigBuilder builder) {
            return builder.businessHoursEnabled;
        }

        public static LogLevel getClientLogLevel(MiscSdkConfigBuilder builder) {
            return builder.clientLogLevel;
        }

        /**
         * Returns a raw List, which the constructor wraps and assigns to the typed field without a
         * checked cast.
         */
        public static List getAdditionalDataTypes(MiscSdkConfigBuilder builder) {
            return builder.additionalDataTypes;
        }

        public static Boolean getCollectMotionDataOnIpad(MiscSdkConfigBuilder builder) {
            return builder.collectMotionDataOnIpad;
        }

        public static Boolean getEnableHighFreqGpsAndroid(MiscSdkConfigBuilder builder) {
            return builder.enableHighFreqGpsAndroid;
        }

        public static Boolean getEnableWakeLockOnAndroid(MiscSdkConfigBuilder builder) {
            return builder.enableWakeLockOnAndroid;
        }

        public static Boolean getComputePgrDistance(MiscSdkConfigBuilder builder) {
            return builder.computePgrDistance;
        }

        public static Boolean getComputeMountFraction(MiscSdkConfigBuilder builder) {
            return builder.computeMountFraction;
        }

        public static DetectionSettings getDeviceBasedSdkConfig(MiscSdkConfigBuilder builder) {
            return builder.deviceBasedSdkConfig;
        }
    }
}
