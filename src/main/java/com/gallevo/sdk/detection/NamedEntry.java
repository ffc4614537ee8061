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
 * One named entry of a NamedEntryList.
 */
public final class NamedEntry implements Struct {
  /**
   * One stateless adapter is shared by every read and write.
   */
  public static final Adapter<NamedEntry, Builder> ADAPTER = new NamedEntryAdapter();

  @Nullable
  public final String name;

  private NamedEntry(Builder builder) {
    this.name = builder.name;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof NamedEntry)) return false;
    NamedEntry that = (NamedEntry) other;
    return Objects.equals(this.name, that.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name);
  }

  @Override
  public String toString() {
    return "NamedEntry{"
        + "name=" + this.name
        + "}";
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public static final class Builder implements StructBuilder<NamedEntry> {
    private String name;

    public Builder() {
    }

    public Builder setName(@Nullable String name) {
      this.name = name;
      return this;
    }

    @Override
    public NamedEntry build() {
      return new NamedEntry(this);
    }

    /**
     * Clearing the name lets one builder be reused across reads through read(protocol, builder).
     */
    @Override
    public void reset() {
      this.name = null;
    }
  }

  private static final class NamedEntryAdapter implements Adapter<NamedEntry, Builder> {
    @Override
    public NamedEntry read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    @Override
    public NamedEntry read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        // Field 1 sets the name only when it holds a string. A field 1 of any other type, and any
        // unknown field id, is skipped, so data with extra or changed fields still decodes. If
        // field 1 is absent, the name stays null.
        switch (field.fieldId) {
          case 1: {
            if (field.typeId == TType.STRING) {
              builder.setName(protocol.readString());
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
    public void write(Protocol protocol, NamedEntry struct) throws IOException {
      protocol.writeStructBegin("NamedEntry");
      // A null name is left out rather than written. It reads back as null, so null round-trips.
      if (struct.name != null) {
        protocol.writeFieldBegin("name", 1, TType.STRING);
        protocol.writeString(struct.name);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }
}
