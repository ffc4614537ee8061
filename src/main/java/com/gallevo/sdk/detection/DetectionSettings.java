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
 * Device-based detection settings (MiscSdkConfig.deviceBasedSdkConfig).
 */
public final class DetectionSettings implements Struct {
  /**
   * A single shared adapter. write() delegates to it, and it also builds instances from the wire
   * through a Builder.
   */
  public static final Adapter<DetectionSettings, Builder> ADAPTER = new DetectionSettingsAdapter();

  @Nullable
  public final Boolean isLoggingEnabled;

  @Nullable
  public final Boolean isVerboseLogging;

  @Nullable
  public final List<ActivityDetectorConfig> detectors;

  private DetectionSettings(Builder builder) {
    this.isLoggingEnabled = builder.isLoggingEnabled;
    this.isVerboseLogging = builder.isVerboseLogging;
    // Null stays null and means the field was absent. Otherwise this is a read-only view that
    // wraps the builder's list without copying it, so changes made through the original list
    // reference still show here.
    this.detectors = builder.detectors == null ? null : Collections.unmodifiableList(builder.detectors);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof DetectionSettings)) return false;
    DetectionSettings that = (DetectionSettings) other;
    return Objects.equals(this.isLoggingEnabled, that.isLoggingEnabled)
        && Objects.equals(this.isVerboseLogging, that.isVerboseLogging)
        && Objects.equals(this.detectors, that.detectors);
  }

  @Override
  public int hashCode() {
    return Objects.hash(isLoggingEnabled, isVerboseLogging, detectors);
  }

  @Override
  public String toString() {
    return "DetectionSettings{"
        + "isLoggingEnabled=" + this.isLoggingEnabled
        + ", isVerboseLogging=" + this.isVerboseLogging
        + ", detectors=" + this.detectors
        + "}";
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public static final class Builder implements StructBuilder<DetectionSettings> {
    private Boolean isLoggingEnabled;
    private Boolean isVerboseLogging;
    private List<ActivityDetectorConfig> detectors;

    public Builder() {
    }

    public Builder setIsLoggingEnabled(@Nullable Boolean isLoggingEnabled) {
      this.isLoggingEnabled = isLoggingEnabled;
      return this;
    }

    public Builder setIsVerboseLogging(@Nullable Boolean isVerboseLogging) {
      this.isVerboseLogging = isVerboseLogging;
      return this;
    }

    public Builder setDetectors(@Nullable List<ActivityDetectorConfig> detectors) {
      this.detectors = detectors;
      return this;
    }

    @Override
    public DetectionSettings build() {
      return new DetectionSettings(this);
    }

    @Override
    public void reset() {
      // Returns every field to absent so the builder can be reused for another read(protocol,
      // builder).
      this.isLoggingEnabled = null;
      this.isVerboseLogging = null;
      this.detectors = null;
    }
  }

  private static final class DetectionSettingsAdapter implements Adapter<DetectionSettings, Builder> {
    @Override
    public DetectionSettings read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    @Override
    public DetectionSettings read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // STOP ends the struct. Fields may come in any order and any may be missing; a missing
        // field leaves its builder value untouched (null on a fresh builder).
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1: {
            // A field with the right id but the wrong wire type is skipped, not rejected, and the
            // value stays as it was.
            if (field.typeId == TType.BOOL) {
              builder.setIsLoggingEnabled(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.BOOL) {
              builder.setIsVerboseLogging(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.LIST) {
              ListMetadata list = protocol.readListBegin();
              // Pre-sized from the declared count, and each element is read as a whole
              // ActivityDetectorConfig struct. A zero count gives an empty list, not null.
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
          // Unknown field ids are skipped, so data carrying fields this class does not know still
          // reads.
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
    public void write(Protocol protocol, DetectionSettings struct) throws IOException {
      protocol.writeStructBegin("DetectionSettings");
      // Null fields are left out entirely. A reader then sees them as absent and reads them back
      // as null, so absent and false stay distinct.
      if (struct.isLoggingEnabled != null) {
        protocol.writeFieldBegin("isLoggingEnabled", 1, TType.BOOL);
        protocol.writeBool(struct.isLoggingEnabled);
        protocol.writeFieldEnd();
      }
      if (struct.isVerboseLogging != null) {
        protocol.writeFieldBegin("isVerboseLogging", 2, TType.BOOL);
        protocol.writeBool(struct.isVerboseLogging);
        protocol.writeFieldEnd();
      }
      if (struct.detectors != null) {
        protocol.writeFieldBegin("detectors", 3, TType.LIST);
        // The element type (STRUCT) and count go first; the reader loops exactly that many times
        // to read the elements.
        protocol.writeListBegin(TType.STRUCT, struct.detectors.size());
        for (ActivityDetectorConfig item : struct.detectors) {
          ActivityDetectorConfig.ADAPTER.write(protocol, item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      // The stop marker is what ends the reader's field loop.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }
}
