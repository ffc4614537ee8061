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
 * One activity detector named by the configuration.
 */
public final class ActivityDetectorConfig implements Struct {
  /**
   * One shared adapter that holds no state.
   */
  public static final Adapter<ActivityDetectorConfig, Builder> ADAPTER = new ActivityDetectorConfigAdapter();

  @Nullable
  public final String detectorId;

  /**
   * detectorId is null when the input lacked field 1 or sent it with another wire type.
   */
  private ActivityDetectorConfig(Builder builder) {
    this.detectorId = builder.detectorId;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof ActivityDetectorConfig)) return false;
    ActivityDetectorConfig that = (ActivityDetectorConfig) other;
    return Objects.equals(this.detectorId, that.detectorId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(detectorId);
  }

  @Override
  public String toString() {
    return "ActivityDetectorConfig{"
        + "detectorId=" + this.detectorId
        + "}";
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public static final class Builder implements StructBuilder<ActivityDetectorConfig> {
    private String detectorId;

    public Builder() {
    }

    public Builder setDetectorId(@Nullable String detectorId) {
      this.detectorId = detectorId;
      return this;
    }

    @Override
    public ActivityDetectorConfig build() {
      return new ActivityDetectorConfig(this);
    }

    @Override
    public void reset() {
      this.detectorId = null;
    }
  }

  private static final class ActivityDetectorConfigAdapter implements Adapter<ActivityDetectorConfig, Builder> {
    @Override
    public ActivityDetectorConfig read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    @Override
    public ActivityDetectorConfig read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1: {
            if (field.typeId == TType.STRING) {
              builder.setDetectorId(protocol.readString());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          // Other field ids are skipped, which lets newer writers add fields.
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
    public void write(Protocol protocol, ActivityDetectorConfig struct) throws IOException {
      protocol.writeStructBegin("ActivityDetectorConfig");
      // A null detectorId writes an empty struct, which reads back as null.
      if (struct.detectorId != null) {
        protocol.writeFieldBegin("detectorId", 1, TType.STRING);
        protocol.writeString(struct.detectorId);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }
}
