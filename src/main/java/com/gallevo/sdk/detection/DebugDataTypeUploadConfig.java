/*
 * Holds one optional string as an immutable Thrift struct and converts it to and from a Thrift
 * protocol. Values are gathered in the nested builder and frozen by build(). The shared ADAPTER
 * does the encoding and decoding, and write() delegates to it. On the wire the string travels as
 * field id 1.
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

public final class DebugDataTypeUploadConfig implements Struct {
  /**
   * A single stateless adapter instance is shared by all structs of this type, and both write()
   * and decoding callers go through it.
   */
  public static final Adapter<DebugDataTypeUploadConfig, DebugDataTypeUploadConfigBuilder> ADAPTER = new DebugDataTypeUploadConfigAdapter();

  @Nullable
  public final String debugDataType;

  /**
   * Only the builder can create instances, so build() is the sole construction path.
   */
  private DebugDataTypeUploadConfig(DebugDataTypeUploadConfigBuilder builder) {
    this.debugDataType = DebugDataTypeUploadConfigBuilder.getDebugDataType(builder);
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if (other == null) {
      return false;
    }

    if (!(other instanceof DebugDataTypeUploadConfig)) {
      return false;
    }

    DebugDataTypeUploadConfig that = (DebugDataTypeUploadConfig) other;
    // Two nulls compare equal through the reference check, while a null on only one side makes the
    // structs unequal.
    return (this.debugDataType == that.debugDataType || (this.debugDataType != null && this.debugDataType.equals(that.debugDataType)));
  }

  @Override
  public int hashCode() {
    // Mixes the field hash into a fixed seed with XOR and then a multiply that may overflow int. A
    // null field contributes 0, so in that case the result is just the two constants multiplied.
    int hash = 0x01000193;
    hash ^= (debugDataType == null ? 0 : debugDataType.hashCode());
    hash *= 0x811c9dc5;
    return hash;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("DebugDataTypeUploadConfig");
    builder.append("{");
    builder.append("debug_data_type=");
    builder.append(debugDataType);
    builder.append("}");
    return builder.toString();
  }

  public static final class DebugDataTypeUploadConfigAdapter implements Adapter<DebugDataTypeUploadConfig, DebugDataTypeUploadConfigBuilder> {
    @Override
    public DebugDataTypeUploadConfig read(Protocol protocol, DebugDataTypeUploadConfigBuilder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // A STOP field marks the end of the struct and is the only exit from the loop.
        if (field.typeId == TType.STOP) {
          break;
        }

        switch (field.fieldId) {
          case 1:
            // A field 1 with an unexpected wire type is skipped instead of failing, and the
            // builder value stays unchanged.
            if (field.typeId == TType.STRING) {
              String debugDataType = protocol.readString();
              builder.setDebugDataType(debugDataType);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            // Unknown field ids are skipped, so encodings carrying extra fields still decode.
            ProtocolUtil.skip(protocol, field.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    @Override
    public DebugDataTypeUploadConfig read(Protocol protocol) throws IOException {
      return read(protocol, new DebugDataTypeUploadConfigBuilder());
    }

    @Override
    public void write(Protocol protocol, DebugDataTypeUploadConfig struct) throws IOException {
      protocol.writeStructBegin("DebugDataTypeUploadConfig");
      // A null value is left out of the output entirely, so reading it back yields null again
      // through the builder's reset default.
      if (struct.debugDataType != null) {
        protocol.writeFieldBegin("debug_data_type", 1, TType.STRING);
        protocol.writeString(struct.debugDataType);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }

  public static final class DebugDataTypeUploadConfigBuilder implements StructBuilder<DebugDataTypeUploadConfig> {
    @Nullable
    private String debugDataType;

    public DebugDataTypeUploadConfigBuilder() {
      // Every field starts at null, so fields that are never set decode and build as absent.
      reset();
    }

    public DebugDataTypeUploadConfigBuilder setDebugDataType(@Nullable String debugDataType) {
      this.debugDataType = debugDataType;
      return this;
    }

    @Override
    public void reset() {
      this.debugDataType = null;
    }

    @Override
    public DebugDataTypeUploadConfig build() {
      return new DebugDataTypeUploadConfig(this);
    }

    /**
     * This static accessor lets the outer class's private constructor read the builder's private
     * field.
     */
    static public String getDebugDataType(DebugDataTypeUploadConfigBuilder builder) {
      return builder.debugDataType;
    }
  }
}
