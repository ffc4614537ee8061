/*
 * Holds an optional detector id string as a one-field Thrift struct, built through
 * TripStartDetectorBuilder and encoded or decoded by the shared ADAPTER. Read collects wire fields
 * into a builder and builds at the stop marker, and write emits the id under field 1 only when it
 * is set. Both the wire struct name and toString use TripStartDetector, without the 2.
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

public final class TripStartDetector2 implements Struct {
  public static final Adapter<TripStartDetector2, TripStartDetectorBuilder> ADAPTER = new TripStartDetectorAdapter();

  /**
   * Detector identifier
   */
  @Nullable
  public final String detectorId;

  /**
   * Copies the builder's id at build time; later setter or reset calls on that builder leave this
   * instance unchanged.
   */
  private TripStartDetector2(TripStartDetectorBuilder builder) {
    this.detectorId = builder.detectorId;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof TripStartDetector2)) return false;
    TripStartDetector2 that = (TripStartDetector2) other;
    return (this.detectorId == that.detectorId || (this.detectorId != null && this.detectorId.equals(that.detectorId)));
  }

  @Override
  public int hashCode() {
    // Starts from a fixed seed, XORs in the id's String hash (0 when null) and multiplies by a
    // fixed constant with int overflow, so equal ids, or two null ids, always give equal hashes.
    int hashCode = 16777619;
    hashCode ^= detectorId == null ? 0 : this.detectorId.hashCode();
    hashCode *= -2128831035;
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("TripStartDetector{");
    builder.append("detector_id=").append(detectorId);
    builder.append("}");
    return builder.toString();
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public static final class TripStartDetectorAdapter implements Adapter<TripStartDetector2, TripStartDetectorBuilder> {
    private TripStartDetectorAdapter() {}

    /**
     * Field 1 is taken only as STRING; any other type under id 1, and any other id, is skipped, so
     * the id stays whatever the builder held, which is null for a new builder. Reading stops at
     * the STOP marker and only then builds.
     */
    @Override
    public TripStartDetector2 read(Protocol protocol, TripStartDetectorBuilder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata tmField = protocol.readFieldBegin();
        if (tmField.typeId == TType.STOP) {
          break;
        }
        switch (tmField.fieldId) {
          case 1: {
            if (tmField.typeId == TType.STRING) {
              String value = protocol.readString();
              builder.setDetectorId(value);
            } else {
              ProtocolUtil.skip(protocol, tmField.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, tmField.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    /**
     * A null id produces an empty struct on the wire: only the struct begin, the stop marker and
     * the struct end.
     */
    @Override
    public void write(Protocol protocol, TripStartDetector2 struct) throws IOException {
      protocol.writeStructBegin("TripStartDetector");
      if (struct.detectorId != null) {
        protocol.writeFieldBegin("detector_id", 1, TType.STRING);
        protocol.writeString(struct.detectorId);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public TripStartDetector2 read(Protocol protocol) throws IOException {
      return read(protocol, new TripStartDetectorBuilder());
    }
  }

  /**
   * Mutable holder whose id starts null; the setter returns this for chaining, and reset returns
   * the builder to that empty state so it can be reused for another read.
   */
  public static final class TripStartDetectorBuilder implements StructBuilder<TripStartDetector2> {
    @Nullable
    private String detectorId;

    public TripStartDetectorBuilder setDetectorId(@Nullable String detectorId) {
      this.detectorId = detectorId;
      return this;
    }

    @Override
    public void reset() {
      this.detectorId = null;
    }

    @Override
    public TripStartDetector2 build() {
      return new TripStartDetector2(this);
    }
  }
}
