/*
 * Holds one optional drive event type and converts it to and from Thrift through the Thrifty
 * library. The shared ADAPTER does the work: reading walks the wire fields into a Builder that
 * then builds the immutable struct, and writing emits field 1 as an i32 only when it is set.
 * Equality and hashing depend only on that field.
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

public final class EventTypeStruct implements Struct {
  /**
   * The one adapter instance, since its constructor is private; write() and readers encode and
   * decode through it.
   */
  public static final Adapter<EventTypeStruct, Builder> ADAPTER = new EventTypeStructAdapter();

  /**
   * The type of the event.
   *
   * <p>This field may be {@code null}.
   */
  @Nullable
  public final DriveEventType eventType;

  private EventTypeStruct(Builder builder) {
    this.eventType = Builder.getEventType(builder);
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null) {
      return false;
    }

    if (!(o instanceof EventTypeStruct)) {
      return false;
    }

    EventTypeStruct that = (EventTypeStruct) o;

    // True for the same reference, which covers both being null, or when this side is non-null and
    // equals the other.
    return (this.eventType == that.eventType || (this.eventType != null && this.eventType.equals(that.eventType)));
  }

  @Override
  public int hashCode() {
    // Starts from a fixed seed, xors in the field's hash (0 when null) and multiplies by a fixed
    // constant, so equal structs hash alike.
    int h = 0x01000193;
    h ^= (this.eventType == null ? 0 : this.eventType.hashCode());
    h *= -0x7ee3623b;
    return h;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ZDREventTypeStruct");
    builder.append("{");
    builder.append("eventType=");
    builder.append(this.eventType);
    builder.append("}");
    return builder.toString();
  }

  public static final class EventTypeStructAdapter implements Adapter<EventTypeStruct, Builder> {
    private EventTypeStructAdapter() {}

    @Override
    public EventTypeStruct read(Protocol protocol) throws IOException {
      // Reads into a fresh Builder so no earlier state carries into the result.
      return read(protocol, new Builder());
    }

    @Override
    public EventTypeStruct read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {

          case 1:
            if (field.typeId == TType.I32) {
              // If fromValue returns null for the number read, the builder stays unset instead of
              // the read failing.
              @Nullable DriveEventType eventType = DriveEventType.fromValue(protocol.readI32());
              if (eventType != null) {
                builder.setEventType(eventType);
              }
            } else {
              // Field 1 with a wire type other than I32 is skipped, like any unknown field id
              // below, so extra fields don't break decoding.
              ProtocolUtil.skip(protocol, field.typeId);             }
            break;

          default:
            ProtocolUtil.skip(protocol, field.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    @Override
    public void write(Protocol protocol, EventTypeStruct struct) throws IOException {
      protocol.writeStructBegin("ZDREventTypeStruct");

      // Optional field 'eventType' (1)
      if (struct.eventType != null) {
        protocol.writeFieldBegin("eventType", 1, TType.I32);
        protocol.writeI32(struct.eventType.value);
        protocol.writeFieldEnd();
      }

      // The stop marker is written every time, so a struct with no event type encodes as begin,
      // stop, end.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }

  public static final class Builder implements StructBuilder<EventTypeStruct> {
    @Nullable
    private DriveEventType eventType;

    /**
     * Used by the private struct constructor to copy the builder's value.
     */
    public static DriveEventType getEventType(Builder builder) {
      return builder.eventType;
    }

    /**
     * @param eventType the type of the event
     *
     * @see DriveEventType
     */
    public Builder setEventType(@Nullable DriveEventType eventType) {
      this.eventType = eventType;
      return this;
    }

    @Override
    public void reset() {
      this.eventType = null;
    }

    @Override
    public EventTypeStruct build() {
      return new EventTypeStruct(this);
    }
  }
}
