/*
 * Holds four optional accident-detection settings as an immutable Thrift struct that is built only
 * through AccidentConfigBuilder and encoded and decoded by AccidentConfigAdapter. Decoding fills a
 * builder whose reset() has already set defaults, so any field missing from the input keeps its
 * default rather than becoming null. Encoding writes only the non-null fields under field ids 1 to
 * 4 and then a stop marker. A null field therefore does not survive a write-then-read round trip:
 * it comes back as the builder default. equals and hashCode treat null as a value, so two
 * instances with the same nulls match.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

public final class AccidentConfigV2 implements Struct {
  /**
   * One shared adapter instance; write(Protocol) below delegates to it, so the encoding logic
   * lives only in AccidentConfigAdapter.
   */
  public static final Adapter<AccidentConfigV2, AccidentConfigBuilder> ADAPTER = new AccidentConfigAdapter();

  @Nullable
  public final Boolean sendIntermediateCallback;

  @Nullable
  public final Boolean sendConfidenceNumber;

  @Nullable
  public final UploadMode2 accidentLevelForRawDataUpload;

  @Nullable
  public final Boolean sendMaxAccuracyConfirmationCallback;

  /**
   * Private, so build() is the only way to create an instance. The fields are copied once, so
   * later setter calls on the same builder do not change an instance that was already built.
   */
  private AccidentConfigV2(AccidentConfigBuilder builder) {
    this.sendIntermediateCallback = builder.sendIntermediateCallback;
    this.sendConfidenceNumber = builder.sendConfidenceNumber;
    this.accidentLevelForRawDataUpload = builder.accidentLevelForRawDataUpload;
    this.sendMaxAccuracyConfirmationCallback = builder.sendMaxAccuracyConfirmationCallback;
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (!(o instanceof AccidentConfigV2)) return false;
    AccidentConfigV2 other = (AccidentConfigV2) o;
    // For each field, the references either match, which covers both being null, or this side is
    // non-null and equals the other. A null field only equals a null field.
    return (this.sendIntermediateCallback == other.sendIntermediateCallback || (this.sendIntermediateCallback != null && this.sendIntermediateCallback.equals(other.sendIntermediateCallback)))
            && (this.sendConfidenceNumber == other.sendConfidenceNumber || (this.sendConfidenceNumber != null && this.sendConfidenceNumber.equals(other.sendConfidenceNumber)))
            && (this.accidentLevelForRawDataUpload == other.accidentLevelForRawDataUpload || (this.accidentLevelForRawDataUpload != null && this.accidentLevelForRawDataUpload.equals(other.accidentLevelForRawDataUpload)))
            && (this.sendMaxAccuracyConfirmationCallback == other.sendMaxAccuracyConfirmationCallback || (this.sendMaxAccuracyConfirmationCallback != null && this.sendMaxAccuracyConfirmationCallback.equals(other.sendMaxAccuracyConfirmationCallback)));
  }

  @Override
  public int hashCode() {
    // The hash starts from a fixed seed. For each field, in declaration order, it XORs in the
    // field's hash (0 for null) and then multiplies by a constant, with int overflow wrapping.
    // Reordering the steps changes every hash. With all fields null each XOR adds nothing, so the
    // result is seed times the constant to the fourth power, wrapped to 32 bits.
    int hashCode = 0x1000193;
    hashCode ^= (sendIntermediateCallback == null ? 0 : sendIntermediateCallback.hashCode());
    hashCode *= 0x811c9dc5;
    hashCode ^= (sendConfidenceNumber == null ? 0 : sendConfidenceNumber.hashCode());
    hashCode *= 0x811c9dc5;
    hashCode ^= (accidentLevelForRawDataUpload == null ? 0 : accidentLevelForRawDataUpload.hashCode());
    hashCode *= 0x811c9dc5;
    hashCode ^= (sendMaxAccuracyConfirmationCallback == null ? 0 : sendMaxAccuracyConfirmationCallback.hashCode());
    hashCode *= 0x811c9dc5;
    return hashCode;
  }

  @Override
  public String toString() {
    // Labels use the snake_case wire names rather than the Java field names. Null fields print as
    // "null".
    StringBuilder builder = new StringBuilder();
    builder.append("AccidentConfigV2{");
    builder.append("send_intermediate_callback=");
    builder.append(sendIntermediateCallback);
    builder.append(", send_confidence_number=");
    builder.append(sendConfidenceNumber);
    builder.append(", accident_level_for_raw_data_upload=");
    builder.append(accidentLevelForRawDataUpload);
    builder.append(", send_max_accuracy_confirmation_callback=");
    builder.append(sendMaxAccuracyConfirmationCallback);
    builder.append("}");
    return builder.toString();
  }

  public static final class AccidentConfigAdapter implements Adapter<AccidentConfigV2, AccidentConfigBuilder> {
    private AccidentConfigAdapter() {
    }

    /**
     * Reads field headers until the type-0 stop header. Ids 1, 2 and 4 are taken only when they
     * arrive as booleans (type id 2), and id 3 only as i32 (type id 8). A wrong type or an unknown
     * id is skipped, so unexpected input does not abort the read. The caller's builder provides
     * the starting values, so fields it already holds are kept when they are absent from the
     * input.
     */
    @Override
    public AccidentConfigV2 read(Protocol protocol, AccidentConfigBuilder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // type id 0 marks the end of the struct
        if (field.typeId == 0) {
          break;
        }
        switch (field.fieldId) {
          case 1:
            if (field.typeId == 2) {
              Boolean sendIntermediateCallback = protocol.readBool();
              builder.sendIntermediateCallback(sendIntermediateCallback);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            if (field.typeId == 2) {
              Boolean sendConfidenceNumber = protocol.readBool();
              builder.sendConfidenceNumber(sendConfidenceNumber);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 3:
            if (field.typeId == 8) {
              // Starts as null so that an unrecognised integer, for example 7, leaves the
              // builder's current value in place. On a fresh builder that value is
              // HighSeverityNearAccident.
              UploadMode2 accidentLevelForRawDataUpload = null;
              int value = protocol.readI32();
              switch (value) {
                case 0:
                  accidentLevelForRawDataUpload = UploadMode2.NoUpload;
                  break;
                case 1:
                  accidentLevelForRawDataUpload = UploadMode2.Accident;
                  break;
                case 2:
                  accidentLevelForRawDataUpload = UploadMode2.HighSeverityNearAccident;
                  break;
                case 3:
                  accidentLevelForRawDataUpload = UploadMode2.All;
                  break;
              }
              if (accidentLevelForRawDataUpload != null) builder.accidentLevelForRawDataUpload(accidentLevelForRawDataUpload);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 4:
            if (field.typeId == 2) {
              Boolean sendMaxAccuracyConfirmationCallback = protocol.readBool();
              builder.sendMaxAccuracyConfirmationCallback(sendMaxAccuracyConfirmationCallback);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            ProtocolUtil.skip(protocol, field.typeId);
        }
        // Runs after every field, including skipped ones, to keep the protocol's field framing
        // balanced.
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();

    }

    /**
     * Null fields are omitted entirely. For example, a struct whose
     * sendMaxAccuracyConfirmationCallback is null writes no field 4 and reads back with true, the
     * builder default.
     */
    @Override
    public void write(Protocol protocol, AccidentConfigV2 struct) throws IOException {
      protocol.writeStructBegin("AccidentConfigV2");
      if (struct.sendIntermediateCallback != null) {
        protocol.writeFieldBegin("send_intermediate_callback", 1, (byte) 2);
        protocol.writeBool(struct.sendIntermediateCallback);
        protocol.writeFieldEnd();
      }
      if (struct.sendConfidenceNumber != null) {
        protocol.writeFieldBegin("send_confidence_number", 2, (byte) 2);
        protocol.writeBool(struct.sendConfidenceNumber);
        protocol.writeFieldEnd();
      }
      if (struct.accidentLevelForRawDataUpload != null) {
        protocol.writeFieldBegin("accident_level_for_raw_data_upload", 3, (byte) 8);
        protocol.writeI32(struct.accidentLevelForRawDataUpload.value);
        protocol.writeFieldEnd();
      }
      if (struct.sendMaxAccuracyConfirmationCallback != null) {
        protocol.writeFieldBegin("send_max_accuracy_confirmation_callback", 4, (byte) 2);
        protocol.writeBool(struct.sendMaxAccuracyConfirmationCallback);
        protocol.writeFieldEnd();
      }
      // Writes the stop header (type id 0) that ends read's loop. Without it, a reader would run
      // into whatever bytes follow.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public AccidentConfigV2 read(Protocol protocol) throws IOException {
      // Uses a fresh builder, so fields missing from the input take the reset() defaults.
      return read(protocol, new AccidentConfigBuilder());
    }
  }

  /**
   * Mutable staging object for AccidentConfigV2. It can be reused after reset() or by overwriting
   * individual fields with the setters.
   */
  public static final class AccidentConfigBuilder implements StructBuilder<AccidentConfigV2> {
    @Nullable
    private Boolean sendIntermediateCallback;

    @Nullable
    private Boolean sendConfidenceNumber;

    @Nullable
    private UploadMode2 accidentLevelForRawDataUpload;

    @Nullable
    private Boolean sendMaxAccuracyConfirmationCallback;

    /**
     * Calling reset() here means a new builder never starts with the Java default nulls.
     */
    public AccidentConfigBuilder() {
      reset();
    }

    @Override
    public void reset() {
      // Defaults that decoding and direct building share: false, false, HighSeverityNearAccident,
      // true.
      this.sendIntermediateCallback = false;
      this.sendConfidenceNumber = false;
      this.accidentLevelForRawDataUpload = UploadMode2.HighSeverityNearAccident;
      this.sendMaxAccuracyConfirmationCallback = true;
    }

    /**
     * Each setter accepts null. A null field is left out when the built struct is written.
     */
    public AccidentConfigBuilder sendIntermediateCallback(@Nullable Boolean sendIntermediateCallback) {
      this.sendIntermediateCallback = sendIntermediateCallback;
      return this;
    }

    public AccidentConfigBuilder sendConfidenceNumber(@Nullable Boolean sendConfidenceNumber) {
      this.sendConfidenceNumber = sendConfidenceNumber;
      return this;
    }

    public AccidentConfigBuilder accidentLevelForRawDataUpload(@Nullable UploadMode2 accidentLevelForRawDataUpload) {
      this.accidentLevelForRawDataUpload = accidentLevelForRawDataUpload;
      return this;
    }

    public AccidentConfigBuilder sendMaxAccuracyConfirmationCallback(@Nullable Boolean sendMaxAccuracyConfirmationCallback) {
      this.sendMaxAccuracyConfirmationCallback = sendMaxAccuracyConfirmationCallback;
      return this;
    }

    @Override
    public AccidentConfigV2 build() {
      // Snapshot of the builder's current values. The builder stays usable afterwards.
      return new AccidentConfigV2(this);
    }
  }
}
