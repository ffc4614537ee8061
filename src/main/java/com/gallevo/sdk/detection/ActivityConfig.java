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
 * Activity recognition settings of the SDK configuration: which trip start sources run and which detectors they use.
 */
public final class ActivityConfig implements Struct {
  public static final Adapter<ActivityConfig, Builder> ADAPTER = new ActivityConfigAdapter();

  @Nullable
  public final Boolean enabled;

  @Nullable
  public final List<ActivityType> activityTypes;

  @Nullable
  public final ActivityTransition activityTransition;

  @Nullable
  public final List<ActivityDetectorConfig> detectors;

  /**
   * Lists are wrapped, not copied. Each field is a read-only view of the list the builder held.
   */
  private ActivityConfig(Builder builder) {
    this.enabled = builder.enabled;
    this.activityTypes = builder.activityTypes == null ? null : Collections.unmodifiableList(builder.activityTypes);
    this.activityTransition = builder.activityTransition;
    this.detectors = builder.detectors == null ? null : Collections.unmodifiableList(builder.detectors);
  }

  @Override
  public boolean equals(Object other) {
    // Objects.equals counts null equal only to null, so an unset list and an empty list differ.
    if (this == other) return true;
    if (!(other instanceof ActivityConfig)) return false;
    ActivityConfig that = (ActivityConfig) other;
    return Objects.equals(this.enabled, that.enabled)
        && Objects.equals(this.activityTypes, that.activityTypes)
        && Objects.equals(this.activityTransition, that.activityTransition)
        && Objects.equals(this.detectors, that.detectors);
  }

  @Override
  public int hashCode() {
    return Objects.hash(enabled, activityTypes, activityTransition, detectors);
  }

  @Override
  public String toString() {
    return "ActivityConfig{"
        + "enabled=" + this.enabled
        + ", activityTypes=" + this.activityTypes
        + ", activityTransition=" + this.activityTransition
        + ", detectors=" + this.detectors
        + "}";
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * reset() returns every field to null. Unlike ActivityTransition, this builder has no defaults.
   */
  public static final class Builder implements StructBuilder<ActivityConfig> {
    private Boolean enabled;
    private List<ActivityType> activityTypes;
    private ActivityTransition activityTransition;
    private List<ActivityDetectorConfig> detectors;

    public Builder() {
    }

    public Builder setEnabled(@Nullable Boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public Builder setActivityTypes(@Nullable List<ActivityType> activityTypes) {
      this.activityTypes = activityTypes;
      return this;
    }

    public Builder setActivityTransition(@Nullable ActivityTransition activityTransition) {
      this.activityTransition = activityTransition;
      return this;
    }

    public Builder setDetectors(@Nullable List<ActivityDetectorConfig> detectors) {
      this.detectors = detectors;
      return this;
    }

    @Override
    public ActivityConfig build() {
      return new ActivityConfig(this);
    }

    @Override
    public void reset() {
      this.enabled = null;
      this.activityTypes = null;
      this.activityTransition = null;
      this.detectors = null;
    }
  }

  private static final class ActivityConfigAdapter implements Adapter<ActivityConfig, Builder> {
    @Override
    public ActivityConfig read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    @Override
    public ActivityConfig read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        // Field ids 1 to 4 must match those in write(). A field with the wrong wire type is
        // skipped and leaves the builder unchanged.
        switch (field.fieldId) {
          case 1: {
            if (field.typeId == TType.BOOL) {
              builder.setEnabled(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.LIST) {
              ListMetadata list = protocol.readListBegin();
              List<ActivityType> values = new ArrayList<>(list.size);
              for (int i = 0; i < list.size; i++) {
                // Values that fromValue does not recognise come back null and are dropped, so the
                // list can be shorter than list.size.
                ActivityType item = ActivityType.fromValue(protocol.readI32());
                if (item != null) {
                  values.add(item);
                }
              }
              protocol.readListEnd();
              builder.setActivityTypes(values);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRUCT) {
              builder.setActivityTransition(ActivityTransition.ADAPTER.read(protocol));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 4: {
            if (field.typeId == TType.LIST) {
              ListMetadata list = protocol.readListBegin();
              List<ActivityDetectorConfig> values = new ArrayList<>(list.size);
              for (int i = 0; i < list.size; i++) {
                values.add(ActivityDetectorConfig.ADAPTER.read(protocol));
              }
              protocol.readListEnd();
              builder.setDetectors(values);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          // Unknown ids are skipped, so data from newer writers still parses.
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    @Override
    public void write(Protocol protocol, ActivityConfig struct) throws IOException {
      protocol.writeStructBegin("ActivityConfig");
      // Null fields are not written, so a reader leaves them null. An enabled of null and one of
      // false stay distinct.
      if (struct.enabled != null) {
        protocol.writeFieldBegin("enabled", 1, TType.BOOL);
        protocol.writeBool(struct.enabled);
        protocol.writeFieldEnd();
      }
      if (struct.activityTypes != null) {
        protocol.writeFieldBegin("activityTypes", 2, TType.LIST);
        // Every element must be non-null, because a null entry throws NullPointerException at
        // item.value.
        protocol.writeListBegin(TType.I32, struct.activityTypes.size());
        for (ActivityType item : struct.activityTypes) {
          protocol.writeI32(item.value);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      if (struct.activityTransition != null) {
        protocol.writeFieldBegin("activityTransition", 3, TType.STRUCT);
        ActivityTransition.ADAPTER.write(protocol, struct.activityTransition);
        protocol.writeFieldEnd();
      }
      if (struct.detectors != null) {
        protocol.writeFieldBegin("detectors", 4, TType.LIST);
        protocol.writeListBegin(TType.STRUCT, struct.detectors.size());
        // A null detector throws NullPointerException, since the nested write reads its
        // detectorId.
        for (ActivityDetectorConfig item : struct.detectors) {
          ActivityDetectorConfig.ADAPTER.write(protocol, item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      // The STOP field ends the struct, and read() loops until it sees it.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }
}
