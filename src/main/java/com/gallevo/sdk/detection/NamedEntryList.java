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
 * A list of named entries from the configuration.
 */
public final class NamedEntryList implements Struct {
  /**
   * The one adapter instance. write(Protocol) below delegates to it.
   */
  public static final Adapter<NamedEntryList, Builder> ADAPTER = new NamedEntryListAdapter();

  @Nullable
  public final List<NamedEntry> entries;

  private NamedEntryList(Builder builder) {
    // The builder's list is wrapped, not copied, so later changes to the list passed to setEntries
    // show through this field. A read builds its own ArrayList, so a parsed instance shares its
    // list with no one.
    this.entries = builder.entries == null ? null : Collections.unmodifiableList(builder.entries);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof NamedEntryList)) return false;
    NamedEntryList that = (NamedEntryList) other;
    return Objects.equals(this.entries, that.entries);
  }

  @Override
  public int hashCode() {
    // Objects.hash wraps the list in a one-element array. A null list hashes to 31, and an empty
    // list to 32 (31 plus the empty list's hashCode of 1).
    return Objects.hash(entries);
  }

  @Override
  public String toString() {
    return "NamedEntryList{"
        + "entries=" + this.entries
        + "}";
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public static final class Builder implements StructBuilder<NamedEntryList> {
    private List<NamedEntry> entries;

    public Builder() {
    }

    public Builder setEntries(@Nullable List<NamedEntry> entries) {
      this.entries = entries;
      return this;
    }

    @Override
    public NamedEntryList build() {
      return new NamedEntryList(this);
    }

    @Override
    public void reset() {
      this.entries = null;
    }
  }

  private static final class NamedEntryListAdapter implements Adapter<NamedEntryList, Builder> {
    @Override
    public NamedEntryList read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    @Override
    public NamedEntryList read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1: {
            if (field.typeId == TType.LIST) {
              ListMetadata list = protocol.readListBegin();
              // The capacity comes from the header count. A negative count makes the ArrayList
              // constructor throw IllegalArgumentException.
              List<NamedEntry> values = new ArrayList<>(list.size);
              for (int i = 0; i < list.size; i++) {
                values.add(NamedEntry.ADAPTER.read(protocol));
              }
              protocol.readListEnd();
              // An empty list on the wire sets an empty list, not null. write then emits field 1
              // with a count of 0.
              builder.setEntries(values);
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
    public void write(Protocol protocol, NamedEntryList struct) throws IOException {
      protocol.writeStructBegin("NamedEntryList");
      // A null list is left off the wire and reads back as null, since the Builder starts with no
      // list.
      if (struct.entries != null) {
        protocol.writeFieldBegin("entries", 1, TType.LIST);
        protocol.writeListBegin(TType.STRUCT, struct.entries.size());
        for (NamedEntry item : struct.entries) {
          NamedEntry.ADAPTER.write(protocol, item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }
}
