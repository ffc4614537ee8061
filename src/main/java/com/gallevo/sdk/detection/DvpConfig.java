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
 * Driver/passenger classification settings of TripDetectionSdkConfig.
 */
public final class DvpConfig implements Struct {
  public static final Adapter<DvpConfig, Builder> ADAPTER = new DvpConfigAdapter();

  @Nullable
  public final Boolean enabled;

  /**
   * Null means the field was absent on the wire, which is distinct from false.
   */
  private DvpConfig(Builder builder) {
    this.enabled = builder.enabled;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof DvpConfig)) return false;
    DvpConfig that = (DvpConfig) other;
    return Objects.equals(this.enabled, that.enabled);
  }

  @Override
  public int hashCode() {
    return Objects.hash(enabled);
  }

  @Override
  public String toString() {
    return "DvpConfig{"
        + "enabled=" + this.enabled
        + "}";
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public static final class Builder implements StructBuilder<DvpConfig> {
    private Boolean enabled;

    public Builder() {
    }

    public Builder setEnabled(@Nullable Boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    @Override
    public DvpConfig build() {
      return new DvpConfig(this);
    }

    @Override
    public void reset() {
      // Back to the all-absent state so the builder can be reused for another read.
      this.enabled = null;
    }
  }

  private static final class DvpConfigAdapter implements Adapter<DvpConfig, Builder> {
    @Override
    public DvpConfig read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    @Override
    public DvpConfig read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // Reads until STOP. Anything other than id 1 carrying a BOOL is skipped, so unknown or
        // mistyped fields leave enabled as it was.
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1: {
            if (field.typeId == TType.BOOL) {
              builder.setEnabled(protocol.readBool());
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
      return builder.build();
    }

    @Override
    public void write(Protocol protocol, DvpConfig struct) throws IOException {
      protocol.writeStructBegin("DvpConfig");
      // Written only when set. A null value is omitted and reads back as null, so a round trip
      // keeps absent distinct from false.
      if (struct.enabled != null) {
        protocol.writeFieldBegin("enabled", 1, TType.BOOL);
        protocol.writeBool(struct.enabled);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }
}
