/*
 * Holds log saving, upload and retention settings as an immutable Thrift struct that is built
 * through Builder and encoded and decoded by SdkLogConfigAdapter. Decoding starts from a reset
 * builder, so absent or unrecognised fields keep the defaults: null log levels, Never for both
 * state checks, 30, 1000, and 5 * 1024 * 1024. Encoding writes non-null fields under ids 1, 2 and
 * 4 to 8; id 3 is not used. A field that is null when written reads back as its default, which is
 * still null for the two log levels but 30, for example, for maxRetentionDays.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

public final class SdkLogConfig implements Struct {
  /**
   * Shared adapter; write(Protocol) below delegates to it.
   */
  public static final Adapter<SdkLogConfig, Builder> ADAPTER = new SdkLogConfigAdapter();

  @Nullable
  public final LogLevel saveLevel;

  @Nullable
  public final LogLevel uploadLevel;

  @Nullable
  public final ThreeStateSetting wifiStateCheck;

  @Nullable
  public final DetectionMode chargingStateCheck;

  @Nullable
  public final Short maxRetentionDays;

  @Nullable
  public final Short maxRetentionFiles;

  @Nullable
  public final Integer maxDirectorySize;

  /**
   * Private, so instances come only from Builder.build(). Each value is copied from the builder at
   * that moment.
   */
  private SdkLogConfig(Builder builder) {
    this.saveLevel = builder.saveLevel;
    this.uploadLevel = builder.uploadLevel;
    this.wifiStateCheck = builder.wifiStateCheck;
    this.chargingStateCheck = builder.chargingStateCheck;
    this.maxRetentionDays = builder.maxRetentionDays;
    this.maxRetentionFiles = builder.maxRetentionFiles;
    this.maxDirectorySize = builder.maxDirectorySize;
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (!(o instanceof SdkLogConfig)) return false;
    SdkLogConfig other = (SdkLogConfig) o;
    // Each field matches when both sides are null or this side is non-null and equals the other.
    // All seven fields must match.
    return (this.saveLevel == other.saveLevel || (this.saveLevel != null && this.saveLevel.equals(other.saveLevel)))
            && (this.uploadLevel == other.uploadLevel || (this.uploadLevel != null && this.uploadLevel.equals(other.uploadLevel)))
            && (this.wifiStateCheck == other.wifiStateCheck || (this.wifiStateCheck != null && this.wifiStateCheck.equals(other.wifiStateCheck)))
            && (this.chargingStateCheck == other.chargingStateCheck || (this.chargingStateCheck != null && this.chargingStateCheck.equals(other.chargingStateCheck)))
            && (this.maxRetentionDays == other.maxRetentionDays || (this.maxRetentionDays != null && this.maxRetentionDays.equals(other.maxRetentionDays)))
            && (this.maxRetentionFiles == other.maxRetentionFiles || (this.maxRetentionFiles != null && this.maxRetentionFiles.equals(other.maxRetentionFiles)))
            && (this.maxDirectorySize == other.maxDirectorySize || (this.maxDirectorySize != null && this.maxDirectorySize.equals(other.maxDirectorySize)));
  }

  @Override
  public int hashCode() {
    // The hash starts from a fixed seed. For each of the seven fields in order, it XORs in the
    // field's hash (0 for null) and then multiplies by a constant, with int wrap-around. The field
    // order is part of the result, so reordering the steps changes every hash.
    int hashCode = 0x1000193;
    hashCode ^= (saveLevel == null ? 0 : saveLevel.hashCode());
    hashCode *= 0x811c9dc5;
    hashCode ^= (uploadLevel == null ? 0 : uploadLevel.hashCode());
    hashCode *= 0x811c9dc5;
    hashCode ^= (wifiStateCheck == null ? 0 : wifiStateCheck.hashCode());
    hashCode *= 0x811c9dc5;
    hashCode ^= (chargingStateCheck == null ? 0 : chargingStateCheck.hashCode());
    hashCode *= 0x811c9dc5;
    hashCode ^= (maxRetentionDays == null ? 0 : maxRetentionDays.hashCode());
    hashCode *= 0x811c9dc5;
    hashCode ^= (maxRetentionFiles == null ? 0 : maxRetentionFiles.hashCode());
    hashCode *= 0x811c9dc5;
    hashCode ^= (maxDirectorySize == null ? 0 : maxDirectorySize.hashCode());
    hashCode *= 0x811c9dc5;
    return hashCode;
  }

  @Override
  public String toString() {
    // Labels use the wire field names. Null fields print as "null".
    StringBuilder builder = new StringBuilder();
    builder.append("SdkLogConfig{");
    builder.append("save_level=");
    builder.append(saveLevel);
    builder.append(", upload_level=");
    builder.append(uploadLevel);
    builder.append(", wifi_state_check=");
    builder.append(wifiStateCheck);
    builder.append(", charging_state_check=");
    builder.append(chargingStateCheck);
    builder.append(", max_retention_days=");
    builder.append(maxRetentionDays);
    builder.append(", max_retention_files=");
    builder.append(maxRetentionFiles);
    builder.append(", max_directory_size=");
    builder.append(maxDirectorySize);
    builder.append("}");
    return builder.toString();
  }

  public static final class SdkLogConfigAdapter implements Adapter<SdkLogConfig, Builder> {
    private SdkLogConfigAdapter() {
    }

    @Override
    public SdkLogConfig read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // type id 0 marks the end of the struct
        if (field.typeId == 0) {
          break;
        }
        switch (field.fieldId) {
          case 1:
            if (field.typeId == 8) {
              // fromValue yields null for a code it does not know. The null check then leaves the
              // builder's value, null by default, unchanged.
              LogLevel saveLevel = LogLevel.fromValue(protocol.readI32());
              if (saveLevel != null) builder.saveLevel(saveLevel);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            if (field.typeId == 8) {
              LogLevel uploadLevel = LogLevel.fromValue(protocol.readI32());
              if (uploadLevel != null) builder.uploadLevel(uploadLevel);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 4:
            if (field.typeId == 8) {
              // Starts as null so that a code outside 0 to 2, for example 5, keeps the builder's
              // current value (Never on a fresh builder).
              ThreeStateSetting wifiStateCheck = null;
              int value = protocol.readI32();
              switch (value) {
                case 0:
                  wifiStateCheck = ThreeStateSetting.Never;
                  break;
                case 1:
                  wifiStateCheck = ThreeStateSetting.SpecialCase;
                  break;
                case 2:
                  wifiStateCheck = ThreeStateSetting.Always;
                  break;
              }
              if (wifiStateCheck != null) builder.wifiStateCheck(wifiStateCheck);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 5:
            if (field.typeId == 8) {
              // Same pattern as wifiStateCheck: an unknown code leaves the builder's value, Never
              // by default, in place.
              DetectionMode chargingStateCheck = null;
              int value = protocol.readI32();
              switch (value) {
                case 0:
                  chargingStateCheck = DetectionMode.Never;
                  break;
                case 1:
                  chargingStateCheck = DetectionMode.SpecialCase;
                  break;
                case 2:
                  chargingStateCheck = DetectionMode.Always;
                  break;
              }
              if (chargingStateCheck != null) builder.chargingStateCheck(chargingStateCheck);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 6:
            if (field.typeId == 6) {
              // The i16 is boxed to Short. A value that is present is never null here, so it
              // always replaces the default.
              Short maxRetentionDays = protocol.readI16();
              builder.maxRetentionDays(maxRetentionDays);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 7:
            if (field.typeId == 6) {
              Short maxRetentionFiles = protocol.readI16();
              builder.maxRetentionFiles(maxRetentionFiles);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 8:
            if (field.typeId == 8) {
              Integer maxDirectorySize = protocol.readI32();
              builder.maxDirectorySize(maxDirectorySize);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            ProtocolUtil.skip(protocol, field.typeId);
        }
        // Balances each readFieldBegin, including for skipped fields.
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    @Override
    public void write(Protocol protocol, SdkLogConfig struct) throws IOException {
      protocol.writeStructBegin("SdkLogConfig");
      if (struct.saveLevel != null) {
        protocol.writeFieldBegin("save_level", 1, (byte) 8);
        protocol.writeI32(struct.saveLevel.value);
        protocol.writeFieldEnd();
      }
      if (struct.uploadLevel != null) {
        protocol.writeFieldBegin("upload_level", 2, (byte) 8);
        protocol.writeI32(struct.uploadLevel.value);
        protocol.writeFieldEnd();
      }
      if (struct.wifiStateCheck != null) {
        protocol.writeFieldBegin("wifi_state_check", 4, (byte) 8);
        protocol.writeI32(struct.wifiStateCheck.value);
        protocol.writeFieldEnd();
      }
      if (struct.chargingStateCheck != null) {
        protocol.writeFieldBegin("charging_state_check", 5, (byte) 8);
        protocol.writeI32(struct.chargingStateCheck.value);
        protocol.writeFieldEnd();
      }
      if (struct.maxRetentionDays != null) {
        protocol.writeFieldBegin("max_retention_days", 6, (byte) 6);
        protocol.writeI16(struct.maxRetentionDays);
        protocol.writeFieldEnd();
      }
      if (struct.maxRetentionFiles != null) {
        protocol.writeFieldBegin("max_retention_files", 7, (byte) 6);
        protocol.writeI16(struct.maxRetentionFiles);
        protocol.writeFieldEnd();
      }
      if (struct.maxDirectorySize != null) {
        protocol.writeFieldBegin("max_directory_size", 8, (byte) 8);
        protocol.writeI32(struct.maxDirectorySize);
        protocol.writeFieldEnd();
      }
      // The stop header ends the read loop on the other side.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public SdkLogConfig read(Protocol protocol) throws IOException {
      // A fresh builder means missing fields take the reset() defaults.
      return read(protocol, new Builder());
    }
  }

  /**
   * Mutable staging object. It can be reused by calling reset() or by overwriting individual
   * fields with the setters.
   */
  public static final class Builder implements StructBuilder<SdkLogConfig> {
    @Nullable
    private LogLevel saveLevel;

    @Nullable
    private LogLevel uploadLevel;

    @Nullable
    private ThreeStateSetting wifiStateCheck;

    @Nullable
    private DetectionMode chargingStateCheck;

    @Nullable
    private Short maxRetentionDays;

    @Nullable
    private Short maxRetentionFiles;

    @Nullable
    private Integer maxDirectorySize;

    public Builder() {
      // Starting from reset() gives a new builder the same defaults that decoding relies on.
      reset();
    }

    @Override
    public void reset() {
      // The two log levels have no default. The other fields default to Never, Never, 30, 1000 and
      // 5,242,880.
      this.saveLevel = null;
      this.uploadLevel = null;
      this.wifiStateCheck = ThreeStateSetting.Never;
      this.chargingStateCheck = DetectionMode.Never;
      this.maxRetentionDays = (short) 30;
      this.maxRetentionFiles = (short) 1000;
      this.maxDirectorySize = 5 * 1024 * 1024;
    }

    /**
     * Setters accept null. A null field is omitted when the built struct is written.
     */
    public Builder saveLevel(@Nullable LogLevel saveLevel) {
      this.saveLevel = saveLevel;
      return this;
    }

    public Builder uploadLevel(@Nullable LogLevel uploadLevel) {
      this.uploadLevel = uploadLevel;
      return this;
    }

    public Builder wifiStateCheck(@Nullable ThreeStateSetting wifiStateCheck) {
      this.wifiStateCheck = wifiStateCheck;
      return this;
    }

    public Builder chargingStateCheck(@Nullable DetectionMode chargingStateCheck) {
      this.chargingStateCheck = chargingStateCheck;
      return this;
    }

    public Builder maxRetentionDays(@Nullable Short maxRetentionDays) {
      this.maxRetentionDays = maxRetentionDays;
      return this;
    }

    public Builder maxRetentionFiles(@Nullable Short maxRetentionFiles) {
      this.maxRetentionFiles = maxRetentionFiles;
      return this;
    }

    public Builder maxDirectorySize(@Nullable Integer maxDirectorySize) {
      this.maxDirectorySize = maxDirectorySize;
      return this;
    }

    @Override
    public SdkLogConfig build() {
      // Copies the current builder values. The builder remains usable afterwards.
      return new SdkLogConfig(this);
    }
  }
}
