/*
 * Holds the upload conditions for one event type, three optional flags plus the EventType, and
 * encodes or decodes them in the Thrift wire format through the shared ADAPTER. Configs are
 * immutable and come only from DataTypeUploadConfigBuilder.build(). The builder starts each flag
 * at false, so a config decoded from a stream that omits a flag reports false rather than null,
 * and writing it back emits that flag explicitly. The EventType uses wire id 4, while the flags
 * use ids 1 to 3.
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

public final class DataTypeUploadConfig implements Struct {
  public static final Adapter<DataTypeUploadConfig, DataTypeUploadConfigBuilder> ADAPTER = new DataTypeUploadConfigAdapter();

  /**
   * Upload events only over WiFi
   * Default: false
   */
  @Nullable
  public final Boolean onlyOnWifi;

  /**
   * Upload events only when charging
   * Default: false
   */
  @Nullable
  public final Boolean onlyWhenCharging;

  /**
   * Upload events only on debug upload
   * Default: false
   */
  @Nullable
  public final Boolean onlyOnDebugUpload;

  /**
   * EventType for which the config is
   */
  @Nullable
  public final EventType dataType;

  /**
   * Copies the builder's current values; a flag is false here unless a setter stored another
   * value, null included.
   */
  private DataTypeUploadConfig(DataTypeUploadConfigBuilder builder) {
    this.dataType = builder.dataType;
    this.onlyOnWifi = builder.onlyOnWifi;
    this.onlyWhenCharging = builder.onlyWhenCharging;
    this.onlyOnDebugUpload = builder.onlyOnDebugUpload;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof DataTypeUploadConfig)) return false;
    DataTypeUploadConfig that = (DataTypeUploadConfig) other;
    return (this.dataType == that.dataType || (this.dataType != null && this.dataType.equals(that.dataType)))
        && (this.onlyOnWifi == that.onlyOnWifi || (this.onlyOnWifi != null && this.onlyOnWifi.equals(that.onlyOnWifi)))
        && (this.onlyWhenCharging == that.onlyWhenCharging || (this.onlyWhenCharging != null && this.onlyWhenCharging.equals(that.onlyWhenCharging)))
        && (this.onlyOnDebugUpload == that.onlyOnDebugUpload || (this.onlyOnDebugUpload != null && this.onlyOnDebugUpload.equals(that.onlyOnDebugUpload)));
  }

  @Override
  public int hashCode() {
    // Folds in dataType first and then the three flags, XOR-ing each hash and multiplying by a
    // fixed constant; a null contributes 0 while Boolean.FALSE contributes its own nonzero hash,
    // so null and false flags hash differently.
    int hashCode = 16777619;
    hashCode ^= dataType == null ? 0 : this.dataType.hashCode();
    hashCode *= -2128831035;
    hashCode ^= onlyOnWifi == null ? 0 : this.onlyOnWifi.hashCode();
    hashCode *= -2128831035;
    hashCode ^= onlyWhenCharging == null ? 0 : this.onlyWhenCharging.hashCode();
    hashCode *= -2128831035;
    hashCode ^= onlyOnDebugUpload == null ? 0 : this.onlyOnDebugUpload.hashCode();
    hashCode *= -2128831035;
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("DataTypeUploadConfig{");
    // The data type label matches the wire name used in write, while the flags use their
    // snake_case wire names.
    builder.append("dataType=").append(dataType);
    builder.append(", only_on_wifi=").append(onlyOnWifi);
    builder.append(", only_when_charging=").append(onlyWhenCharging);
    builder.append(", only_on_debug_upload=").append(onlyOnDebugUpload);
    builder.append("}");
    return builder.toString();
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public static final class DataTypeUploadConfigAdapter implements Adapter<DataTypeUploadConfig, DataTypeUploadConfigBuilder> {
    private DataTypeUploadConfigAdapter() {}

    /**
     * A flag absent from the stream keeps the builder's value, which is false for a new or reset
     * builder; e.g. a stream carrying only id 2 = true yields onlyOnWifi false, onlyWhenCharging
     * true, onlyOnDebugUpload false and dataType null.
     */
    @Override
    public DataTypeUploadConfig read(Protocol protocol, DataTypeUploadConfigBuilder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata tmField = protocol.readFieldBegin();
        if (tmField.typeId == TType.STOP) {
          break;
        }
        // Ids 1 to 3 are taken only as BOOL and id 4 only as I32; a known id with another type is
        // skipped and the builder's value stays.
        switch (tmField.fieldId) {
          case 1: {
            if (tmField.typeId == TType.BOOL) {
              boolean value = protocol.readBool();
              builder.setOnlyOnWifi(value);
            } else {
              ProtocolUtil.skip(protocol, tmField.typeId);
            }
            break;
          }
          case 2: {
            if (tmField.typeId == TType.BOOL) {
              boolean value = protocol.readBool();
              builder.setOnlyWhenCharging(value);
            } else {
              ProtocolUtil.skip(protocol, tmField.typeId);
            }
            break;
          }
          case 3: {
            if (tmField.typeId == TType.BOOL) {
              boolean value = protocol.readBool();
              builder.setOnlyOnDebugUpload(value);
            } else {
              ProtocolUtil.skip(protocol, tmField.typeId);
            }
            break;
          }
          case 4: {
            if (tmField.typeId == TType.I32) {
              int value = protocol.readI32();
              EventType enum1 = EventType.fromValue(value);
              // An unrecognized EventType code leaves dataType as the builder held it, rather than
              // failing the read.
              if (enum1 != null) {
                builder.setDataType(enum1);
              }
            } else {
              ProtocolUtil.skip(protocol, tmField.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, tmField.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    /**
     * Writes dataType (id 4) before ids 1 to 3; the reader matches fields by id, so this order
     * doesn't affect decoding. Only null values are omitted, and false flags are written.
     */
    @Override
    public void write(Protocol protocol, DataTypeUploadConfig struct) throws IOException {
      protocol.writeStructBegin("DataTypeUploadConfig");
      if (struct.dataType != null) {
        protocol.writeFieldBegin("dataType", 4, TType.I32);
        protocol.writeI32(struct.dataType.value);
        protocol.writeFieldEnd();
      }
      if (struct.onlyOnWifi != null) {
        protocol.writeFieldBegin("only_on_wifi", 1, TType.BOOL);
        protocol.writeBool(struct.onlyOnWifi);
        protocol.writeFieldEnd();
      }
      if (struct.onlyWhenCharging != null) {
        protocol.writeFieldBegin("only_when_charging", 2, TType.BOOL);
        protocol.writeBool(struct.onlyWhenCharging);
        protocol.writeFieldEnd();
      }
      if (struct.onlyOnDebugUpload != null) {
        protocol.writeFieldBegin("only_on_debug_upload", 3, TType.BOOL);
        protocol.writeBool(struct.onlyOnDebugUpload);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public DataTypeUploadConfig read(Protocol protocol) throws IOException {
      return read(protocol, new DataTypeUploadConfigBuilder());
    }
  }

  /**
   * Mutable holder whose flags default to false and whose dataType defaults to null; setters
   * return this and accept null, which makes write omit that flag.
   */
  public static final class DataTypeUploadConfigBuilder implements StructBuilder<DataTypeUploadConfig> {
    @Nullable
    private EventType dataType;
    @Nullable
    private Boolean onlyOnWifi = false;
    @Nullable
    private Boolean onlyWhenCharging = false;
    @Nullable
    private Boolean onlyOnDebugUpload = false;

    public DataTypeUploadConfigBuilder setDataType(@Nullable EventType dataType) {
      this.dataType = dataType;
      return this;
    }

    public DataTypeUploadConfigBuilder setOnlyOnWifi(@Nullable Boolean onlyOnWifi) {
      this.onlyOnWifi = onlyOnWifi;
      return this;
    }

    public DataTypeUploadConfigBuilder setOnlyWhenCharging(@Nullable Boolean onlyWhenCharging) {
      this.onlyWhenCharging = onlyWhenCharging;
      return this;
    }

    public DataTypeUploadConfigBuilder setOnlyOnDebugUpload(@Nullable Boolean onlyOnDebugUpload) {
      this.onlyOnDebugUpload = onlyOnDebugUpload;
      return this;
    }

    @Override
    public void reset() {
      // Restores the builder's initial defaults, false flags and a null dataType, not all nulls.
      this.dataType = null;
      this.onlyOnWifi = false;
      this.onlyWhenCharging = false;
      this.onlyOnDebugUpload = false;
    }

    @Override
    public DataTypeUploadConfig build() {
      return new DataTypeUploadConfig(this);
    }
  }
}
