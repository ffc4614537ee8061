/*
 * Holds an application id plus optional cloud access settings as an immutable thrifty struct, with
 * a builder for construction and an adapter for serializing through a Protocol. Instances come
 * only from SDKKeyBuilder, whose build and create both refuse a missing applicationId. That is why
 * equals, hashCode and the writer use applicationId without a null check. The adapter reads fields
 * with ids 1 to 6 into a builder and writes each optional string only when it is non-null, so a
 * null optional comes back null after a round trip.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.Objects;

/**
 * SDK key together with the information needed to access AWS resources.
 */
public final class SDKKey implements Struct {
  /**
   * This is the single shared adapter: write(Protocol) delegates to it, and decoding goes through
   * it because the SDKKey constructor is private.
   */
  public static final Adapter<SDKKey, SDKKeyBuilder> ADAPTER = new SDKKeyAdapter();

  /**
   * The application identifier (required).
   */
  @NonNull
  public final String applicationId;

  /**
   * The app's AWS access key.
   */
  @Nullable
  public final String awsAccessKey;

  /**
   * The app's AWS secret key.
   */
  @Nullable
  public final String awsSecretKey;

  /**
   * The AWS handle.
   */
  @Nullable
  public final String awsHandle;

  /**
   * The app's AWS region.
   */
  @Nullable
  public final String awsRegion;

  /**
   * The URL for the Amazon SQS queue.
   */
  @Nullable
  public final String sqsUrl;

  /**
   * Fields are compared one by one, and identical references or equal strings match. For an
   * optional field, null on one side matches only null on the other.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (!(o instanceof SDKKey)) return false;
    SDKKey other = (SDKKey) o;
    return (this.applicationId == other.applicationId || this.applicationId.equals(other.applicationId))
        && (this.awsAccessKey == other.awsAccessKey || (this.awsAccessKey != null && this.awsAccessKey.equals(other.awsAccessKey)))
        && (this.awsSecretKey == other.awsSecretKey || (this.awsSecretKey != null && this.awsSecretKey.equals(other.awsSecretKey)))
        && (this.awsHandle == other.awsHandle || (this.awsHandle != null && this.awsHandle.equals(other.awsHandle)))
        && (this.awsRegion == other.awsRegion || (this.awsRegion != null && this.awsRegion.equals(other.awsRegion)))
        && (this.sqsUrl == other.sqsUrl || (this.sqsUrl != null && this.sqsUrl.equals(other.sqsUrl)));
  }

  /**
   * Each field is folded in declaration order: its string hash (0 for a null optional) is XORed
   * in, then the result is multiplied by the constant, with int overflow wrapping. Keys that are
   * equal by equals therefore hash alike.
   */
  @Override
  public int hashCode() {
    int h = 0x01000193;
    h ^= this.applicationId.hashCode();
    h *= -0x7EE3623B;
    h ^= this.awsAccessKey == null ? 0 : this.awsAccessKey.hashCode();
    h *= -0x7EE3623B;
    h ^= this.awsSecretKey == null ? 0 : this.awsSecretKey.hashCode();
    h *= -0x7EE3623B;
    h ^= this.awsHandle == null ? 0 : this.awsHandle.hashCode();
    h *= -0x7EE3623B;
    h ^= this.awsRegion == null ? 0 : this.awsRegion.hashCode();
    h *= -0x7EE3623B;
    h ^= this.sqsUrl == null ? 0 : this.sqsUrl.hashCode();
    h *= -0x7EE3623B;
    return h;
  }

  /**
   * Every field is printed in declaration order, and null optionals appear as the text null.
   */
  @Override
  public String toString() {
    return "SDKKey{"
        + "applicationId=" + this.applicationId
        + ", " + "awsAccessKey=" + this.awsAccessKey
        + ", " + "awsSecretKey=" + this.awsSecretKey
        + ", " + "awsHandle=" + this.awsHandle
        + ", " + "awsRegion=" + this.awsRegion
        + ", " + "sqsUrl=" + this.sqsUrl
        + "}";
  }

  /**
   * Copies the builder's values as they are; later setter calls on the builder do not change this
   * instance because its fields are final.
   */
  private SDKKey(SDKKeyBuilder builder) {
    this.applicationId = builder.applicationId;
    this.awsAccessKey = builder.awsAccessKey;
    this.awsSecretKey = builder.awsSecretKey;
    this.awsHandle = builder.awsHandle;
    this.awsRegion = builder.awsRegion;
    this.sqsUrl = builder.sqsUrl;
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * Holds no state and is only instantiated for ADAPTER, since its constructor is private.
   */
  public static final class SDKKeyAdapter implements Adapter<SDKKey, SDKKeyBuilder> {
    private SDKKeyAdapter() {
    }

    @Override
    public SDKKey read(Protocol protocol) throws IOException {
      return read(protocol, new SDKKeyBuilder());
    }

    /**
     * The given builder is not reset first, so values already set on it stay unless the stream
     * supplies those fields.
     */
    @Override
    public SDKKey read(Protocol protocol, SDKKeyBuilder builder) throws IOException {
      protocol.readStructBegin();
      // Reads fields in whatever order they arrive until a STOP marker; a repeated id overwrites
      // the earlier value through its setter.
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1: {
            // A field whose wire type is not STRING is skipped and leaves the builder value
            // unchanged; for example, id 1 sent as I32 leaves applicationId unset, and create then
            // throws.
            if (field.typeId == TType.STRING) {
              String _applicationId = protocol.readString();
              builder.setApplicationId(_applicationId);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRING) {
              String _awsAccessKey = protocol.readString();
              builder.setAwsAccessKey(_awsAccessKey);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRING) {
              String _awsSecretKey = protocol.readString();
              builder.setAwsSecretKey(_awsSecretKey);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 4: {
            if (field.typeId == TType.STRING) {
              String _awsHandle = protocol.readString();
              builder.setAwsHandle(_awsHandle);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 5: {
            if (field.typeId == TType.STRING) {
              String _awsRegion = protocol.readString();
              builder.setAwsRegion(_awsRegion);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 6: {
            if (field.typeId == TType.STRING) {
              String _sqsUrl = protocol.readString();
              builder.setSqsUrl(_sqsUrl);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          // Unknown ids are skipped, so input with extra fields still decodes.
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        // Called after every field, including skipped ones, so the protocol stays in step before
        // the next readFieldBegin.
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Throws IllegalStateException when no usable applicationId was read.
      return builder.create();
    }

    /**
     * Writes fields in ascending id order, and applicationId is always written.
     */
    @Override
    public void write(Protocol protocol, SDKKey struct) throws IOException {
      protocol.writeStructBegin("SDKKey");
      protocol.writeFieldBegin("applicationId", 1, TType.STRING);
      protocol.writeString(struct.applicationId);
      protocol.writeFieldEnd();
      // A null optional is left out entirely rather than written empty, so a reader leaves it
      // null.
      if (struct.awsAccessKey != null) {
        protocol.writeFieldBegin("awsAccessKey", 2, TType.STRING);
        protocol.writeString(struct.awsAccessKey);
        protocol.writeFieldEnd();
      }
      if (struct.awsSecretKey != null) {
        protocol.writeFieldBegin("awsSecretKey", 3, TType.STRING);
        protocol.writeString(struct.awsSecretKey);
        protocol.writeFieldEnd();
      }
      if (struct.awsHandle != null) {
        protocol.writeFieldBegin("awsHandle", 4, TType.STRING);
        protocol.writeString(struct.awsHandle);
        protocol.writeFieldEnd();
      }
      if (struct.awsRegion != null) {
        protocol.writeFieldBegin("awsRegion", 5, TType.STRING);
        protocol.writeString(struct.awsRegion);
        protocol.writeFieldEnd();
      }
      if (struct.sqsUrl != null) {
        protocol.writeFieldBegin("sqsUrl", 6, TType.STRING);
        protocol.writeString(struct.sqsUrl);
        protocol.writeFieldEnd();
      }
      // The stop marker ends the field list; the read loop needs it to terminate.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }

  /**
   * This builder is mutable and reusable: every field may be null until build or create, and reset
   * clears all six so one builder can make several keys.
   */
  public static final class SDKKeyBuilder implements StructBuilder<SDKKey> {
    @Nullable
    private String applicationId;

    @Nullable
    private String awsAccessKey;

    @Nullable
    private String awsSecretKey;

    @Nullable
    private String awsHandle;

    @Nullable
    private String awsRegion;

    @Nullable
    private String sqsUrl;

    public SDKKeyBuilder() {
    }

    /**
     * These static accessors return the builder's current values, which are null for fields not
     * yet set or cleared by reset.
     */
    public static String getApplicationId(SDKKeyBuilder builder) {
      return builder.applicationId;
    }

    public static String getAwsAccessKey(SDKKeyBuilder builder) {
      return builder.awsAccessKey;
    }

    public static String getAwsSecretKey(SDKKeyBuilder builder) {
      return builder.awsSecretKey;
    }

    public static String getAwsHandle(SDKKeyBuilder builder) {
      return builder.awsHandle;
    }

    public static String getAwsRegion(SDKKeyBuilder builder) {
      return builder.awsRegion;
    }

    public static String getSqsUrl(SDKKeyBuilder builder) {
      return builder.sqsUrl;
    }

    @Override
    public void reset() {
      this.applicationId = null;
      this.awsAccessKey = null;
      this.awsSecretKey = null;
      this.awsHandle = null;
      this.awsRegion = null;
      this.sqsUrl = null;
    }

    /**
     * build satisfies StructBuilder and runs the same check as create, which is the method the
     * adapter calls.
     */
    @Override
    public SDKKey build() {
      if (applicationId == null) {
        throw new IllegalStateException("Required field 'applicationId' is missing");
      }
      return new SDKKey(this);
    }

    /**
     * Builds the key; fails when the application id is missing.
     */
    public SDKKey create() {
      if (applicationId == null) {
        throw new IllegalStateException("Required field 'applicationId' is missing");
      }
      return new SDKKey(this);
    }

    /**
     * The application identifier (required).
     */
    public SDKKeyBuilder setApplicationId(@NonNull String applicationId) {
      // A null argument fails here with NullPointerException, so the missing-id error at build
      // time arises only when this setter was never called or reset cleared the value.
      Objects.requireNonNull(applicationId, "Required field 'applicationId' cannot be null");
      this.applicationId = applicationId;
      return this;
    }

    /**
     * The app's AWS access key.
     */
    public SDKKeyBuilder setAwsAccessKey(@Nullable String awsAccessKey) {
      // The optional setters accept null, which clears a value set earlier.
      this.awsAccessKey = awsAccessKey;
      return this;
    }

    /**
     * The app's AWS secret key.
     */
    public SDKKeyBuilder setAwsSecretKey(@Nullable String awsSecretKey) {
      this.awsSecretKey = awsSecretKey;
      return this;
    }

    /**
     * The AWS handle.
     */
    public SDKKeyBuilder setAwsHandle(@Nullable String awsHandle) {
      this.awsHandle = awsHandle;
      return this;
    }

    /**
     * The app's AWS region.
     */
    public SDKKeyBuilder setAwsRegion(@Nullable String awsRegion) {
      this.awsRegion = awsRegion;
      return this;
    }

    /**
     * The URL for the Amazon SQS queue.
     */
    public SDKKeyBuilder setSqsUrl(@Nullable String sqsUrl) {
      this.sqsUrl = sqsUrl;
      return this;
    }
  }
}
