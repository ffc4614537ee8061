/*
 * Immutable Thrift struct holding two optional lists of EnabledEventDetector, one for cars and one
 * for motorcycles, plus an optional AccidentConfigV2. A builder assembles it and an adapter
 * encodes and decodes it. Decoding reads fields 1 and 2 as lists of structs and field 3 as a
 * nested struct, handing each element to that type's own ADAPTER. Encoding writes only the
 * non-null fields, in id order, followed by a stop marker. build() wraps the builder's lists in
 * unmodifiable views instead of copying them.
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

public final class V4Config implements Struct {
  /**
   * A single stateless adapter is shared by write() and by callers that decode this struct.
   */
  public static final Adapter<V4Config, Builder> ADAPTER = new V4ConfigAdapter();

  @Nullable
  public final List<EnabledEventDetector> carEventDetectors;

  @Nullable
  public final List<EnabledEventDetector> motorcycleEventDetectors;

  @Nullable
  public final AccidentConfigV2 accidentConfig;

  private V4Config(Builder builder) {
    // Wraps the list rather than copying it. The struct cannot change the list, but whoever holds
    // the original list can, and those changes show through the built struct.
    this.carEventDetectors = Builder.getCarEventDetectors(builder) == null ? null :
        Collections.unmodifiableList(Builder.getCarEventDetectors(builder));
    this.motorcycleEventDetectors = Builder.getMotorcycleEventDetectors(builder) == null ? null :
        Collections.unmodifiableList(Builder.getMotorcycleEventDetectors(builder));
    this.accidentConfig = Builder.getAccidentConfig(builder);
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

    if (!(other instanceof V4Config)) {
      return false;
    }

    V4Config that = (V4Config) other;
    // Each field matches when both sides are null or equal by equals, and all three fields must
    // match. The lists compare element by element in order.
    return (this.carEventDetectors == that.carEventDetectors || (this.carEventDetectors != null && this.carEventDetectors.equals(that.carEventDetectors)))
      && (this.motorcycleEventDetectors == that.motorcycleEventDetectors || (this.motorcycleEventDetectors != null && this.motorcycleEventDetectors.equals(that.motorcycleEventDetectors)))
      && (this.accidentConfig == that.accidentConfig || (this.accidentConfig != null && this.accidentConfig.equals(that.accidentConfig)));
  }

  @Override
  public int hashCode() {
    // Folds each field's hash in turn with XOR and then a multiply that may overflow int. Because
    // the order matters, swapping the values of the two lists changes the result. A null field
    // adds 0 before its multiply.
    int hash = 0x01000193;
    hash ^= (carEventDetectors == null ? 0 : carEventDetectors.hashCode());
    hash *= 0x811c9dc5;
    hash ^= (motorcycleEventDetectors == null ? 0 : motorcycleEventDetectors.hashCode());
    hash *= 0x811c9dc5;
    hash ^= (accidentConfig == null ? 0 : accidentConfig.hashCode());
    hash *= 0x811c9dc5;
    return hash;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("V4Config");
    builder.append("{");
    builder.append("car_event_detectors=");
    builder.append(carEventDetectors);
    builder.append(", ");
    builder.append("motorcycle_event_detectors=");
    builder.append(motorcycleEventDetectors);
    builder.append(", ");
    builder.append("accident_config_v2=");
    builder.append(accidentConfig);
    builder.append("}");
    return builder.toString();
  }

  public static final class V4ConfigAdapter implements Adapter<V4Config, Builder> {
    @Override
    public V4Config read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }

        switch (field.fieldId) {
          case 1:
            // Any other wire type for field 1 is skipped instead of throwing, and the builder
            // keeps its previous value.
            if (field.typeId == TType.LIST) {
              List<EnabledEventDetector> carEventDetectors;
              ListMetadata carEventDetectorsSL = protocol.readListBegin();
              // Presizes the list to the declared count, and the loop reads exactly that many
              // element structs. Each element gets a fresh builder so no values carry over between
              // elements.
              carEventDetectors = new ArrayList<>(carEventDetectorsSL.size);
              for (int i = 0; i < carEventDetectorsSL.size; ++i) {
                EnabledEventDetector detector;
                detector = EnabledEventDetector.ADAPTER.read(protocol, new EnabledEventDetector.EnabledEventDetectorBuilder());
                carEventDetectors.add(detector);
              }
              protocol.readListEnd();
              builder.setCarEventDetectors(carEventDetectors);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            // Field 2 follows the same list path as field 1 and fills the motorcycle list.
            if (field.typeId == TType.LIST) {
              List<EnabledEventDetector> motorcycleEventDetectors;
              ListMetadata motorcycleEventDetectorsSL = protocol.readListBegin();
              motorcycleEventDetectors = new ArrayList<>(motorcycleEventDetectorsSL.size);
              for (int i = 0; i < motorcycleEventDetectorsSL.size; ++i) {
                EnabledEventDetector detector;
                detector = EnabledEventDetector.ADAPTER.read(protocol, new EnabledEventDetector.EnabledEventDetectorBuilder());
                motorcycleEventDetectors.add(detector);
              }
              protocol.readListEnd();
              builder.setMotorcycleEventDetectors(motorcycleEventDetectors);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 3:
            if (field.typeId == TType.STRUCT) {
              AccidentConfigV2 accidentConfig;
              // The nested struct is read in place through its own adapter before this field's end
              // is consumed.
              accidentConfig = AccidentConfigV2.ADAPTER.read(protocol, new AccidentConfigV2.AccidentConfigBuilder());
              builder.setAccidentConfig(accidentConfig);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            // Unknown ids are skipped, so encodings with extra fields still decode.
            ProtocolUtil.skip(protocol, field.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    @Override
    public V4Config read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    @Override
    public void write(Protocol protocol, V4Config struct) throws IOException {
      protocol.writeStructBegin("V4Config");
      if (struct.carEventDetectors != null) {
        protocol.writeFieldBegin("car_event_detectors", 1, TType.LIST);
        // Writes the element type STRUCT and the list length before writing each detector through
        // its adapter; the read loop above relies on this count.
        protocol.writeListBegin(TType.STRUCT, struct.carEventDetectors.size());
        for (EnabledEventDetector detector : struct.carEventDetectors) {
          EnabledEventDetector.ADAPTER.write(protocol, detector);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      if (struct.motorcycleEventDetectors != null) {
        protocol.writeFieldBegin("motorcycle_event_detectors", 2, TType.LIST);
        protocol.writeListBegin(TType.STRUCT, struct.motorcycleEventDetectors.size());
        for (EnabledEventDetector detector : struct.motorcycleEventDetectors) {
          EnabledEventDetector.ADAPTER.write(protocol, detector);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      // A null field produces no bytes and decodes back as null.
      if (struct.accidentConfig != null) {
        protocol.writeFieldBegin("accident_config_v2", 3, TType.STRUCT);
        AccidentConfigV2.ADAPTER.write(protocol, struct.accidentConfig);
        protocol.writeFieldEnd();
      }
      // The stop marker is what ends the field loop in read.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }

  public static final class Builder implements StructBuilder<V4Config> {
    @Nullable
    private List<EnabledEventDetector> carEventDetectors;

    @Nullable
    private List<EnabledEventDetector> motorcycleEventDetectors;

    @Nullable
    private AccidentConfigV2 accidentConfig;

    public Builder() {
      // All fields start at null, so any field left unset builds as absent.
      reset();
    }

    public Builder setCarEventDetectors(@Nullable List<EnabledEventDetector> carEventDetectors) {
      this.carEventDetectors = carEventDetectors;
      return this;
    }

    public Builder setMotorcycleEventDetectors(@Nullable List<EnabledEventDetector> motorcycleEventDetectors) {
      this.motorcycleEventDetectors = motorcycleEventDetectors;
      return this;
    }

    public Builder setAccidentConfig(@Nullable AccidentConfigV2 accidentConfig) {
      this.accidentConfig = accidentConfig;
      return this;
    }

    @Override
    public void reset() {
      this.carEventDetectors = null;
      this.motorcycleEventDetectors = null;
      this.accidentConfig = null;
    }

    @Override
    public V4Config build() {
      return new V4Config(this);
    }

    /**
     * These static accessors let the outer private constructor read the builder's private fields.
     * This one returns a raw List, which the constructor passes on without a cast.
     */
    static public List getCarEventDetectors(Builder builder) {
      return builder.carEventDetectors;
    }

    static public List getMotorcycleEventDetectors(Builder builder) {
      return builder.motorcycleEventDetectors;
    }

    static public AccidentConfigV2 getAccidentConfig(Builder builder) {
      return builder.accidentConfig;
    }
  }
}
