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
import java.util.Objects;

/**
 * The SDK configuration the SDK's server sends after authentication; stored as Thrift binary and read back by GallevoCore. Every field is optional.
 */
public final class SdkConfig implements Struct {
  /**
   * The one adapter instance. write(Protocol) delegates to it.
   */
  public static final Adapter<SdkConfig, Builder> ADAPTER = new SdkConfigAdapter();

  @Nullable
  public final Integer version;

  @Nullable
  public final String configId;

  @Nullable
  public final String sdkKey;

  @Nullable
  public final MiscSdkConfig miscSdkConfig;

  @Nullable
  public final HeartbeatConfig heartbeatConfig;

  @Nullable
  public final SdkLogConfig sdkLogConfig;

  @Nullable
  public final ActivityConfig activityConfig;

  @Nullable
  public final EventDetectionSdkConfig eventDetectionConfig;

  @Nullable
  public final UploadSdkConfig uploadSdkConfig;

  @Nullable
  public final DatastoreConfig datastoreConfig;

  @Nullable
  public final TripDetectionSdkConfig tripDetectionSdkConfig;

  @Nullable
  public final String beaconUuid;

  /**
   * Fields are copied as given, with no validation, and every one may be null.
   */
  private SdkConfig(Builder builder) {
    this.version = builder.version;
    this.configId = builder.configId;
    this.sdkKey = builder.sdkKey;
    this.miscSdkConfig = builder.miscSdkConfig;
    this.heartbeatConfig = builder.heartbeatConfig;
    this.sdkLogConfig = builder.sdkLogConfig;
    this.activityConfig = builder.activityConfig;
    this.eventDetectionConfig = builder.eventDetectionConfig;
    this.uploadSdkConfig = builder.uploadSdkConfig;
    this.datastoreConfig = builder.datastoreConfig;
    this.tripDetectionSdkConfig = builder.tripDetectionSdkConfig;
    this.beaconUuid = builder.beaconUuid;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof SdkConfig)) return false;
    SdkConfig that = (SdkConfig) other;
    // Nested configs are compared through their own equals, so two configs are equal only if every
    // nested struct is.
    return Objects.equals(this.version, that.version)
        && Objects.equals(this.configId, that.configId)
        && Objects.equals(this.sdkKey, that.sdkKey)
        && Objects.equals(this.miscSdkConfig, that.miscSdkConfig)
        && Objects.equals(this.heartbeatConfig, that.heartbeatConfig)
        && Objects.equals(this.sdkLogConfig, that.sdkLogConfig)
        && Objects.equals(this.activityConfig, that.activityConfig)
        && Objects.equals(this.eventDetectionConfig, that.eventDetectionConfig)
        && Objects.equals(this.uploadSdkConfig, that.uploadSdkConfig)
        && Objects.equals(this.datastoreConfig, that.datastoreConfig)
        && Objects.equals(this.tripDetectionSdkConfig, that.tripDetectionSdkConfig)
        && Objects.equals(this.beaconUuid, that.beaconUuid);
  }

  @Override
  public int hashCode() {
    // Objects.hash is order-sensitive, so swapping two arguments changes the hash even for equal
    // data. A new field must be added here and in equals.
    return Objects.hash(version, configId, sdkKey, miscSdkConfig, heartbeatConfig, sdkLogConfig, activityConfig, eventDetectionConfig, uploadSdkConfig, datastoreConfig, tripDetectionSdkConfig, beaconUuid);
  }

  @Override
  public String toString() {
    return "SdkConfig{"
        + "version=" + this.version
        + ", configId=" + this.configId
        + ", sdkKey=" + this.sdkKey
        + ", miscSdkConfig=" + this.miscSdkConfig
        + ", heartbeatConfig=" + this.heartbeatConfig
        + ", sdkLogConfig=" + this.sdkLogConfig
        + ", activityConfig=" + this.activityConfig
        + ", eventDetectionConfig=" + this.eventDetectionConfig
        + ", uploadSdkConfig=" + this.uploadSdkConfig
        + ", datastoreConfig=" + this.datastoreConfig
        + ", tripDetectionSdkConfig=" + this.tripDetectionSdkConfig
        + ", beaconUuid=" + this.beaconUuid
        + "}";
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * Unlike TripDetectionSdkConfig.Builder, this builder has no defaults. Every field starts null,
   * and reset() returns all of them to null.
   */
  public static final class Builder implements StructBuilder<SdkConfig> {
    private Integer version;
    private String configId;
    private String sdkKey;
    private MiscSdkConfig miscSdkConfig;
    private HeartbeatConfig heartbeatConfig;
    private SdkLogConfig sdkLogConfig;
    private ActivityConfig activityConfig;
    private EventDetectionSdkConfig eventDetectionConfig;
    private UploadSdkConfig uploadSdkConfig;
    private DatastoreConfig datastoreConfig;
    private TripDetectionSdkConfig tripDetectionSdkConfig;
    private String beaconUuid;

    public Builder() {
    }

    public Builder setVersion(@Nullable Integer version) {
      this.version = version;
      return this;
    }

    public Builder setConfigId(@Nullable String configId) {
      this.configId = configId;
      return this;
    }

    public Builder setSdkKey(@Nullable String sdkKey) {
      this.sdkKey = sdkKey;
      return this;
    }

    public Builder setMiscSdkConfig(@Nullable MiscSdkConfig miscSdkConfig) {
      this.miscSdkConfig = miscSdkConfig;
      return this;
    }

    public Builder setHeartbeatConfig(@Nullable HeartbeatConfig heartbeatConfig) {
      this.heartbeatConfig = heartbeatConfig;
      return this;
    }

    public Builder setSdkLogConfig(@Nullable SdkLogConfig sdkLogConfig) {
      this.sdkLogConfig = sdkLogConfig;
      return this;
    }

    public Builder setActivityConfig(@Nullable ActivityConfig activityConfig) {
      this.activityConfig = activityConfig;
      return this;
    }

    public Builder setEventDetectionConfig(@Nullable EventDetectionSdkConfig eventDetectionConfig) {
      this.eventDetectionConfig = eventDetectionConfig;
      return this;
    }

    public Builder setUploadSdkConfig(@Nullable UploadSdkConfig uploadSdkConfig) {
      this.uploadSdkConfig = uploadSdkConfig;
      return this;
    }

    public Builder setDatastoreConfig(@Nullable DatastoreConfig datastoreConfig) {
      this.datastoreConfig = datastoreConfig;
      return this;
    }

    public Builder setTripDetectionSdkConfig(@Nullable TripDetectionSdkConfig tripDetectionSdkConfig) {
      this.tripDetectionSdkConfig = tripDetectionSdkConfig;
      return this;
    }

    public Builder setBeaconUuid(@Nullable String beaconUuid) {
      this.beaconUuid = beaconUuid;
      return this;
    }

    @Override
    public SdkConfig build() {
      return new SdkConfig(this);
    }

    @Override
    public void reset() {
      this.version = null;
      this.configId = null;
      this.sdkKey = null;
      this.miscSdkConfig = null;
      this.heartbeatConfig = null;
      this.sdkLogConfig = null;
      this.activityConfig = null;
      this.eventDetectionConfig = null;
      this.uploadSdkConfig = null;
      this.datastoreConfig = null;
      this.tripDetectionSdkConfig = null;
      this.beaconUuid = null;
    }
  }

  private static final class SdkConfigAdapter implements Adapter<SdkConfig, Builder> {
    @Override
    public SdkConfig read(Protocol protocol) throws IOException {
      // With a new Builder, any field absent from the input stays null in the result.
      return read(protocol, new Builder());
    }

    @Override
    public SdkConfig read(Protocol protocol, Builder builder) throws IOException {
      // The builder passed in is mutated. Values it already holds survive for fields the input
      // lacks.
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // STOP carries no field id, so it is checked by type before the switch.
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1: {
            // A known id with a different wire type is skipped, and the builder's value is left
            // unchanged.
            if (field.typeId == TType.I32) {
              builder.setVersion(protocol.readI32());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRING) {
              builder.setConfigId(protocol.readString());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRING) {
              builder.setSdkKey(protocol.readString());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 4: {
            if (field.typeId == TType.STRUCT) {
              // Nested structs are read through their own adapters' read(Protocol), so their
              // defaults come from their own new builders.
              builder.setMiscSdkConfig(MiscSdkConfig.ADAPTER.read(protocol));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 5: {
            if (field.typeId == TType.STRUCT) {
              builder.setHeartbeatConfig(HeartbeatConfig.ADAPTER.read(protocol));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 6: {
            if (field.typeId == TType.STRUCT) {
              builder.setSdkLogConfig(SdkLogConfig.ADAPTER.read(protocol));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 7: {
            if (field.typeId == TType.STRUCT) {
              builder.setActivityConfig(ActivityConfig.ADAPTER.read(protocol));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 8: {
            if (field.typeId == TType.STRUCT) {
              builder.setEventDetectionConfig(EventDetectionSdkConfig.ADAPTER.read(protocol));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 9: {
            if (field.typeId == TType.STRUCT) {
              builder.setUploadSdkConfig(UploadSdkConfig.ADAPTER.read(protocol));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 10: {
            if (field.typeId == TType.STRUCT) {
              builder.setDatastoreConfig(DatastoreConfig.ADAPTER.read(protocol));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 11: {
            if (field.typeId == TType.STRUCT) {
              // Read through read(Protocol), so fields missing from the nested input get the
              // TripDetectionSdkConfig.Builder defaults, for example beaconTripStartEnabled TRUE.
              builder.setTripDetectionSdkConfig(TripDetectionSdkConfig.ADAPTER.read(protocol));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 12: {
            if (field.typeId == TType.STRING) {
              builder.setBeaconUuid(protocol.readString());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          // Unknown ids are skipped, so input that carries newer fields still parses.
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        // Called after every field, skipped and unknown ones included, to keep the protocol state
        // balanced.
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // An id that appears twice keeps its last value, since each case calls the setter again.
      return builder.build();
    }

    @Override
    public void write(Protocol protocol, SdkConfig struct) throws IOException {
      // Fields are written in id order 1 to 12, each only when non-null. A null field reads back
      // as null, so a round trip keeps nulls. This differs from TripDetectionSdkConfig, where
      // absent fields take the builder defaults.
      protocol.writeStructBegin("SdkConfig");
      if (struct.version != null) {
        protocol.writeFieldBegin("version", 1, TType.I32);
        // writeI32 takes a primitive, so the null check above is what keeps the unboxing from
        // throwing.
        protocol.writeI32(struct.version);
        protocol.writeFieldEnd();
      }
      if (struct.configId != null) {
        protocol.writeFieldBegin("configId", 2, TType.STRING);
        protocol.writeString(struct.configId);
        protocol.writeFieldEnd();
      }
      if (struct.sdkKey != null) {
        protocol.writeFieldBegin("sdkKey", 3, TType.STRING);
        protocol.writeString(struct.sdkKey);
        protocol.writeFieldEnd();
      }
      if (struct.miscSdkConfig != null) {
        protocol.writeFieldBegin("miscSdkConfig", 4, TType.STRUCT);
        MiscSdkConfig.ADAPTER.write(protocol, struct.miscSdkConfig);
        protocol.writeFieldEnd();
      }
      if (struct.heartbeatConfig != null) {
        protocol.writeFieldBegin("heartbeatConfig", 5, TType.STRUCT);
        HeartbeatConfig.ADAPTER.write(protocol, struct.heartbeatConfig);
        protocol.writeFieldEnd();
      }
      if (struct.sdkLogConfig != null) {
        protocol.writeFieldBegin("sdkLogConfig", 6, TType.STRUCT);
        SdkLogConfig.ADAPTER.write(protocol, struct.sdkLogConfig);
        protocol.writeFieldEnd();
      }
      if (struct.activityConfig != null) {
        protocol.writeFieldBegin("activityConfig", 7, TType.STRUCT);
        ActivityConfig.ADAPTER.write(protocol, struct.activityConfig);
        protocol.writeFieldEnd();
      }
      if (struct.eventDetectionConfig != null) {
        protocol.writeFieldBegin("eventDetectionConfig", 8, TType.STRUCT);
        EventDetectionSdkConfig.ADAPTER.write(protocol, struct.eventDetectionConfig);
        protocol.writeFieldEnd();
      }
      if (struct.uploadSdkConfig != null) {
        protocol.writeFieldBegin("uploadSdkConfig", 9, TType.STRUCT);
        UploadSdkConfig.ADAPTER.write(protocol, struct.uploadSdkConfig);
        protocol.writeFieldEnd();
      }
      if (struct.datastoreConfig != null) {
        protocol.writeFieldBegin("datastoreConfig", 10, TType.STRUCT);
        DatastoreConfig.ADAPTER.write(protocol, struct.datastoreConfig);
        protocol.writeFieldEnd();
      }
      if (struct.tripDetectionSdkConfig != null) {
        protocol.writeFieldBegin("tripDetectionSdkConfig", 11, TType.STRUCT);
        // The nested config writes its own fields and its own STOP through its adapter.
        TripDetectionSdkConfig.ADAPTER.write(protocol, struct.tripDetectionSdkConfig);
        protocol.writeFieldEnd();
      }
      if (struct.beaconUuid != null) {
        protocol.writeFieldBegin("beaconUuid", 12, TType.STRING);
        protocol.writeString(struct.beaconUuid);
        protocol.writeFieldEnd();
      }
      // STOP ends the reader's field loop. Without it, a reader would run on into the bytes that
      // follow.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }
}
