/*
 * Holds three optional activity-transition settings and serializes them through the Thrifty
 * protocol API. Instances are immutable and are made only through Builder, which starts from 31,
 * 4.0 and 3. The nested adapter reads fields by id into a Builder and writes each non-null field
 * with its id and wire type, so read and write must agree on ids 1 to 3 and their types. equals,
 * hashCode and toString all cover the same three fields.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

public final class ActivityTransition implements Struct {
  /**
   * The SDK should listen to ActivityTransitions systemwide when the API version is at least
   * this value. Default: 31
   */
  @Nullable
  public final Integer enabledSinceOsApi;

  /**
   * The speed threshold to exit IN_DRIVE state.
   * Default: 4
   */
  @Nullable
  public final Double inDriveSpeedThresholdMps;

  /**
   * The no of times continuously the in vehicle state needs to be received by ActivityTransition
   * engine to exit IN_DRIVE state.
   * Default: 3
   */
  @Nullable
  public final Integer inDriveSpeedThresholdCount;

  /**
   * The adapter's constructor is private, so outside callers encode and decode through this one
   * instance.
   */
  public static final Adapter<ActivityTransition, Builder> ADAPTER = new ActivityTransitionAdapter();

  /**
   * Copies the builder's current values, so later setter calls on the builder leave this instance
   * unchanged; any value may be null if a setter was given null.
   */
  private ActivityTransition(Builder builder) {
    this.enabledSinceOsApi = builder.enabledSinceOsApi;
    this.inDriveSpeedThresholdMps = builder.inDriveSpeedThresholdMps;
    this.inDriveSpeedThresholdCount = builder.inDriveSpeedThresholdCount;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (!(o instanceof ActivityTransition)) return false;
    ActivityTransition other = (ActivityTransition) o;
    // Each field matches when both references are identical (which covers both null) or when this
    // side is non-null and equals the other; Double.equals compares bit patterns, so NaN equals
    // NaN and 0.0 differs from -0.0.
    return (this.enabledSinceOsApi == other.enabledSinceOsApi || (this.enabledSinceOsApi != null && this.enabledSinceOsApi.equals(other.enabledSinceOsApi)))
 && (this.inDriveSpeedThresholdMps == other.inDriveSpeedThresholdMps || (this.inDriveSpeedThresholdMps != null && this.inDriveSpeedThresholdMps.equals(other.inDriveSpeedThresholdMps)))
 && (this.inDriveSpeedThresholdCount == other.inDriveSpeedThresholdCount || (this.inDriveSpeedThresholdCount != null && this.inDriveSpeedThresholdCount.equals(other.inDriveSpeedThresholdCount)));
  }

  @Override
  public int hashCode() {
    // Starts from a fixed seed and, for each field in order, XORs in its hash (0 for null) and
    // then multiplies, letting int overflow wrap; swapping field order changes the result.
    int hash = 16777619;
    hash ^= (enabledSinceOsApi == null ? 0 : enabledSinceOsApi.hashCode());
    hash *= 0x811c9dc5;
    hash ^= (inDriveSpeedThresholdMps == null ? 0 : inDriveSpeedThresholdMps.hashCode());
    hash *= 0x811c9dc5;
    hash ^= (inDriveSpeedThresholdCount == null ? 0 : inDriveSpeedThresholdCount.hashCode());
    hash *= 0x811c9dc5;
    return hash;
  }

  @Override
  public String toString() {
    // Prints the wire field names rather than the Java names, and shows absent values as null.
    StringBuilder sb = new StringBuilder("ActivityTransition");
    sb.append("{");
    sb.append("enabled_since_os_api=").append(this.enabledSinceOsApi);
    sb.append(", ");
    sb.append("in_drive_speed_threshold_mps=").append(this.inDriveSpeedThresholdMps);
    sb.append(", ");
    sb.append("in_drive_speed_threshold_count=").append(this.inDriveSpeedThresholdCount);
    sb.append("}");
    return sb.toString();
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public static final class ActivityTransitionAdapter implements Adapter<ActivityTransition, Builder> {
    private ActivityTransitionAdapter() {}

    @Override
    public ActivityTransition read(Protocol protocol, Builder builder) throws IOException {
      // Reads field headers until the STOP marker. A known id is read only when its wire type
      // matches; anything else, including a right id with a wrong type, is skipped and leaves that
      // builder value untouched.
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1: {
            if (field.typeId == TType.I32) {
              builder.setEnabledSinceOsApi(protocol.readI32());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.DOUBLE) {
              builder.setInDriveSpeedThresholdMps(protocol.readDouble());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.I32) {
              builder.setInDriveSpeedThresholdCount(protocol.readI32());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Fields missing from the payload keep whatever the builder already held rather than
      // becoming null.
      return builder.build();
    }

    @Override
    public ActivityTransition read(Protocol protocol) throws IOException {
      // A fresh Builder carries the defaults, so a payload holding only field 1 = 33 reads as {33,
      // 4.0, 3}.
      return read(protocol, new Builder());
    }

    @Override
    public void write(Protocol protocol, ActivityTransition struct) throws IOException {
      // Null fields are left out entirely, so a struct built with a null speed threshold writes no
      // field 2 and reads back through read(Protocol) as 4.0, not null.
      protocol.writeStructBegin("ActivityTransition");
      if (struct.enabledSinceOsApi != null) {
        protocol.writeFieldBegin("enabled_since_os_api", 1, TType.I32);
        protocol.writeI32(struct.enabledSinceOsApi);
        protocol.writeFieldEnd();
      }
      if (struct.inDriveSpeedThresholdMps != null) {
        protocol.writeFieldBegin("in_drive_speed_threshold_mps", 2, TType.DOUBLE);
        protocol.writeDouble(struct.inDriveSpeedThresholdMps);
        protocol.writeFieldEnd();
      }
      if (struct.inDriveSpeedThresholdCount != null) {
        protocol.writeFieldBegin("in_drive_speed_threshold_count", 3, TType.I32);
        protocol.writeI32(struct.inDriveSpeedThresholdCount);
        protocol.writeFieldEnd();
      }
      // The reader's loop exits only on this stop marker.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }

  public static final class Builder implements StructBuilder<ActivityTransition> {
    /**
     * These defaults match the field documentation: 31, 4.0 and 3.
     */
    public Builder(){
      Integer tempEnableSinceApi31 = 31;
      enabledSinceOsApi = tempEnableSinceApi31;
      Double tempInDriveSpeedThresholdMps = 4.0;
      inDriveSpeedThresholdMps = tempInDriveSpeedThresholdMps;
      Integer tempInDriveSpeedThresholdCount = 3;
      inDriveSpeedThresholdCount = tempInDriveSpeedThresholdCount;
    }

    @Nullable
    private Integer enabledSinceOsApi;

    @Nullable
    private Double inDriveSpeedThresholdMps;

    @Nullable
    private Integer inDriveSpeedThresholdCount;

    @Override
    public void reset() {
      Integer tempEnableSinceApi31 = 31;
      enabledSinceOsApi = tempEnableSinceApi31;
      Double tempInDriveSpeedThresholdMps = 4.0;
      inDriveSpeedThresholdMps = tempInDriveSpeedThresholdMps;
      Integer tempInDriveSpeedThresholdCount = 3;
      inDriveSpeedThresholdCount = tempInDriveSpeedThresholdCount;
    }

    /**
     * Setters accept null, which build keeps and write later omits.
     */
    public Builder setEnabledSinceOsApi(@Nullable Integer enabledSinceOsApi) {
      this.enabledSinceOsApi = enabledSinceOsApi;
      return this;
    }

    public Builder setInDriveSpeedThresholdMps(@Nullable Double inDriveSpeedThresholdMps) {
      this.inDriveSpeedThresholdMps = inDriveSpeedThresholdMps;
      return this;
    }

    public Builder setInDriveSpeedThresholdCount(@Nullable Integer inDriveSpeedThresholdCount) {
      this.inDriveSpeedThresholdCount = inDriveSpeedThresholdCount;
      return this;
    }

    @Override
    public ActivityTransition build() {
      return new ActivityTransition(this);
    }
  }
}
