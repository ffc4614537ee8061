/*
 * Holds a read-only set of data-retention settings and moves it to and from a Thrift protocol
 * stream. Two optional lists of DataTypeCleanupConfig entries and five optional 16-bit numbers are
 * gathered on a Builder, which starts the numbers at fixed defaults. build() then hands them to
 * the private constructor. The shared ADAPTER writes only non-null fields under IDs 1 to 7,
 * followed by a stop marker. It reads fields until that marker, feeds each recognised one into a
 * Builder and skips the rest.
 */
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

public final class DatastoreConfig implements Struct {
  /**
   * One adapter serves every read and write; its class has no fields, so sharing it carries no
   * state between calls.
   */
  public static final Adapter<DatastoreConfig, Builder> ADAPTER = new DatastoreConfigAdapter();

  /**
   * Written as field 1; null leaves the field out of the stream, while an empty list is still
   * written as a zero-length list.
   */
  @Nullable
  public final List<DataTypeCleanupConfig> customDataTypesCleanupConfigAndroid;

  @Nullable
  public final List<DataTypeCleanupConfig> customDataTypesCleanupConfigIos;

  /**
   * This and the next four numbers travel as Thrift i16 values. They are null only when a caller
   * passes null to a setter, because a Builder starts them at 3, 30, 72, 720 and 30 and read()
   * only ever sets parsed values.
   */
  @Nullable
  public final Short maxDefaultNonTripRetentionDays;

  @Nullable
  public final Short maxDefaultTripDataRetentionHours;

  @Nullable
  public final Short defaultMinRetentionHours;

  @Nullable
  public final Short defaultExpirationHours;

  @Nullable
  public final Short defaultDrivingDurationLimitHours;

  /**
   * Only Builder.build() calls this. The boxed Short values are immutable, so copying their
   * references fixes them, while the lists get the wrapping below.
   */
  private DatastoreConfig(Builder builder) {
    // unmodifiableList gives a read-only view of the builder's list, not a copy: callers of this
    // object cannot change it, but changes made through the list given to the setter still show
    // here.
    this.customDataTypesCleanupConfigAndroid = builder.customDataTypesCleanupConfigAndroid == null ? null : Collections.unmodifiableList(builder.customDataTypesCleanupConfigAndroid);
    this.customDataTypesCleanupConfigIos = builder.customDataTypesCleanupConfigIos == null ? null : Collections.unmodifiableList(builder.customDataTypesCleanupConfigIos);
    this.maxDefaultNonTripRetentionDays = builder.maxDefaultNonTripRetentionDays;
    this.maxDefaultTripDataRetentionHours = builder.maxDefaultTripDataRetentionHours;
    this.defaultMinRetentionHours = builder.defaultMinRetentionHours;
    this.defaultExpirationHours = builder.defaultExpirationHours;
    this.defaultDrivingDurationLimitHours = builder.defaultDrivingDurationLimitHours;
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (!(o instanceof DatastoreConfig)) return false;
    DatastoreConfig that = (DatastoreConfig) o;
    // Per field, identical references (including both null) match; otherwise this side must be
    // non-null and equal the other. So null against a value fails, and lists compare element by
    // element in order.
    return (this.customDataTypesCleanupConfigAndroid == that.customDataTypesCleanupConfigAndroid || (this.customDataTypesCleanupConfigAndroid != null && this.customDataTypesCleanupConfigAndroid.equals(that.customDataTypesCleanupConfigAndroid)))
         && (this.customDataTypesCleanupConfigIos == that.customDataTypesCleanupConfigIos || (this.customDataTypesCleanupConfigIos != null && this.customDataTypesCleanupConfigIos.equals(that.customDataTypesCleanupConfigIos)))
         && (this.maxDefaultNonTripRetentionDays == that.maxDefaultNonTripRetentionDays || (this.maxDefaultNonTripRetentionDays != null && this.maxDefaultNonTripRetentionDays.equals(that.maxDefaultNonTripRetentionDays)))
         && (this.maxDefaultTripDataRetentionHours == that.maxDefaultTripDataRetentionHours || (this.maxDefaultTripDataRetentionHours != null && this.maxDefaultTripDataRetentionHours.equals(that.maxDefaultTripDataRetentionHours)))
         && (this.defaultMinRetentionHours == that.defaultMinRetentionHours || (this.defaultMinRetentionHours != null && this.defaultMinRetentionHours.equals(that.defaultMinRetentionHours)))
         && (this.defaultExpirationHours == that.defaultExpirationHours || (this.defaultExpirationHours != null && this.defaultExpirationHours.equals(that.defaultExpirationHours)))
         && (this.defaultDrivingDurationLimitHours == that.defaultDrivingDurationLimitHours || (this.defaultDrivingDurationLimitHours != null && this.defaultDrivingDurationLimitHours.equals(that.defaultDrivingDurationLimitHours)));
  }

  @Override
  public int hashCode() {
    // Starts from a fixed seed and, field by field in declaration order, XORs in the field's hash
    // and multiplies by a fixed odd constant, letting int overflow wrap.
    int r = 16777619;
    // A null field adds 0 to the XOR but the multiply still runs, so objects equal under equals()
    // always get the same hash.
    r ^= (this.customDataTypesCleanupConfigAndroid == null) ? 0 : this.customDataTypesCleanupConfigAndroid.hashCode();
    r *= -2128831035;
    r ^= (this.customDataTypesCleanupConfigIos == null) ? 0 : this.customDataTypesCleanupConfigIos.hashCode();
    r *= -2128831035;
    r ^= (this.maxDefaultNonTripRetentionDays == null) ? 0 : this.maxDefaultNonTripRetentionDays.hashCode();
    r *= -2128831035;
    r ^= (this.maxDefaultTripDataRetentionHours == null) ? 0 : this.maxDefaultTripDataRetentionHours.hashCode();
    r *= -2128831035;
    r ^= (this.defaultMinRetentionHours == null) ? 0 : this.defaultMinRetentionHours.hashCode();
    r *= -2128831035;
    r ^= (this.defaultExpirationHours == null) ? 0 : this.defaultExpirationHours.hashCode();
    r *= -2128831035;
    r ^= (this.defaultDrivingDurationLimitHours == null) ? 0 : this.defaultDrivingDurationLimitHours.hashCode();
    r *= -2128831035;
    return r;
  }

  @Override
  public String toString() {
    return "DatastoreConfig{"
         + "custom_data_types_cleanup_config_android=" + this.customDataTypesCleanupConfigAndroid
         + ", custom_data_types_cleanup_config_ios=" + this.customDataTypesCleanupConfigIos
         + ", max_default_non_trip_retention_days=" + this.maxDefaultNonTripRetentionDays
         + ", max_default_trip_data_retention_hours=" + this.maxDefaultTripDataRetentionHours
         + ", default_min_retention_hours=" + this.defaultMinRetentionHours
         + ", default_expiration_hours=" + this.defaultExpirationHours
         + ", default_driving_duration_limit_hours=" + this.defaultDrivingDurationLimitHours
         + "}";
  }

  /**
   * Both directions must agree per field: IDs 1 and 2 as lists of structs, 3 to 7 as i16.
   */
  public static final class DatastoreConfigAdapter implements Adapter<DatastoreConfig, Builder> {
    private DatastoreConfigAdapter() {
    }

    @Override
    public void write(Protocol protocol, DatastoreConfig struct) throws IOException {
      protocol.writeStructBegin("DatastoreConfig");
      // Null fields are not written at all; on reading, an absent number then keeps the reader's
      // builder default rather than coming back null.
      if(struct.customDataTypesCleanupConfigAndroid != null) {
        protocol.writeFieldBegin("custom_data_types_cleanup_config_android", 1, TType.LIST);
        // The header declares element type STRUCT and the count up front. The loop must write
        // exactly size() items, since a reader consumes exactly that many.
        protocol.writeListBegin(TType.STRUCT, struct.customDataTypesCleanupConfigAndroid.size());
        for (DataTypeCleanupConfig item : struct.customDataTypesCleanupConfigAndroid) {
          DataTypeCleanupConfig.ADAPTER.write(protocol, item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      if(struct.customDataTypesCleanupConfigIos != null) {
        protocol.writeFieldBegin("custom_data_types_cleanup_config_ios", 2, TType.LIST);
        protocol.writeListBegin(TType.STRUCT, struct.customDataTypesCleanupConfigIos.size());
        for (DataTypeCleanupConfig item : struct.customDataTypesCleanupConfigIos) {
          DataTypeCleanupConfig.ADAPTER.write(protocol, item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      if(struct.maxDefaultNonTripRetentionDays != null) {
        protocol.writeFieldBegin("max_default_non_trip_retention_days", 3, TType.I16);
        protocol.writeI16(struct.maxDefaultNonTripRetentionDays);
        protocol.writeFieldEnd();
      }
      if(struct.maxDefaultTripDataRetentionHours != null) {
        protocol.writeFieldBegin("max_default_trip_data_retention_hours", 4, TType.I16);
        protocol.writeI16(struct.maxDefaultTripDataRetentionHours);
        protocol.writeFieldEnd();
      }
      if(struct.defaultMinRetentionHours != null) {
        protocol.writeFieldBegin("default_min_retention_hours", 5, TType.I16);
        protocol.writeI16(struct.defaultMinRetentionHours);
        protocol.writeFieldEnd();
      }
      if(struct.defaultExpirationHours != null) {
        protocol.writeFieldBegin("default_expiration_hours", 6, TType.I16);
        protocol.writeI16(struct.defaultExpirationHours);
        protocol.writeFieldEnd();
      }
      if(struct.defaultDrivingDurationLimitHours != null) {
        protocol.writeFieldBegin("default_driving_duration_limit_hours", 7, TType.I16);
        protocol.writeI16(struct.defaultDrivingDurationLimitHours);
        protocol.writeFieldEnd();
      }
      // The stop marker is what ends read()'s field loop.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public DatastoreConfig read(Protocol protocol) throws IOException {
      // Uses a new Builder, so omitted fields take its defaults: a stream holding only field 4
      // with value 12 yields 3, 12, 72, 720 and 30 for the numbers and null for both lists.
      return read(protocol, new Builder());
    }

    /**
     * The supplied builder is not reset, so values it already holds survive for any field the
     * stream omits.
     */
    @Override
    public DatastoreConfig read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1: {
            // Both ID and wire type must match; field 1 with any other type is skipped whole, and
            // the builder's list stays as it was.
            if (field.typeId == TType.LIST) {
              ListMetadata metadata = protocol.readListBegin();
              List<DataTypeCleanupConfig> list = new ArrayList<>(metadata.size);
              for (int i = 0; i < metadata.size; i++) {
                DataTypeCleanupConfig element;
                element = DataTypeCleanupConfig.ADAPTER.read(protocol, new DataTypeCleanupConfig.DataTypeCleanupConfigBuilder());
                list.add(element);
              }
              protocol.readListEnd();
              // A repeated field 1 replaces the list set by the earlier one, so the last
              // occurrence wins.
              builder.setCustomDataTypesCleanupConfigAndroid(list);
            } else {
              // ProtocolUtil.skip consumes the entire value of that type, nested content included,
              // so the next readFieldBegin starts on a field header.
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.LIST) {
              ListMetadata metadata = protocol.readListBegin();
              List<DataTypeCleanupConfig> list = new ArrayList<>(metadata.size);
              for (int i = 0; i < metadata.size; i++) {
                DataTypeCleanupConfig element;
                element = DataTypeCleanupConfig.ADAPTER.read(protocol, new DataTypeCleanupConfig.DataTypeCleanupConfigBuilder());
                list.add(element);
              }
              protocol.readListEnd();
              builder.setCustomDataTypesCleanupConfigIos(list);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            // readI16 yields a short that is boxed for the setter; a field 3 sent as another type
            // is skipped, leaving 3 in a fresh builder.
            if (field.typeId == TType.I16) {
              builder.setMaxDefaultNonTripRetentionDays(protocol.readI16());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 4: {
            if (field.typeId == TType.I16) {
              builder.setMaxDefaultTripDataRetentionHours(protocol.readI16());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 5: {
            if (field.typeId == TType.I16) {
              builder.setDefaultMinRetentionHours(protocol.readI16());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 6: {
            if (field.typeId == TType.I16) {
              builder.setDefaultExpirationHours(protocol.readI16());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 7: {
            if (field.typeId == TType.I16) {
              builder.setDefaultDrivingDurationLimitHours(protocol.readI16());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          // IDs outside 1 to 7 are skipped, so data carrying extra fields still reads.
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
  }

  /**
   * Mutable, unsynchronised holder that read() fills and build() turns into a DatastoreConfig; the
   * numbers start at fixed defaults, the lists at null.
   */
  public static final class Builder implements StructBuilder<DatastoreConfig> {
    @Nullable
    private List<DataTypeCleanupConfig> customDataTypesCleanupConfigAndroid;

    @Nullable
    private List<DataTypeCleanupConfig> customDataTypesCleanupConfigIos;

    /**
     * These starting values must match what reset() restores, or a reset builder and a new one
     * would build different objects.
     */
    @Nullable
    private Short maxDefaultNonTripRetentionDays = 3;

    @Nullable
    private Short maxDefaultTripDataRetentionHours = 30;

    @Nullable
    private Short defaultMinRetentionHours = 72;

    @Nullable
    private Short defaultExpirationHours = 720;

    @Nullable
    private Short defaultDrivingDurationLimitHours = 30;

    public Builder() {
    }

    /**
     * Returns the builder to the state of a newly constructed one: lists null, numbers 3, 30, 72,
     * 720 and 30.
     */
    @Override
    public void reset() {
      this.customDataTypesCleanupConfigAndroid = null;
      this.customDataTypesCleanupConfigIos = null;
      this.maxDefaultNonTripRetentionDays = 3;
      this.maxDefaultTripDataRetentionHours = 30;
      this.defaultMinRetentionHours = 72;
      this.defaultExpirationHours = 720;
      this.defaultDrivingDurationLimitHours = 30;
    }

    /**
     * Stores the caller's list by reference; changes to it before or after build() appear through
     * the built object's read-only view.
     */
    public Builder setCustomDataTypesCleanupConfigAndroid(@Nullable List<DataTypeCleanupConfig> customDataTypesCleanupConfigAndroid) {
      this.customDataTypesCleanupConfigAndroid = customDataTypesCleanupConfigAndroid;
      return this;
    }

    public Builder setCustomDataTypesCleanupConfigIos(@Nullable List<DataTypeCleanupConfig> customDataTypesCleanupConfigIos) {
      this.customDataTypesCleanupConfigIos = customDataTypesCleanupConfigIos;
      return this;
    }

    /**
     * Passing null drops the default too, so write() leaves field 3 out.
     */
    public Builder setMaxDefaultNonTripRetentionDays(@Nullable Short maxDefaultNonTripRetentionDays) {
      this.maxDefaultNonTripRetentionDays = maxDefaultNonTripRetentionDays;
      return this;
    }

    public Builder setMaxDefaultTripDataRetentionHours(@Nullable Short maxDefaultTripDataRetentionHours) {
      this.maxDefaultTripDataRetentionHours = maxDefaultTripDataRetentionHours;
      return this;
    }

    public Builder setDefaultMinRetentionHours(@Nullable Short defaultMinRetentionHours) {
      this.defaultMinRetentionHours = defaultMinRetentionHours;
      return this;
    }

    public Builder setDefaultExpirationHours(@Nullable Short defaultExpirationHours) {
      this.defaultExpirationHours = defaultExpirationHours;
      return this;
    }

    public Builder setDefaultDrivingDurationLimitHours(@Nullable Short defaultDrivingDurationLimitHours) {
      this.defaultDrivingDurationLimitHours = defaultDrivingDurationLimitHours;
      return this;
    }

    @Override
    public DatastoreConfig build() {
      return new DatastoreConfig(this);
    }
  }
}
