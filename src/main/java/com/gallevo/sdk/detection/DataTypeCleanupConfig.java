/*
 * Holds the cleanup limits for one data type as six optional fields and converts them to and from
 * the Thrift wire format through the Thrifty library. Instances are immutable and come only from
 * DataTypeCleanupConfigBuilder.build(), which copies the builder's current values. The shared
 * ADAPTER does all wire work: read collects incoming fields into a builder and builds once it
 * meets the stop marker, and write emits each non-null field under its fixed id. equals, hashCode
 * and toString all cover the same six fields.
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

public final class DataTypeCleanupConfig implements Struct {
  /**
   * Single adapter shared by every config; it has no fields of its own, so all per-call state
   * lives in the protocol and builder passed in.
   */
  public static final Adapter<DataTypeCleanupConfig, DataTypeCleanupConfigBuilder> ADAPTER = new DataTypeCleanupConfigAdapter();

  /**
   * The type of data to cleanup
   */
  @Nullable
  public final EventType dataType;

  /**
   * Maximum retention in days for non-trip data of this type
   */
  @Nullable
  public final Short maxNonTripRetentionDays;

  /**
   * Maximum retention in hours for trip data of this type
   */
  @Nullable
  public final Short maxTripDataRetentionHours;

  /**
   * The minimum number of hours this data has to be retained for
   */
  @Nullable
  public final Short minRetentionHours;

  /**
   * The number of hours after which this data expires
   */
  @Nullable
  public final Short expirationHours;

  /**
   * Limit on the driving duration, in hours
   */
  @Nullable
  public final Short drivingDurationLimitHours;

  /**
   * Takes the builder's values as they are at build time; later setter or reset calls on that
   * builder replace the builder's references and leave this instance unchanged.
   */
  private DataTypeCleanupConfig(DataTypeCleanupConfigBuilder builder) {
    this.dataType = builder.dataType;
    this.maxNonTripRetentionDays = builder.maxNonTripRetentionDays;
    this.maxTripDataRetentionHours = builder.maxTripDataRetentionHours;
    this.minRetentionHours = builder.minRetentionHours;
    this.expirationHours = builder.expirationHours;
    this.drivingDurationLimitHours = builder.drivingDurationLimitHours;
  }

  @Override
  public boolean equals(Object other) {
    // A field pair matches when both are null or the left value equals the right one, so a null
    // field only ever equals another null.
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof DataTypeCleanupConfig)) return false;
    DataTypeCleanupConfig that = (DataTypeCleanupConfig) other;
    return (this.dataType == that.dataType || (this.dataType != null && this.dataType.equals(that.dataType)))
        && (this.maxNonTripRetentionDays == that.maxNonTripRetentionDays || (this.maxNonTripRetentionDays != null && this.maxNonTripRetentionDays.equals(that.maxNonTripRetentionDays)))
        && (this.maxTripDataRetentionHours == that.maxTripDataRetentionHours || (this.maxTripDataRetentionHours != null && this.maxTripDataRetentionHours.equals(that.maxTripDataRetentionHours)))
        && (this.minRetentionHours == that.minRetentionHours || (this.minRetentionHours != null && this.minRetentionHours.equals(that.minRetentionHours)))
        && (this.expirationHours == that.expirationHours || (this.expirationHours != null && this.expirationHours.equals(that.expirationHours)))
        && (this.drivingDurationLimitHours == that.drivingDurationLimitHours || (this.drivingDurationLimitHours != null && this.drivingDurationLimitHours.equals(that.drivingDurationLimitHours)));
  }

  @Override
  public int hashCode() {
    // Starts from a fixed seed and, for each field in declaration order, XORs in that field's hash
    // (0 when null) and then multiplies by a fixed constant, letting int overflow wrap; equal
    // configs therefore always produce equal hashes.
    int hashCode = 16777619;
    hashCode ^= dataType == null ? 0 : this.dataType.hashCode();
    hashCode *= -2128831035;
    hashCode ^= maxNonTripRetentionDays == null ? 0 : this.maxNonTripRetentionDays.hashCode();
    hashCode *= -2128831035;
    hashCode ^= maxTripDataRetentionHours == null ? 0 : this.maxTripDataRetentionHours.hashCode();
    hashCode *= -2128831035;
    hashCode ^= minRetentionHours == null ? 0 : this.minRetentionHours.hashCode();
    hashCode *= -2128831035;
    hashCode ^= expirationHours == null ? 0 : this.expirationHours.hashCode();
    hashCode *= -2128831035;
    hashCode ^= drivingDurationLimitHours == null ? 0 : this.drivingDurationLimitHours.hashCode();
    hashCode *= -2128831035;
    return hashCode;
  }

  @Override
  public String toString() {
    // Labels follow the wire field names, and unset fields print as null, e.g.
    // DataTypeCleanupConfig{data_type=null, max_non_trip_retention_days=7, ...}.
    StringBuilder builder = new StringBuilder("DataTypeCleanupConfig{");
    builder.append("data_type=").append(dataType);
    builder.append(", max_non_trip_retention_days=").append(maxNonTripRetentionDays);
    builder.append(", max_trip_data_retention_hours=").append(maxTripDataRetentionHours);
    builder.append(", min_retention_hours=").append(minRetentionHours);
    builder.append(", expiration_hours=").append(expirationHours);
    builder.append(", driving_duration_limit_hours=").append(drivingDurationLimitHours);
    builder.append("}");
    return builder.toString();
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * Maps wire ids 1 to 6 onto the six fields in declaration order, with data_type sent as an I32
   * enum code and every other field as I16.
   */
  public static final class DataTypeCleanupConfigAdapter implements Adapter<DataTypeCleanupConfig, DataTypeCleanupConfigBuilder> {
    private DataTypeCleanupConfigAdapter() {}

    /**
     * Fills the given builder and returns builder.build(); fields absent from the stream keep
     * whatever the builder already held, so a reused builder needs reset first, while
     * read(protocol) always starts from a new one.
     */
    @Override
    public DataTypeCleanupConfig read(Protocol protocol, DataTypeCleanupConfigBuilder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        // Each pass consumes exactly one field header, its value and its end, which keeps the
        // stream aligned for the next header until STOP arrives.
        FieldMetadata tmField = protocol.readFieldBegin();
        if (tmField.typeId == TType.STOP) {
          break;
        }
        // A known id is accepted only with its expected type; for example, id 2 sent as I32 is
        // skipped and maxNonTripRetentionDays stays unset.
        switch (tmField.fieldId) {
          case 1: {
            if (tmField.typeId == TType.I32) {
              int value = protocol.readI32();
              EventType enum1 = EventType.fromValue(value);
              // EventType.fromValue returns null for an unrecognized code, and the field is then
              // dropped, so the read continues and the data type stays unset instead.
              if (enum1 != null) {
                builder.setDataType(enum1);
              }
            } else {
              ProtocolUtil.skip(protocol, tmField.typeId);
            }
            break;
          }
          case 2: {
            if (tmField.typeId == TType.I16) {
              // Values arrive as signed 16-bit numbers, so the range is -32768 to 32767;
              // autoboxing turns them into the Short the setter takes.
              short value = protocol.readI16();
              builder.setMaxNonTripRetentionDays(value);
            } else {
              ProtocolUtil.skip(protocol, tmField.typeId);
            }
            break;
          }
          case 3: {
            if (tmField.typeId == TType.I16) {
              short value = protocol.readI16();
              builder.setMaxTripDataRetentionHours(value);
            } else {
              ProtocolUtil.skip(protocol, tmField.typeId);
            }
            break;
          }
          case 4: {
            if (tmField.typeId == TType.I16) {
              short value = protocol.readI16();
              builder.setMinRetentionHours(value);
            } else {
              ProtocolUtil.skip(protocol, tmField.typeId);
            }
            break;
          }
          case 5: {
            if (tmField.typeId == TType.I16) {
              short value = protocol.readI16();
              builder.setExpirationHours(value);
            } else {
              ProtocolUtil.skip(protocol, tmField.typeId);
            }
            break;
          }
          case 6: {
            if (tmField.typeId == TType.I16) {
              short value = protocol.readI16();
              builder.setDrivingDurationLimitHours(value);
            } else {
              ProtocolUtil.skip(protocol, tmField.typeId);
            }
            break;
          }
          default: {
            // Unknown ids are skipped along with their whole value, so extra fields in the stream
            // don't break decoding.
            ProtocolUtil.skip(protocol, tmField.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    @Override
    public void write(Protocol protocol, DataTypeCleanupConfig struct) throws IOException {
      // A null field is left out entirely, so a config built with no setters encodes as only the
      // struct begin, the stop marker and the struct end.
      protocol.writeStructBegin("DataTypeCleanupConfig");
      if (struct.dataType != null) {
        protocol.writeFieldBegin("data_type", 1, TType.I32);
        // The enum travels as its numeric value, the same code that EventType.fromValue maps back
        // on read.
        protocol.writeI32(struct.dataType.value);
        protocol.writeFieldEnd();
      }
      if (struct.maxNonTripRetentionDays != null) {
        protocol.writeFieldBegin("max_non_trip_retention_days", 2, TType.I16);
        protocol.writeI16(struct.maxNonTripRetentionDays);
        protocol.writeFieldEnd();
      }
      if (struct.maxTripDataRetentionHours != null) {
        protocol.writeFieldBegin("max_trip_data_retention_hours", 3, TType.I16);
        protocol.writeI16(struct.maxTripDataRetentionHours);
        protocol.writeFieldEnd();
      }
      if (struct.minRetentionHours != null) {
        protocol.writeFieldBegin("min_retention_hours", 4, TType.I16);
        protocol.writeI16(struct.minRetentionHours);
        protocol.writeFieldEnd();
      }
      if (struct.expirationHours != null) {
        protocol.writeFieldBegin("expiration_hours", 5, TType.I16);
        protocol.writeI16(struct.expirationHours);
        protocol.writeFieldEnd();
      }
      if (struct.drivingDurationLimitHours != null) {
        protocol.writeFieldBegin("driving_duration_limit_hours", 6, TType.I16);
        protocol.writeI16(struct.drivingDurationLimitHours);
        protocol.writeFieldEnd();
      }
      // The stop marker is what ends the reader's field loop.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public DataTypeCleanupConfig read(Protocol protocol) throws IOException {
      return read(protocol, new DataTypeCleanupConfigBuilder());
    }
  }

  /**
   * Mutable holder whose six values all start null; each setter returns this for chaining, and
   * build can be called again to produce further configs.
   */
  public static final class DataTypeCleanupConfigBuilder implements StructBuilder<DataTypeCleanupConfig> {
    @Nullable
    private EventType dataType;

    @Nullable
    private Short maxNonTripRetentionDays;

    @Nullable
    private Short maxTripDataRetentionHours;

    @Nullable
    private Short minRetentionHours;

    @Nullable
    private Short expirationHours;

    @Nullable
    private Short drivingDurationLimitHours;

    public DataTypeCleanupConfigBuilder setDataType(@Nullable EventType dataType) {
      this.dataType = dataType;
      return this;
    }

    public DataTypeCleanupConfigBuilder setMaxNonTripRetentionDays(@Nullable Short maxNonTripRetentionDays) {
      this.maxNonTripRetentionDays = maxNonTripRetentionDays;
      return this;
    }

    public DataTypeCleanupConfigBuilder setMaxTripDataRetentionHours(@Nullable Short maxTripDataRetentionHours) {
      this.maxTripDataRetentionHours = maxTripDataRetentionHours;
      return this;
    }

    public DataTypeCleanupConfigBuilder setMinRetentionHours(@Nullable Short minRetentionHours) {
      this.minRetentionHours = minRetentionHours;
      return this;
    }

    public DataTypeCleanupConfigBuilder setExpirationHours(@Nullable Short expirationHours) {
      this.expirationHours = expirationHours;
      return this;
    }

    public DataTypeCleanupConfigBuilder setDrivingDurationLimitHours(@Nullable Short drivingDurationLimitHours) {
      this.drivingDurationLimitHours = drivingDurationLimitHours;
      return this;
    }

    @Override
    public void reset() {
      // Puts every field back to null, the same state as a new builder, so it can be reused for
      // another read.
      this.dataType = null;
      this.maxNonTripRetentionDays = null;
      this.maxTripDataRetentionHours = null;
      this.minRetentionHours = null;
      this.expirationHours = null;
      this.drivingDurationLimitHours = null;
    }

    @Override
    public DataTypeCleanupConfig build() {
      return new DataTypeCleanupConfig(this);
    }
  }
}
