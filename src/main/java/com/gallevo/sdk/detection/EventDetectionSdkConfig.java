/*
 * Holds event-detection settings as an immutable Thrift struct and converts it to and from a
 * thrifty Protocol. A Builder collects six optional parts, and build hands them to the private
 * constructor. The nested adapter does all reading and writing: read walks fields by id until STOP
 * and fills a Builder, and write emits only the non-null fields under the same ids 1 to 6. Any
 * part may be null, meaning it was never set or was absent from the input; equals, hashCode and
 * toString each accept null as a value.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.MapMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventDetectionSdkConfig implements Struct {
  /**
   * One shared, stateless adapter; its constructor is private, so this is the only instance, and
   * write below delegates to it.
   */
  public static final Adapter<EventDetectionSdkConfig, Builder> ADAPTER = new EventDetectionSdkConfigAdapter();

  /**
   * Event types mapped to strings; null when field 1 was absent or arrived with another wire type,
   * otherwise an unmodifiable view of the map given to the builder.
   */
  @Nullable
  public final Map<DriveEventType, String> enabledEvents;

  /**
   * Null, or an unmodifiable view of the builder's list; elements keep the order in which they
   * were read or added.
   */
  @Nullable
  public final List<EventTypeStruct> enabledEventTypes;

  @Nullable
  public final AccidentConfig accidentConfig;

  @Nullable
  public final SpeedingConfig speedingConfig;

  @Nullable
  public final V3Config v3Config;

  @Nullable
  public final V4Config v4Config;

  /**
   * Compares field by field: two nulls match, and a null never matches a non-null. Collections
   * compare by content through their own equals, so configs built from equal maps and lists are
   * equal.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (!(other instanceof EventDetectionSdkConfig)) {
      return false;
    }
    EventDetectionSdkConfig that = (EventDetectionSdkConfig) other;
    return (this.enabledEvents == that.enabledEvents || (this.enabledEvents != null && this.enabledEvents.equals(that.enabledEvents)))
        && (this.enabledEventTypes == that.enabledEventTypes || (this.enabledEventTypes != null && this.enabledEventTypes.equals(that.enabledEventTypes)))
        && (this.accidentConfig == that.accidentConfig || (this.accidentConfig != null && this.accidentConfig.equals(that.accidentConfig)))
        && (this.speedingConfig == that.speedingConfig || (this.speedingConfig != null && this.speedingConfig.equals(that.speedingConfig)))
        && (this.v3Config == that.v3Config || (this.v3Config != null && this.v3Config.equals(that.v3Config)))
        && (this.v4Config == that.v4Config || (this.v4Config != null && this.v4Config.equals(that.v4Config)));
  }

  @Override
  public int hashCode() {
    // Folds each field hash in declaration order, XOR into the running value and then multiply by
    // the constant, with int overflow wrapping. Null contributes 0, so a null map and an empty map
    // hash alike, since an empty map's hash is 0, while equals still tells them apart.
    int hashCode = 16777619;
    hashCode ^= (this.enabledEvents == null) ? 0 : this.enabledEvents.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.enabledEventTypes == null) ? 0 : this.enabledEventTypes.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.accidentConfig == null) ? 0 : this.accidentConfig.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.speedingConfig == null) ? 0 : this.speedingConfig.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.v3Config == null) ? 0 : this.v3Config.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.v4Config == null) ? 0 : this.v4Config.hashCode();
    hashCode *= 0x811c9dc5;
    return hashCode;
  }

  /**
   * Prints the snake_case wire names rather than the Java field names; nested parts use their own
   * toString, and null parts print as null.
   */
  @Override
  public String toString() {
    return "EventDetectionSdkConfig{"
        + "enabled_events=" + this.enabledEvents
        + ", enabled_event_types=" + this.enabledEventTypes
        + ", accident_config=" + this.accidentConfig
        + ", speeding_config=" + this.speedingConfig
        + ", v3_config=" + this.v3Config
        + ", v4_config=" + this.v4Config
        + "}";
  }

  private EventDetectionSdkConfig(Builder builder) {
    // unmodifiableMap and unmodifiableList wrap the builder's collections without copying them, so
    // later changes made through the original map or list still show up in this object; only
    // writes through these fields are blocked.
    this.enabledEvents = builder.enabledEvents == null ? null : Collections.unmodifiableMap(builder.enabledEvents);
    this.enabledEventTypes = builder.enabledEventTypes == null ? null : Collections.unmodifiableList(builder.enabledEventTypes);
    this.accidentConfig = builder.accidentConfig;
    this.speedingConfig = builder.speedingConfig;
    this.v3Config = builder.v3Config;
    this.v4Config = builder.v4Config;
  }

  /**
   * Writing goes through the shared adapter, so reading and writing use one field layout.
   */
  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * Mutable and unsynchronised; each setter replaces the held value, null included, and returns
   * the builder for chaining. build does not clear it, so one builder can yield several configs
   * that share the same map and list.
   */
  public static final class Builder implements StructBuilder<EventDetectionSdkConfig> {
    @Nullable
    private Map<DriveEventType, String> enabledEvents;

    @Nullable
    private List<EventTypeStruct> enabledEventTypes;

    @Nullable
    private AccidentConfig accidentConfig;

    @Nullable
    private SpeedingConfig speedingConfig;

    @Nullable
    private V3Config v3Config;

    @Nullable
    private V4Config v4Config;

    public Builder setEnabledEvents(@Nullable Map<DriveEventType, String> enabledEvents) {
      this.enabledEvents = enabledEvents;
      return this;
    }

    public Builder setEnabledEventTypes(@Nullable List<EventTypeStruct> enabledEventTypes) {
      this.enabledEventTypes = enabledEventTypes;
      return this;
    }

    public Builder setAccidentConfig(@Nullable AccidentConfig accidentConfig) {
      this.accidentConfig = accidentConfig;
      return this;
    }

    public Builder setSpeedingConfig(@Nullable SpeedingConfig speedingConfig) {
      this.speedingConfig = speedingConfig;
      return this;
    }

    public Builder setV3Config(@Nullable V3Config v3Config) {
      this.v3Config = v3Config;
      return this;
    }

    public Builder setV4Config(@Nullable V4Config v4Config) {
      this.v4Config = v4Config;
      return this;
    }

    /**
     * Returns to the all-null state of a fresh Builder; configs already built keep their own
     * references.
     */
    @Override
    public void reset() {
      this.enabledEvents = null;
      this.enabledEventTypes = null;
      this.accidentConfig = null;
      this.speedingConfig = null;
      this.v3Config = null;
      this.v4Config = null;
    }

    /**
     * No validation: a builder with nothing set yields a config whose six fields are all null.
     */
    @Override
    public EventDetectionSdkConfig build() {
      return new EventDetectionSdkConfig(this);
    }
  }

  public static final class EventDetectionSdkConfigAdapter implements Adapter<EventDetectionSdkConfig, Builder> {
    private EventDetectionSdkConfigAdapter() {
    }

    @Override
    public EventDetectionSdkConfig read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    /**
     * Fills the given builder without resetting it, so values already set survive unless the
     * stream carries the same field; read(Protocol) avoids this by passing a fresh Builder.
     */
    @Override
    public EventDetectionSdkConfig read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      // Each branch must consume exactly its field's value, or the next readFieldBegin would start
      // in the middle of a value.
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        // Each known id is accepted only with its expected wire type. A mismatch or an unknown id
        // is skipped whole by ProtocolUtil.skip, and that builder field is left as it was.
        switch (field.fieldId) {
          case 1:
            if (field.typeId == TType.MAP) {
              final MapMetadata mapMetadata = protocol.readMapBegin();
              // HashMap keeps the last value when keys repeat. Entries whose enum int is not
              // recognised are dropped.
              final Map<DriveEventType, String> enabledEvents = new HashMap<DriveEventType, String>(mapMetadata.size);
              for (int i = 0; i < mapMetadata.size; i++) {
                // The string is read even when the key is dropped, which keeps the stream in step;
                // for example, three wire entries with one unknown key int give a two-entry map.
                final DriveEventType key0 = DriveEventType.fromValue(protocol.readI32());
                final String value0 = protocol.readString();
                if (key0 != null) {
                  enabledEvents.put(key0, value0);
                }
              }
              protocol.readMapEnd();
              // An empty wire map still sets an empty, non-null map, and write sends it back as an
              // empty map field rather than omitting it.
              builder.setEnabledEvents(enabledEvents);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            if (field.typeId == TType.LIST) {
              final ListMetadata listMetadata = protocol.readListBegin();
              // Each element is an EventTypeStruct decoded inline, field by field, not through its
              // adapter.
              final List<EventTypeStruct> enabledEventTypes1 = new ArrayList<EventTypeStruct>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                final EventTypeStruct.Builder builder0 = new EventTypeStruct.Builder();
                protocol.readStructBegin();
                while (true) {
                  final FieldMetadata field0 = protocol.readFieldBegin();
                  if (field0.typeId == TType.STOP) {
                    break;
                  }
                  switch (field0.fieldId) {
                    case 1:
                      if (field0.typeId == TType.I32) {
                        // An unknown int leaves eventType unset on this element's builder, but the
                        // element is still built and added, so the list length equals the wire
                        // count.
                        final DriveEventType value1 = DriveEventType.fromValue(protocol.readI32());
                        if (value1 != null) {
                          builder0.setEventType(value1);
                        }
                      } else {
                        ProtocolUtil.skip(protocol, field0.typeId);
                      }
                      break;
                    default:
                      ProtocolUtil.skip(protocol, field0.typeId);
                      break;
                  }
                  // readFieldEnd follows handled and skipped fields alike, closing each field
                  // before the next header is read.
                  protocol.readFieldEnd();
                }
                protocol.readStructEnd();
                final EventTypeStruct eventType0 = builder0.build();
                enabledEventTypes1.add(eventType0);
              }
              protocol.readListEnd();
              builder.setEnabledEventTypes(enabledEventTypes1);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 3:
            if (field.typeId == TType.STRUCT) {
              // Accident settings are parsed inline: ids 1 and 2 are booleans, and anything else
              // is skipped; ids missing from the stream are left unset on this builder.
              final AccidentConfig.Builder builder1 = new AccidentConfig.Builder();
              protocol.readStructBegin();
              while (true) {
                final FieldMetadata field1 = protocol.readFieldBegin();
                if (field1.typeId == TType.STOP) {
                  break;
                }
                switch (field1.fieldId) {
                  case 1:
                    if (field1.typeId == TType.BOOL) {
                      final Boolean saveNearAccident = protocol.readBool();
                      builder1.setSaveNearAccident(saveNearAccident);
                    } else {
                      ProtocolUtil.skip(protocol, field1.typeId);
                    }
                    break;
                  case 2:
                    if (field1.typeId == TType.BOOL) {
                      final Boolean uploadRawDataOnHighImpulseNearAccident = protocol.readBool();
                      builder1.setUploadRawDataOnHighImpulseNearAccident(uploadRawDataOnHighImpulseNearAccident);
                    } else {
                      ProtocolUtil.skip(protocol, field1.typeId);
                    }
                    break;
                  default:
                    ProtocolUtil.skip(protocol, field1.typeId);
                    break;
                }
                protocol.readFieldEnd();
              }
              protocol.readStructEnd();
              final AccidentConfig accidentConfig0 = builder1.build();
              builder.setAccidentConfig(accidentConfig0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 4:
            if (field.typeId == TType.STRUCT) {
              // Speeding settings: id 1 is a boolean, id 2 a double margin and id 3 a 16-bit
              // duration. A value with another type, such as the duration sent as I32, is skipped
              // rather than converted.
              final SpeedingConfig.Builder builder2 = new SpeedingConfig.Builder();
              protocol.readStructBegin();
              while (true) {
                final FieldMetadata field2 = protocol.readFieldBegin();
                if (field2.typeId == TType.STOP) {
                  break;
                }
                switch (field2.fieldId) {
                  case 1:
                    if (field2.typeId == TType.BOOL) {
                      final Boolean usePostedSpeedLimit = protocol.readBool();
                      builder2.setUsePostedSpeedLimit(usePostedSpeedLimit);
                    } else {
                      ProtocolUtil.skip(protocol, field2.typeId);
                    }
                    break;
                  case 2:
                    if (field2.typeId == TType.DOUBLE) {
                      final Double speedMarginInMps = protocol.readDouble();
                      builder2.setSpeedMarginInMps(speedMarginInMps);
                    } else {
                      ProtocolUtil.skip(protocol, field2.typeId);
                    }
                    break;
                  case 3:
                    if (field2.typeId == TType.I16) {
                      final Short overspeedingDurationInSeconds = protocol.readI16();
                      builder2.setOverspeedingDurationInSeconds(overspeedingDurationInSeconds);
                    } else {
                      ProtocolUtil.skip(protocol, field2.typeId);
                    }
                    break;
                  default:
                    ProtocolUtil.skip(protocol, field2.typeId);
                    break;
                }
                protocol.readFieldEnd();
              }
              protocol.readStructEnd();
              final SpeedingConfig speedingConfig0 = builder2.build();
              builder.setSpeedingConfig(speedingConfig0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 5:
            if (field.typeId == TType.STRUCT) {
              // V3 and V4 go to their own adapters, which get the protocol positioned at the start
              // of the nested struct.
              final V3Config v3Config0 = V3Config.ADAPTER.read(protocol, new V3Config.Builder());
              builder.setV3Config(v3Config0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 6:
            if (field.typeId == TType.STRUCT) {
              final V4Config v4Config0 = V4Config.ADAPTER.read(protocol, new V4Config.Builder());
              builder.setV4Config(v4Config0);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          // Ids other than 1 to 6 are skipped, so extra fields in the input do not stop decoding.
          default:
            ProtocolUtil.skip(protocol, field.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Fields that were neither in the stream nor set earlier on the builder stay null in the
      // result.
      return builder.build();
    }

    @Override
    public void write(Protocol protocol, EventDetectionSdkConfig struct) throws IOException {
      // Fields go out in id order 1 to 6, and null ones are omitted entirely, so a null survives a
      // write-then-read round trip as null.
      protocol.writeStructBegin("EventDetectionSdkConfig");
      if (struct.enabledEvents != null) {
        protocol.writeFieldBegin("enabled_events", 1, TType.MAP);
        // The header declares I32 keys, STRING values and the map's size, and that size must equal
        // the number of entries written below.
        protocol.writeMapBegin(TType.I32, TType.STRING, struct.enabledEvents.size());
        for (Map.Entry<DriveEventType, String> entry0 : struct.enabledEvents.entrySet()) {
          DriveEventType key0 = entry0.getKey();
          String value0 = entry0.getValue();
          // Each key is written as its numeric value, the same int that fromValue maps back when
          // reading.
          protocol.writeI32(key0.value);
          protocol.writeString(value0);
        }
        protocol.writeMapEnd();
        protocol.writeFieldEnd();
      }
      if (struct.enabledEventTypes != null) {
        protocol.writeFieldBegin("enabled_event_types", 2, TType.LIST);
        protocol.writeListBegin(TType.STRUCT, struct.enabledEventTypes.size());
        for (EventTypeStruct item0 : struct.enabledEventTypes) {
          // Elements are written through EventTypeStruct's adapter, while read parses them inline,
          // so both must agree on the element's field ids.
          EventTypeStruct.ADAPTER.write(protocol, item0);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      if (struct.accidentConfig != null) {
        protocol.writeFieldBegin("accident_config", 3, TType.STRUCT);
        AccidentConfig.ADAPTER.write(protocol, struct.accidentConfig);
        protocol.writeFieldEnd();
      }
      if (struct.speedingConfig != null) {
        protocol.writeFieldBegin("speeding_config", 4, TType.STRUCT);
        SpeedingConfig.ADAPTER.write(protocol, struct.speedingConfig);
        protocol.writeFieldEnd();
      }
      if (struct.v3Config != null) {
        protocol.writeFieldBegin("v3_config", 5, TType.STRUCT);
        V3Config.ADAPTER.write(protocol, struct.v3Config);
        protocol.writeFieldEnd();
      }
      if (struct.v4Config != null) {
        protocol.writeFieldBegin("v4_config", 6, TType.STRUCT);
        V4Config.ADAPTER.write(protocol, struct.v4Config);
        protocol.writeFieldEnd();
      }
      // The STOP marker ends read's field loop; without it a reader would keep consuming headers
      // past this struct.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }
}
