/*
 * Holds a read-only detection configuration and moves it to and from a Thrift protocol stream. It
 * carries two string-keyed maps, one of EnabledEventDetector and one of AccidentConfig values,
 * plus two separate AccidentConfigV2 structs. A Builder collects the values, all starting null,
 * and build() hands them to the private constructor, which wraps the maps read-only. The shared
 * ADAPTER writes each non-null field under IDs 1 to 4 through the value types' own adapters. It
 * reads the two map fields by parsing each value struct inline, so those inline parsers must stay
 * in step with what the value adapters write.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.MapMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class V3Config implements Struct {
  public static final Adapter<V3Config, Builder> ADAPTER = new V3ConfigAdapter();

  /**
   * Field 1 on the wire, keyed by string; null means the field is omitted when writing.
   */
  @Nullable
  public final Map<String, EnabledEventDetector> enabledDetectorsMap;

  @Nullable
  public final Map<String, AccidentConfig> accidentConfigMap;

  /**
   * Field 3, kept apart from field 4 even though both hold an AccidentConfigV2; read() fills each
   * only from its own ID, so neither overwrites the other.
   */
  @Nullable
  public final AccidentConfigV2 obsoleteAccidentConfigV2;

  @Nullable
  public final AccidentConfigV2 accidentConfigV2;

  private V3Config(Builder builder) {
    // unmodifiableMap is a read-only view of the builder's map, not a copy, so only the holder of
    // the original map can still change the entries seen here.
    this.enabledDetectorsMap = builder.enabledDetectorsMap == null ? null : Collections.unmodifiableMap(builder.enabledDetectorsMap);
    this.accidentConfigMap = builder.accidentConfigMap == null ? null : Collections.unmodifiableMap(builder.accidentConfigMap);
    this.obsoleteAccidentConfigV2 = builder.obsoleteAccidentConfigV2;
    this.accidentConfigV2 = builder.accidentConfigV2;
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (!(o instanceof V3Config)) return false;
    V3Config that = (V3Config) o;
    // Field by field, identical references (including both null) match; otherwise this side must
    // be non-null and equal the other. Map equality ignores entry order.
    return (this.enabledDetectorsMap == that.enabledDetectorsMap || (this.enabledDetectorsMap != null && this.enabledDetectorsMap.equals(that.enabledDetectorsMap)))
         && (this.accidentConfigMap == that.accidentConfigMap || (this.accidentConfigMap != null && this.accidentConfigMap.equals(that.accidentConfigMap)))
         && (this.obsoleteAccidentConfigV2 == that.obsoleteAccidentConfigV2 || (this.obsoleteAccidentConfigV2 != null && this.obsoleteAccidentConfigV2.equals(that.obsoleteAccidentConfigV2)))
         && (this.accidentConfigV2 == that.accidentConfigV2 || (this.accidentConfigV2 != null && this.accidentConfigV2.equals(that.accidentConfigV2)));
  }

  @Override
  public int hashCode() {
    // Seeds, then for each field XORs in its hash (0 when null) and multiplies by the constant,
    // with int overflow wrapping; equal objects always hash alike.
    int r = 16777619;
    r ^= (this.enabledDetectorsMap == null) ? 0 : this.enabledDetectorsMap.hashCode();
    r *= -2128831035;
    r ^= (this.accidentConfigMap == null) ? 0 : this.accidentConfigMap.hashCode();
    r *= -2128831035;
    r ^= (this.obsoleteAccidentConfigV2 == null) ? 0 : this.obsoleteAccidentConfigV2.hashCode();
    r *= -2128831035;
    r ^= (this.accidentConfigV2 == null) ? 0 : this.accidentConfigV2.hashCode();
    r *= -2128831035;
    return r;
  }

  @Override
  public String toString() {
    return "V3Config{"
         + "enabled_detectors_map=" + this.enabledDetectorsMap
         + ", accident_config_map=" + this.accidentConfigMap
         + ", obsolete_accident_config_v2=" + this.obsoleteAccidentConfigV2
         + ", accident_config_v2=" + this.accidentConfigV2
         + "}";
  }

  /**
   * The write path delegates value structs to their adapters, while the read path parses map
   * values inline; both must use IDs 1 to 4 with map, map, struct and struct types.
   */
  public static final class V3ConfigAdapter implements Adapter<V3Config, Builder> {
    private V3ConfigAdapter() {
    }

    @Override
    public void write(Protocol protocol, V3Config struct) throws IOException {
      protocol.writeStructBegin("V3Config");
      // Null fields are left out entirely, and on reading an absent field simply leaves the
      // builder's value unchanged, which is null for a fresh one.
      if(struct.enabledDetectorsMap != null) {
        protocol.writeFieldBegin("enabled_detectors_map", 1, TType.MAP);
        // The map header declares key type STRING, value type STRUCT and the entry count, and the
        // loop writes exactly that many key-value pairs.
        protocol.writeMapBegin(TType.STRING, TType.STRUCT, struct.enabledDetectorsMap.size());
        // Entries go out in the map's iteration order. Maps produced by read() are HashMaps, whose
        // order is unspecified, so equal configs need not serialize to identical bytes.
        for (Map.Entry<String, EnabledEventDetector> entry : struct.enabledDetectorsMap.entrySet()) {
          protocol.writeString(entry.getKey());
          EnabledEventDetector.ADAPTER.write(protocol, entry.getValue());
        }
        protocol.writeMapEnd();
        protocol.writeFieldEnd();
      }
      if(struct.accidentConfigMap != null) {
        protocol.writeFieldBegin("accident_config_map", 2, TType.MAP);
        protocol.writeMapBegin(TType.STRING, TType.STRUCT, struct.accidentConfigMap.size());
        for (Map.Entry<String, AccidentConfig> entry : struct.accidentConfigMap.entrySet()) {
          protocol.writeString(entry.getKey());
          AccidentConfig.ADAPTER.write(protocol, entry.getValue());
        }
        protocol.writeMapEnd();
        protocol.writeFieldEnd();
      }
      if(struct.obsoleteAccidentConfigV2 != null) {
        protocol.writeFieldBegin("obsolete_accident_config_v2", 3, TType.STRUCT);
        AccidentConfigV2.ADAPTER.write(protocol, struct.obsoleteAccidentConfigV2);
        protocol.writeFieldEnd();
      }
      if(struct.accidentConfigV2 != null) {
        protocol.writeFieldBegin("accident_config_v2", 4, TType.STRUCT);
        AccidentConfigV2.ADAPTER.write(protocol, struct.accidentConfigV2);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public V3Config read(Protocol protocol) throws IOException {
      // A fresh Builder starts every field null, so fields missing from the stream stay null in
      // the result.
      return read(protocol, new Builder());
    }

    /**
     * Fills the given builder without resetting it first, so any value it already holds survives
     * unless the stream carries that field.
     */
    @Override
    public V3Config read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1: {
            if (field.typeId == TType.MAP) {
              MapMetadata metadata = protocol.readMapBegin();
              // A key repeated within one map replaces the earlier entry, so the last occurrence
              // wins; a repeated field 1 replaces the whole map.
              Map<String, EnabledEventDetector> map = new HashMap<>(metadata.size);
              for (int i = 0; i < metadata.size; i++) {
                String key;
                // Each entry is a key string followed immediately by its value struct, matching
                // the order write() uses.
                key = protocol.readString();
                EnabledEventDetector val;
                        // The EnabledEventDetector value is decoded inline rather than through its
                        // adapter: IDs 1 and 4 as strings, 2 as an i32 event type and 3 as a bool,
                        // with anything else skipped.
                        EnabledEventDetector.EnabledEventDetectorBuilder detectorBuilder = new EnabledEventDetector.EnabledEventDetectorBuilder();
        protocol.readStructBegin();
        while (true) {
          FieldMetadata detectorField = protocol.readFieldBegin();
          if (detectorField.typeId == TType.STOP) {
            break;
          }
          switch (detectorField.fieldId) {
            case 1: {
              if (detectorField.typeId == TType.STRING) {
                java.lang.String eventDetectorId;
                eventDetectorId = protocol.readString();
                detectorBuilder.setEventDetectorId(eventDetectorId);
              } else {
                ProtocolUtil.skip(protocol, detectorField.typeId);
              }
              break;
            }
            case 2: {
              if (detectorField.typeId == TType.I32) {
                DriveEventType eventType;
                // When fromValue yields null the setter is skipped, so the read carries on and the
                // event type stays at whatever the fresh detector builder holds.
                eventType = DriveEventType.fromValue(protocol.readI32());
                if (eventType != null) detectorBuilder.setEventType(eventType);
              } else {
                ProtocolUtil.skip(protocol, detectorField.typeId);
              }
              break;
            }
            case 3: {
              if (detectorField.typeId == TType.BOOL) {
                java.lang.Boolean isProd;
                isProd = protocol.readBool();
                detectorBuilder.setIsProd(isProd);
              } else {
                ProtocolUtil.skip(protocol, detectorField.typeId);
              }
              break;
            }
            case 4: {
              if (detectorField.typeId == TType.STRING) {
                java.lang.String config;
                config = protocol.readString();
                detectorBuilder.setConfig(config);
              } else {
                ProtocolUtil.skip(protocol, detectorField.typeId);
              }
              break;
            }
            // Unknown detector field IDs are skipped along with their whole value, keeping the
            // stream aligned for the next field.
            default: {
              ProtocolUtil.skip(protocol, detectorField.typeId);
              break;
            }
          }
          protocol.readFieldEnd();
        }
        protocol.readStructEnd();
                val = detectorBuilder.build();
                map.put(key, val);
              }
              protocol.readMapEnd();
              builder.setEnabledDetectorsMap(map);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.MAP) {
              MapMetadata metadata = protocol.readMapBegin();
              Map<String, AccidentConfig> map = new HashMap<>(metadata.size);
              for (int i = 0; i < metadata.size; i++) {
                String key;
                key = protocol.readString();
                AccidentConfig val;
                        // AccidentConfig values are decoded inline too: IDs 1 and 2 must be bools
                        // and go to setSaveNearAccident and
                        // setUploadRawDataOnHighImpulseNearAccident, and other IDs are skipped.
                        AccidentConfig.Builder accidentBuilder = new AccidentConfig.Builder();
        protocol.readStructBegin();
        while (true) {
          FieldMetadata accidentField = protocol.readFieldBegin();
          if (accidentField.typeId == TType.STOP) {
            break;
          }
          switch (accidentField.fieldId) {
            case 1: {
              if (accidentField.typeId == TType.BOOL) {
                java.lang.Boolean saveNearAccident;
                saveNearAccident = protocol.readBool();
                accidentBuilder.setSaveNearAccident(saveNearAccident);
              } else {
                ProtocolUtil.skip(protocol, accidentField.typeId);
              }
              break;
            }
            case 2: {
              if (accidentField.typeId == TType.BOOL) {
                java.lang.Boolean uploadRawData;
                uploadRawData = protocol.readBool();
                accidentBuilder.setUploadRawDataOnHighImpulseNearAccident(uploadRawData);
              } else {
                ProtocolUtil.skip(protocol, accidentField.typeId);
              }
              break;
            }
            default: {
              ProtocolUtil.skip(protocol, accidentField.typeId);
              break;
            }
          }
          protocol.readFieldEnd();
        }
        protocol.readStructEnd();
                val = accidentBuilder.build();
                map.put(key, val);
              }
              protocol.readMapEnd();
              builder.setAccidentConfigMap(map);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRUCT) {
              AccidentConfigV2 obsoleteConfig;
                        // Unlike the map values, this struct is read through AccidentConfigV2's
                        // adapter, with a new builder each time.
                        obsoleteConfig = AccidentConfigV2.ADAPTER.read(protocol, new AccidentConfigV2.AccidentConfigBuilder());
              builder.setObsoleteAccidentConfigV2(obsoleteConfig);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 4: {
            if (field.typeId == TType.STRUCT) {
              AccidentConfigV2 currentConfig;
                        // Same decoding as field 3, stored separately so both can be present at
                        // once.
                        currentConfig = AccidentConfigV2.ADAPTER.read(protocol, new AccidentConfigV2.AccidentConfigBuilder());
              builder.setAccidentConfigV2(currentConfig);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          // IDs outside 1 to 4 are skipped, so data with extra top-level fields still reads.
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
   * Unsynchronised holder with no defaults: every field starts null, so build() on an untouched
   * builder gives a config that writes nothing but the stop marker.
   */
  public static final class Builder implements StructBuilder<V3Config> {
    @Nullable
    private Map<String, EnabledEventDetector> enabledDetectorsMap;

    @Nullable
    private Map<String, AccidentConfig> accidentConfigMap;

    @Nullable
    private AccidentConfigV2 obsoleteAccidentConfigV2;

    @Nullable
    private AccidentConfigV2 accidentConfigV2;

    public Builder() {
    }

    @Override
    public void reset() {
      this.enabledDetectorsMap = null;
      this.accidentConfigMap = null;
      this.obsoleteAccidentConfigV2 = null;
      this.accidentConfigV2 = null;
    }

    /**
     * Stores the map by reference; later changes to it appear through the built object's read-only
     * view.
     */
    public Builder setEnabledDetectorsMap(@Nullable Map<String, EnabledEventDetector> enabledDetectorsMap) {
      this.enabledDetectorsMap = enabledDetectorsMap;
      return this;
    }

    public Builder setAccidentConfigMap(@Nullable Map<String, AccidentConfig> accidentConfigMap) {
      this.accidentConfigMap = accidentConfigMap;
      return this;
    }

    public Builder setObsoleteAccidentConfigV2(@Nullable AccidentConfigV2 obsoleteAccidentConfigV2) {
      this.obsoleteAccidentConfigV2 = obsoleteAccidentConfigV2;
      return this;
    }

    public Builder setAccidentConfigV2(@Nullable AccidentConfigV2 accidentConfigV2) {
      this.accidentConfigV2 = accidentConfigV2;
      return this;
    }

    @Override
    public V3Config build() {
      return new V3Config(this);
    }
  }
}
