/*
 * Holds the trip-detection settings as a Thrift struct with final fields and converts it to and
 * from a Thrift Protocol. Callers fill a Builder, whose constructor seeds most flags with
 * defaults, then call build. The config takes the builder's values and wraps its two lists
 * read-only. TripDetectionSdkConfigAdapter.read decodes fields by id into a Builder and then
 * builds, while write emits each non-null field with its id and type. equals, hashCode and
 * toString cover the same fifteen fields, so a new field must be added to all of them, to the
 * Builder and reset, and to both adapter methods.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instances are built only through Builder because the constructor is private. A null field here
 * is simply left out by the adapter's write, so null and "not on the wire" mean the same thing to
 * a reader.
 */
public final class TripDetectionSdkConfig implements Struct {
  /** The adapter used to write instances of {@link TripDetectionSdkConfig} over a {@link Protocol}. */
  public static final Adapter<TripDetectionSdkConfig, Builder> ADAPTER = new TripDetectionSdkConfigAdapter();

  /**
   * Boolean flags are boxed so they can hold null. From a fresh Builder every flag starts as
   * FALSE, except beaconTripStartEnabled, which starts as TRUE.
   */
  public final @Nullable Boolean transitClassifierEnabled;

  public final @Nullable Boolean cyclingClassifierEnabled;

  public final @Nullable Boolean driverPassengerDetectionEnabled;

  /**
   * Wire field 3, an i32. The Builder gives it no default, so it stays null unless it is set or
   * read.
   */
  public final @Nullable Integer inDetectionTimeoutSecsIos;

  /**
   * Wire field 4, written as the enum's value code. It is read back only when
   * ActivityType.fromValue recognises that code, and otherwise the builder's Default stays.
   */
  public final @Nullable ActivityType tripStartDetectionModeAndroid;

  /**
   * Wire field 6. It shares its enum type and its Default starting value with field 8 below, but
   * the two are stored and sent independently.
   */
  public final @Nullable TripStartDetectionMode tripStartDetectionModeIos;

  public final @Nullable TripStartDetectionMode tripStartDetectionModeV2Ios;

  /** DVP configuration */
  public final @Nullable DvpConfig dvpConfig;

  /**
   * Wire field 9, a list of i32 codes. It has no builder default, so null means the list was
   * absent, which is kept distinct from an empty list.
   */
  public final @Nullable List<ActivityType> tripStartDetectionModeAndroidV2;

  public final @Nullable Boolean motorcycleFeatureEnabled;
  public final @Nullable Boolean bluetoothTripStartEnabled;
  /**
   * Wire field 12, a list of structs. When read, each element keeps only its detectorId.
   */
  public final @Nullable List<TripStartDetector2> tripStartDetectorsAndroid;
  /**
   * Wire field 13, starting as FALSE in a fresh Builder.
   */
  public final @Nullable Boolean serverSidePublicTransportClassifierEnabled;
  /**
   * Wire field 14. It is the only flag whose builder default is TRUE.
   */
  public final @Nullable Boolean beaconTripStartEnabled;
  /**
   * Wire field 15, a nested struct with no builder default.
   */
  public final @Nullable ActivityTransition activityTransition;

  /**
   * Takes every builder value by reference. Collections.unmodifiableList returns a read-only view,
   * not a copy, so changes made later through a list handed to the builder also show up in this
   * instance.
   */
  private TripDetectionSdkConfig(Builder builder) {
    this.transitClassifierEnabled = builder.transitClassifierEnabled;
    this.cyclingClassifierEnabled = builder.cyclingClassifierEnabled;
    this.driverPassengerDetectionEnabled = builder.driverPassengerDetectionEnabled;
    this.inDetectionTimeoutSecsIos = builder.inDetectionTimeoutSecsIos;
    this.tripStartDetectionModeAndroid = builder.tripStartDetectionModeAndroid;
    this.tripStartDetectionModeIos = builder.tripStartDetectionModeIos;
    this.tripStartDetectionModeV2Ios = builder.tripStartDetectionModeV2Ios;
    this.dvpConfig = builder.dvpConfig;
    // A null list stays null rather than becoming empty, so equals and write still tell an absent
    // list from an empty one.
    this.tripStartDetectionModeAndroidV2 =
        builder.tripStartDetectionModeAndroidV2 == null ? null : Collections.unmodifiableList(builder.tripStartDetectionModeAndroidV2);
    this.motorcycleFeatureEnabled = builder.motorcycleFeatureEnabled;
    this.bluetoothTripStartEnabled = builder.bluetoothTripStartEnabled;
    // Same null-preserving wrap as the activity-type list, applied to the detector list.
    this.tripStartDetectorsAndroid =
        builder.tripStartDetectorsAndroid == null ? null : Collections.unmodifiableList(builder.tripStartDetectorsAndroid);
    this.serverSidePublicTransportClassifierEnabled = builder.serverSidePublicTransportClassifierEnabled;
    this.beaconTripStartEnabled = builder.beaconTripStartEnabled;
    this.activityTransition = builder.activityTransition;
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    // Delegates to the adapter, so the field order and ids used here are the ones in
    // TripDetectionSdkConfigAdapter.write.
    ADAPTER.write(protocol, this);
  }

  /**
   * Compares all fifteen fields with one null-safe rule: the same reference (including both null)
   * matches, otherwise the left side must be non-null and its equals decides. Lists compare
   * element by element in order, so [A, B] and [B, A] differ.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (!(o instanceof TripDetectionSdkConfig)) return false;
    TripDetectionSdkConfig other = (TripDetectionSdkConfig) o;
    // && short-circuits, so the first differing field ends the comparison without touching the
    // rest.
    return (this.transitClassifierEnabled == other.transitClassifierEnabled
            || (this.transitClassifierEnabled != null
                && this.transitClassifierEnabled.equals(other.transitClassifierEnabled)))
        && (this.cyclingClassifierEnabled == other.cyclingClassifierEnabled
            || (this.cyclingClassifierEnabled != null
                && this.cyclingClassifierEnabled.equals(other.cyclingClassifierEnabled)))
        && (this.driverPassengerDetectionEnabled == other.driverPassengerDetectionEnabled
            || (this.driverPassengerDetectionEnabled != null
                && this.driverPassengerDetectionEnabled.equals(other.driverPassengerDetectionEnabled)))
        && (this.inDetectionTimeoutSecsIos == other.inDetectionTimeoutSecsIos
            || (this.inDetectionTimeoutSecsIos != null
                && this.inDetectionTimeoutSecsIos.equals(other.inDetectionTimeoutSecsIos)))
        && (this.tripStartDetectionModeAndroid == other.tripStartDetectionModeAndroid
            || (this.tripStartDetectionModeAndroid != null
                && this.tripStartDetectionModeAndroid.equals(other.tripStartDetectionModeAndroid)))
        && (this.tripStartDetectionModeIos == other.tripStartDetectionModeIos
            || (this.tripStartDetectionModeIos != null
                && this.tripStartDetectionModeIos.equals(other.tripStartDetectionModeIos)))
        && (this.tripStartDetectionModeV2Ios == other.tripStartDetectionModeV2Ios
            || (this.tripStartDetectionModeV2Ios != null
                && this.tripStartDetectionModeV2Ios.equals(other.tripStartDetectionModeV2Ios)))
        && (this.dvpConfig == other.dvpConfig
            || (this.dvpConfig != null
                && this.dvpConfig.equals(other.dvpConfig)))
        && (this.tripStartDetectionModeAndroidV2 == other.tripStartDetectionModeAndroidV2
            || (this.tripStartDetectionModeAndroidV2 != null
                && this.tripStartDetectionModeAndroidV2.equals(other.tripStartDetectionModeAndroidV2)))
        && (this.motorcycleFeatureEnabled == other.motorcycleFeatureEnabled
            || (this.motorcycleFeatureEnabled != null
                && this.motorcycleFeatureEnabled.equals(other.motorcycleFeatureEnabled)))
        && (this.bluetoothTripStartEnabled == other.bluetoothTripStartEnabled
            || (this.bluetoothTripStartEnabled != null
                && this.bluetoothTripStartEnabled.equals(other.bluetoothTripStartEnabled)))
        && (this.tripStartDetectorsAndroid == other.tripStartDetectorsAndroid
                || (this.tripStartDetectorsAndroid != null
                && this.tripStartDetectorsAndroid.equals(other.tripStartDetectorsAndroid)))
        && (this.serverSidePublicTransportClassifierEnabled == other.serverSidePublicTransportClassifierEnabled
                || (this.serverSidePublicTransportClassifierEnabled != null
                        && this.serverSidePublicTransportClassifierEnabled.equals(other.serverSidePublicTransportClassifierEnabled)))
        && (this.beaconTripStartEnabled == other.beaconTripStartEnabled
                || (this.beaconTripStartEnabled != null
                        && this.beaconTripStartEnabled.equals(other.beaconTripStartEnabled)))
        && (this.activityTransition == other.activityTransition
                || (this.activityTransition != null
                        && this.activityTransition.equals(other.activityTransition)));
  }

  /**
   * Consistent with equals: equal fields give equal hashes, and a null field adds 0, matching how
   * equals lets a null match only another null. Each step XORs in one field's hash and then
   * multiplies with silent int overflow, so the order of fields changes the result.
   */
  @Override
  public int hashCode() {
    // Field hashes are combined with FNV constants.
    int hashCode = 16777619;
    // Worked step: Boolean.FALSE hashes to 1237, so a fresh builder's FALSE transit flag XORs 1237
    // into the seed before the first multiply; TRUE would XOR 1231.
    hashCode ^= this.transitClassifierEnabled == null ? 0 : this.transitClassifierEnabled.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.cyclingClassifierEnabled == null ? 0 : this.cyclingClassifierEnabled.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.driverPassengerDetectionEnabled == null ? 0 : this.driverPassengerDetectionEnabled.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.inDetectionTimeoutSecsIos == null ? 0 : this.inDetectionTimeoutSecsIos.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.tripStartDetectionModeAndroid == null ? 0 : this.tripStartDetectionModeAndroid.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.tripStartDetectionModeIos == null ? 0 : this.tripStartDetectionModeIos.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.tripStartDetectionModeV2Ios == null ? 0 : this.tripStartDetectionModeV2Ios.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.dvpConfig == null ? 0 : this.dvpConfig.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.tripStartDetectionModeAndroidV2 == null ? 0 : this.tripStartDetectionModeAndroidV2.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.motorcycleFeatureEnabled == null ? 0 : this.motorcycleFeatureEnabled.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.bluetoothTripStartEnabled == null ? 0 : this.bluetoothTripStartEnabled.hashCode();
    hashCode *= 0x811C9DC5;
    // A list contributes List.hashCode, which depends on element order and on each element's own
    // hashCode.
    hashCode ^= this.tripStartDetectorsAndroid == null ? 0 : this.tripStartDetectorsAndroid.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.serverSidePublicTransportClassifierEnabled == null ? 0 : this.serverSidePublicTransportClassifierEnabled.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.beaconTripStartEnabled == null ? 0 : this.beaconTripStartEnabled.hashCode();
    hashCode *= 0x811C9DC5;
    hashCode ^= this.activityTransition == null ? 0 : this.activityTransition.hashCode();
    hashCode *= 0x811C9DC5;
    return hashCode;
  }

  /**
   * Labels use the wire names from write rather than the Java field names. Null fields print as
   * "null", and lists and nested structs print through their own toString.
   */
  @Override
  public String toString() {
    return "TripDetectionSdkConfig{"
        + "transit_classifier_enabled=" + transitClassifierEnabled + ", "
        + "cycling_classifier_enabled=" + cyclingClassifierEnabled + ", "
        + "driver_passenger_detection_enabled=" + driverPassengerDetectionEnabled + ", "
        + "in_detection_timeout_secs_ios=" + inDetectionTimeoutSecsIos + ", "
        + "trip_start_detection_mode_android=" + tripStartDetectionModeAndroid + ", "
        + "trip_start_detection_mode_ios=" + tripStartDetectionModeIos + ", "
        + "trip_start_detection_mode_v2_ios=" + tripStartDetectionModeV2Ios + ", "
        + "dvp_config=" + dvpConfig + ", "
        + "trip_start_detection_mode_android_v2=" + tripStartDetectionModeAndroidV2 + ", "
        + "motorcycle_feature_enabled=" + motorcycleFeatureEnabled + ", "
        + "bluetooth_trip_start_enabled=" + bluetoothTripStartEnabled  + ", "
        + "trip_start_detectors_android=" + tripStartDetectorsAndroid + ", "
        + "server_side_public_transport_classifier_enabled=" + serverSidePublicTransportClassifierEnabled +
        ", beacon_trip_start_enabled=" + beaconTripStartEnabled + ", " +
        "activity_transition=" + activityTransition +
        "}";
  }

  /**
   * Mutable and reusable. build reads the current values without clearing them, and reset returns
   * the builder to the same state its constructor leaves.
   */
  public static final class Builder implements StructBuilder<TripDetectionSdkConfig> {
    private @Nullable Boolean transitClassifierEnabled;
    private @Nullable Boolean cyclingClassifierEnabled;
    private @Nullable Boolean driverPassengerDetectionEnabled;
    private @Nullable Integer inDetectionTimeoutSecsIos;
    private @Nullable ActivityType tripStartDetectionModeAndroid;
    private @Nullable TripStartDetectionMode tripStartDetectionModeIos;
    private @Nullable TripStartDetectionMode tripStartDetectionModeV2Ios;
    private @Nullable DvpConfig dvpConfig;
    private @Nullable List<ActivityType> tripStartDetectionModeAndroidV2;
    private @Nullable Boolean motorcycleFeatureEnabled;
    private @Nullable Boolean bluetoothTripStartEnabled;
    private @Nullable List<TripStartDetector2> tripStartDetectorsAndroid;
    private @Nullable Boolean serverSidePublicTransportClassifierEnabled;
    private @Nullable Boolean beaconTripStartEnabled;
    private @Nullable ActivityTransition activityTransition;


    /**
     * Fields not assigned here (inDetectionTimeoutSecsIos, dvpConfig, both lists and
     * activityTransition) start as null by Java's default, which matches what reset sets.
     */
    public Builder() {
      transitClassifierEnabled = Boolean.FALSE;
      cyclingClassifierEnabled = Boolean.FALSE;
      driverPassengerDetectionEnabled = Boolean.FALSE;
      tripStartDetectionModeAndroid = ActivityType.Default;
      // The chained assignment gives both iOS modes the same Default constant.
      tripStartDetectionModeV2Ios = tripStartDetectionModeIos = TripStartDetectionMode.Default;
      motorcycleFeatureEnabled = Boolean.FALSE;
      bluetoothTripStartEnabled = Boolean.FALSE;
      serverSidePublicTransportClassifierEnabled = Boolean.FALSE;
      // The beacon flag defaults to TRUE, unlike every other flag.
      beaconTripStartEnabled = Boolean.TRUE;
    }

    /** Sets the value of the {@code transit_classifier_enabled} field. */
    public Builder setTransitClassifierEnabled(@Nullable Boolean transitClassifierEnabled) {
      // Every setter accepts null. A null flag is then omitted by write, and a read into a fresh
      // builder restores the builder default (FALSE, or TRUE for the beacon flag) instead of null,
      // so such a config does not equal itself after a round trip.
      this.transitClassifierEnabled = transitClassifierEnabled;
      return this;
    }

    /** Sets the value of the {@code cycling_classifier_enabled} field. */
    public Builder setCyclingClassifierEnabled(@Nullable Boolean cyclingClassifierEnabled) {
      this.cyclingClassifierEnabled = cyclingClassifierEnabled;
      return this;
    }

    /** Sets the value of the {@code driver_passenger_detection_enabled} field. */
    public Builder setDriverPassengerDetectionEnabled(@Nullable Boolean driverPassengerDetectionEnabled) {
      this.driverPassengerDetectionEnabled = driverPassengerDetectionEnabled;
      return this;
    }

    /** Sets the value of the {@code in_detection_timeout_secs_ios} field. */
    public Builder setInDetectionTimeoutSecsIos(@Nullable Integer inDetectionTimeoutSecsIos) {
      this.inDetectionTimeoutSecsIos = inDetectionTimeoutSecsIos;
      return this;
    }

    /** Sets the value of the {@code trip_start_detection_mode_android} field. */
    public Builder setTripStartDetectionModeAndroid(@Nullable ActivityType tripStartDetectionModeAndroid) {
      this.tripStartDetectionModeAndroid = tripStartDetectionModeAndroid;
      return this;
    }

    /** Sets the value of the {@code trip_start_detection_mode_ios} field. */
    public Builder setTripStartDetectionModeIos(@Nullable TripStartDetectionMode tripStartDetectionModeIos) {
      this.tripStartDetectionModeIos = tripStartDetectionModeIos;
      return this;
    }

    /** Sets the value of the {@code trip_start_detection_mode_v2_ios} field. */
    public Builder setTripStartDetectionModeV2Ios(@Nullable TripStartDetectionMode tripStartDetectionModeV2Ios) {
      this.tripStartDetectionModeV2Ios = tripStartDetectionModeV2Ios;
      return this;
    }

    /** Sets the value of the {@code dvp_config} field. */
    public Builder setDvpConfig(@Nullable DvpConfig dvpConfig) {
      this.dvpConfig = dvpConfig;
      return this;
    }

    /** Sets the value of the {@code trip_start_detection_mode_android_v2} field. */
    public Builder setTripStartDetectionModeAndroidV2(@Nullable List<ActivityType> tripStartDetectionModeAndroidV2) {
      // Keeps the caller's list reference. build only wraps it, so later changes through that
      // reference reach the built config.
      this.tripStartDetectionModeAndroidV2 = tripStartDetectionModeAndroidV2;
      return this;
    }

    /** Sets the value of the {@code motorcycle_feature_enabled} field. */
    public Builder setMotorcycleFeatureEnabled(@Nullable Boolean motorcycleFeatureEnabled) {
      this.motorcycleFeatureEnabled = motorcycleFeatureEnabled;
      return this;
    }

    /** Sets the value of the {@code bluetooth_trip_start_enabled} field. */
    public Builder setBluetoothTripStartEnabled(@Nullable Boolean bluetoothTripStartEnabled) {
      this.bluetoothTripStartEnabled = bluetoothTripStartEnabled;
      return this;
    }

    /** Sets the value of the {@code trip_start_detectors_android} field. */
    public Builder setTripStartDetectorsAndroid(@Nullable List<TripStartDetector2> tripStartDetectorsAndroid) {
      // Same reference-keeping as the activity-type list. The elements must be non-null for write,
      // which passes each one to the detector adapter.
      this.tripStartDetectorsAndroid = tripStartDetectorsAndroid;
      return this;
    }

    /** Sets the value of the {@code server_side_public_transport_classifier_enabled} field. */
    public Builder setServerSidePublicTransportClassifierEnabled(@Nullable Boolean serverSidePublicTransportClassifierEnabled) {
      this.serverSidePublicTransportClassifierEnabled = serverSidePublicTransportClassifierEnabled;
      return this;
    }

    /** Sets the value of the {@code beacon_trip_start_enabled} field. */
    public Builder setBeaconTripStartEnabled(@Nullable Boolean beaconTripStartEnabled) {
      this.beaconTripStartEnabled = beaconTripStartEnabled;
      return this;
    }

    /** Sets the value of the {@code activity_transition} field. */
    public Builder setActivityTransition(@Nullable ActivityTransition activityTransition) {
      this.activityTransition = activityTransition;
      return this;
    }

    /**
     * Restores exactly the constructor's state, including nulling the five fields the constructor
     * leaves to Java's default. A default added to the constructor needs the matching line here,
     * or a reset builder would differ from a new one.
     */
    @Override
    public void reset() {
      this.transitClassifierEnabled = Boolean.FALSE;
      this.cyclingClassifierEnabled = Boolean.FALSE;
      this.driverPassengerDetectionEnabled = Boolean.FALSE;
      this.inDetectionTimeoutSecsIos = null;
      this.tripStartDetectionModeAndroid = ActivityType.Default;
      tripStartDetectionModeIos = tripStartDetectionModeV2Ios = TripStartDetectionMode.Default;
      this.dvpConfig = null;
      this.tripStartDetectionModeAndroidV2 = null;
      this.motorcycleFeatureEnabled = Boolean.FALSE;
      this.bluetoothTripStartEnabled = Boolean.FALSE;
      this.tripStartDetectorsAndroid = null;
      this.serverSidePublicTransportClassifierEnabled = Boolean.FALSE;
      this.beaconTripStartEnabled = Boolean.TRUE;
      this.activityTransition = null;
    }

    /**
     * Neither resets nor copies, so two build calls without changes give equal instances that
     * share the same list objects.
     */
    @Override
    public TripDetectionSdkConfig build() {
      return new TripDetectionSdkConfig(this);
    }
  }

  /**
   * Holds no state. The private constructor means instances come from inside this class, such as
   * the static ADAPTER.
   */
  public static final class TripDetectionSdkConfigAdapter implements Adapter<TripDetectionSdkConfig, Builder> {
    private TripDetectionSdkConfigAdapter() {}

    /**
     * Reads fields in any order until a STOP field, dispatching on field id and checking the wire
     * type. An unknown id or a mismatched type is skipped, leaving the builder's current value.
     * Values already in the passed builder act as defaults for absent fields, and a field sent
     * twice keeps the last value read.
     */
    @Override
    public TripDetectionSdkConfig read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        // Cases are keyed by field id, not declaration order, so 5 sits between 2 and 3. The order
        // of the cases has no effect on the result.
        switch (field.fieldId) {
          case 1: {
            // Example: a transit flag sent as I32 instead of BOOL is skipped whole, so a fresh
            // builder keeps FALSE.
            if (field.typeId == TType.BOOL) {
              Boolean item0 = protocol.readBool();
              builder.setTransitClassifierEnabled(item0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.BOOL) {
              Boolean item0 = protocol.readBool();
              builder.setCyclingClassifierEnabled(item0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 5: {
            if (field.typeId == TType.BOOL) {
              Boolean item0 = protocol.readBool();
              builder.setDriverPassengerDetectionEnabled(item0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.I32) {
              Integer item0 = protocol.readI32();
              builder.setInDetectionTimeoutSecsIos(item0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 4: {
            if (field.typeId == TType.I32) {
              // When fromValue yields null for an unknown code, the setter is not called, so the
              // value already in the builder stays (ActivityType.Default for a fresh one), never
              // null.
              ActivityType item0 = ActivityType.fromValue(protocol.readI32());
              if (item0 != null) {
                builder.setTripStartDetectionModeAndroid(item0);
              }
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 6: {
            if (field.typeId == TType.I32) {
              TripStartDetectionMode item0 = TripStartDetectionMode.fromValue(protocol.readI32());
              if (item0 != null) {
                builder.setTripStartDetectionModeIos(item0);
              }
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 8: {
            if (field.typeId == TType.I32) {
              TripStartDetectionMode item0 = TripStartDetectionMode.fromValue(protocol.readI32());
              if (item0 != null) {
                builder.setTripStartDetectionModeV2Ios(item0);
              }
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 7: {
            if (field.typeId == TType.STRUCT) {
              // Decodes the nested struct with a fresh DvpConfig builder through its own adapter,
              // which consumes that struct's fields up to its STOP before this loop continues.
              DvpConfig item0 = DvpConfig.ADAPTER.read(protocol, new DvpConfig.Builder());
              builder.setDvpConfig(item0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 9: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              // The declared size sets the capacity and the loop bound, and exactly that many i32
              // values are consumed even when some are dropped. Example: three codes with one
              // unknown yield a two-element list.
              List<ActivityType> item0 = new ArrayList<>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                // As with the single-enum fields, an unrecognised code is dropped, so the list
                // holds only known values.
                ActivityType item1 = ActivityType.fromValue(protocol.readI32());
                if (item1 != null) {
                  item0.add(item1);
                }
              }
              // Must come after all elements have been consumed so the protocol is positioned at
              // the end of the list.
              protocol.readListEnd();
              builder.setTripStartDetectionModeAndroidV2(item0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 10: {
            if (field.typeId == TType.BOOL) {
              Boolean item0 = protocol.readBool();
              builder.setMotorcycleFeatureEnabled(item0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 11: {
            if (field.typeId == TType.BOOL) {
              Boolean item0 = protocol.readBool();
              builder.setBluetoothTripStartEnabled(item0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 12: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<TripStartDetector2> item0 = new ArrayList<>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                // item1 is assigned from builder1.build() before it is added, so this path adds no
                // null element.
                TripStartDetector2 item1 = null;
                {
                  // Each detector struct is read inline.
                  TripStartDetector2.TripStartDetectorBuilder builder1 = new TripStartDetector2.TripStartDetectorBuilder();
                  protocol.readStructBegin();
                  while (true) {
                    FieldMetadata field1 = protocol.readFieldBegin();
                    if (field1.typeId == TType.STOP) {
                      break;
                    }
                    // Only id 1 sent as STRING is kept as detectorId. Any other id or type is
                    // skipped, so extra detector fields on the wire are dropped here.
                    switch (field1.fieldId) {
                      case 1: {
                        if (field1.typeId == TType.STRING) {
                          String detectorId = protocol.readString();
                          builder1.setDetectorId(detectorId);
                        } else {
                          ProtocolUtil.skip(protocol, field1.typeId);
                        }
                        break;
                      }
                      default: {
                        ProtocolUtil.skip(protocol, field1.typeId);
                        break;
                      }
                    }
                    // Called after every field, including skipped ones, so the protocol is ready
                    // for the next field header.
                    protocol.readFieldEnd();
                  }
                  protocol.readStructEnd();
                  // Builds one detector per list element from a fresh builder, so values never
                  // carry over between elements.
                  item1 = builder1.build();
                }
                item0.add(item1);
              }
              protocol.readListEnd();
              builder.setTripStartDetectorsAndroid(item0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 13: {
            if (field.typeId == TType.BOOL) {
              // Written by TripDetectionSdkConfigAdapter.write as field 13.
              Boolean serverSpecificClassifierEnabled = protocol.readBool();
              builder.setServerSidePublicTransportClassifierEnabled(serverSpecificClassifierEnabled);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 14: {
            if (field.typeId == TType.BOOL) {
              Boolean beaconEnabled = protocol.readBool();
              builder.setBeaconTripStartEnabled(beaconEnabled);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 15: {
            if (field.typeId == TType.STRUCT) {
              // Same pattern as dvp_config: a fresh nested builder decoded by that type's own
              // adapter.
              ActivityTransition item0 =
                  ActivityTransition.ADAPTER.read(
                      protocol, new ActivityTransition.Builder());
              builder.setActivityTransition(item0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          // Ids outside the handled set are skipped by their wire type, so unknown fields are
          // consumed without ending the read.
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Building here applies the read-only wrap to any lists decoded above.
      return builder.build();
    }

    /**
     * Starts from a fresh Builder, so absent fields take its defaults: FALSE flags, a TRUE beacon
     * flag, Default modes, and null for the rest.
     */
    @Override
    public TripDetectionSdkConfig read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    /**
     * Emits only non-null fields, each with its wire name, id and type. The emit order (1, 2, 5,
     * 3, 4, 6, 8, 7, 9 through 15) does not follow ids, which read tolerates because it dispatches
     * by id.
     */
    @Override
    public void write(Protocol protocol, TripDetectionSdkConfig struct) throws IOException {
      protocol.writeStructBegin("TripDetectionSdkConfig");
      if (struct.transitClassifierEnabled != null) {
        protocol.writeFieldBegin("transit_classifier_enabled", 1, TType.BOOL);
        protocol.writeBool(struct.transitClassifierEnabled);
        protocol.writeFieldEnd();
      }
      if (struct.cyclingClassifierEnabled != null) {
        protocol.writeFieldBegin("cycling_classifier_enabled", 2, TType.BOOL);
        protocol.writeBool(struct.cyclingClassifierEnabled);
        protocol.writeFieldEnd();
      }
      if (struct.driverPassengerDetectionEnabled != null) {
        protocol.writeFieldBegin("driver_passenger_detection_enabled", 5, TType.BOOL);
        protocol.writeBool(struct.driverPassengerDetectionEnabled);
        protocol.writeFieldEnd();
      }
      if (struct.inDetectionTimeoutSecsIos != null) {
        protocol.writeFieldBegin("in_detection_timeout_secs_ios", 3, TType.I32);
        protocol.writeI32(struct.inDetectionTimeoutSecsIos);
        protocol.writeFieldEnd();
      }
      if (struct.tripStartDetectionModeAndroid != null) {
        protocol.writeFieldBegin("trip_start_detection_mode_android", 4, TType.I32);
        // Enums go on the wire as their value code, and read maps the code back through fromValue.
        protocol.writeI32(struct.tripStartDetectionModeAndroid.value);
        protocol.writeFieldEnd();
      }
      if (struct.tripStartDetectionModeIos != null) {
        protocol.writeFieldBegin("trip_start_detection_mode_ios", 6, TType.I32);
        protocol.writeI32(struct.tripStartDetectionModeIos.value);
        protocol.writeFieldEnd();
      }
      if (struct.tripStartDetectionModeV2Ios != null) {
        protocol.writeFieldBegin("trip_start_detection_mode_v2_ios", 8, TType.I32);
        protocol.writeI32(struct.tripStartDetectionModeV2Ios.value);
        protocol.writeFieldEnd();
      }
      if (struct.dvpConfig != null) {
        protocol.writeFieldBegin("dvp_config", 7, TType.STRUCT);
        DvpConfig.ADAPTER.write(protocol, struct.dvpConfig);
        protocol.writeFieldEnd();
      }
      if (struct.tripStartDetectionModeAndroidV2 != null) {
        protocol.writeFieldBegin("trip_start_detection_mode_android_v2", 9, TType.LIST);
        // The list header records element type I32 and the count, which read uses as its loop
        // bound.
        protocol.writeListBegin(TType.I32, struct.tripStartDetectionModeAndroidV2.size());
        // Each element is dereferenced for its code, so the list must not contain null.
        for (ActivityType item0 : struct.tripStartDetectionModeAndroidV2) {
          protocol.writeI32(item0.value);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      if (struct.motorcycleFeatureEnabled != null) {
        protocol.writeFieldBegin("motorcycle_feature_enabled", 10, TType.BOOL);
        protocol.writeBool(struct.motorcycleFeatureEnabled);
        protocol.writeFieldEnd();
      }
      if (struct.bluetoothTripStartEnabled != null) {
        protocol.writeFieldBegin("bluetooth_trip_start_enabled", 11, TType.BOOL);
        protocol.writeBool(struct.bluetoothTripStartEnabled);
        protocol.writeFieldEnd();
      }
      if (struct.tripStartDetectorsAndroid != null) {
        protocol.writeFieldBegin("trip_start_detectors_android", 12, TType.LIST);
        protocol.writeListBegin(TType.STRUCT, struct.tripStartDetectorsAndroid.size());
        for (TripStartDetector2 item0 : struct.tripStartDetectorsAndroid) {
          // Each detector is written by its own adapter, while read decodes detectors inline and
          // keeps only field 1.
          TripStartDetector2.ADAPTER.write(protocol, item0);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      if (struct.serverSidePublicTransportClassifierEnabled != null) {
        protocol.writeFieldBegin("server_side_public_transport_classifier_enabled", 13, TType.BOOL);
        protocol.writeBool(struct.serverSidePublicTransportClassifierEnabled);
        protocol.writeFieldEnd();
      }
      if (struct.beaconTripStartEnabled != null) {
        protocol.writeFieldBegin("beacon_trip_start_enabled", 14, TType.BOOL);
        protocol.writeBool(struct.beaconTripStartEnabled);
        protocol.writeFieldEnd();
      }
      if (struct.activityTransition != null) {
        protocol.writeFieldBegin("activity_transition", 15, TType.STRUCT);
        ActivityTransition.ADAPTER.write(protocol, struct.activityTransition);
        protocol.writeFieldEnd();
      }
      // The STOP marker ends this struct. read's loop breaks on it, and a nested read stops there
      // before the enclosing struct's next field.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }
}
