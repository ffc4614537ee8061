/*
 * Holds one data record as a Thrift struct with four required fields and five optional ones, and
 * converts it to and from a Thrift Protocol. The adapter's read walks the incoming fields by id,
 * fills a Builder and calls build(), which throws if a required field never arrived. Its write
 * emits the required fields every time and each optional field only when it is non-null, ending
 * with a stop marker that read uses to finish. DataRecord instances are immutable and are made
 * only through Builder. equals and hashCode treat a null optional field as its own value.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.ThriftException;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.Objects;

import okio.ByteString;

/**
 * Instances come only from Builder.build(), so every required field is non-null on any record.
 */
public final class DataRecord implements Struct {
    /**
     * One shared adapter; it holds no state, so all reads and writes can use it.
     */
    public static final Adapter<DataRecord, Builder> ADAPTER = new DataRecordAdapter();

    public static final class DataRecordAdapter implements Adapter<DataRecord, Builder> {
        private DataRecordAdapter() {
        }

        @Override
        public DataRecord read(Protocol protocol, Builder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                FieldMetadata readFieldBegin = protocol.readFieldBegin();
                // Type id 0 is the Thrift stop marker ending the struct; build() then throws
                // IllegalStateException if any of fields 1 to 4 was absent.
                if (readFieldBegin.typeId == (byte) 0) {
                    protocol.readStructEnd();
                    return builder.build();
                }
                int readI32;
                // Each id expects one Thrift wire type (6 is i16, 8 is i32, 11 is string or
                // binary, 4 is double). A field sent with another type is skipped and stays unset.
                switch (readFieldBegin.fieldId) {
                    case 1:
                        if (readFieldBegin.typeId == (byte) 6) {
                            builder.setVersionId(Short.valueOf(protocol.readI16()));
                        } else {
                            ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                        }
                        break;
                    case 2:
                        if (readFieldBegin.typeId == (byte) 8) {
                            readI32 = protocol.readI32();
                            // An unknown enum code aborts the whole read with a protocol error,
                            // unlike field 6 below.
                            EventType dataType = EventType.fromValue(readI32);
                            if (dataType == null) {
                                throw new ThriftException(ThriftException.Kind.PROTOCOL_ERROR,
                                        "Unexpected value for enum-type ZDRDataType: " + readI32);
                            }
                            builder.setDataType(dataType);
                        } else {
                            ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                        }
                        break;
                    case 3:
                        if (readFieldBegin.typeId == (byte) 11) {
                            builder.setDriverId(protocol.readString());
                        } else {
                            ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                        }
                        break;
                    case 4:
                        if (readFieldBegin.typeId == (byte) 11) {
                            builder.setPayload(protocol.readBinary());
                        } else {
                            ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                        }
                        break;
                    case 5:
                        if (readFieldBegin.typeId == (byte) 6) {
                            builder.setDataVersionId(Short.valueOf(protocol.readI16()));
                        } else {
                            ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                        }
                        break;
                    case 6:
                        if (readFieldBegin.typeId == (byte) 8) {
                            readI32 = protocol.readI32();
                            ClientType clientType = null;
                            // Only codes 1 and 2 map to a client type; any other code is dropped
                            // and clientType stays null without an error.
                            switch (readI32) {
                                case 1:
                                    clientType = ClientType.ios;
                                    break;
                                case 2:
                                    clientType = ClientType.android;
                                    break;
                            }
                            if (clientType != null) {
                                builder.setClientType(clientType);
                            }
                        } else {
                            ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                        }
                        break;
                    case 7:
                        if (readFieldBegin.typeId == (byte) 11) {
                            builder.setApplicationId(protocol.readString());
                        } else {
                            ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                        }
                        break;
                    case 8:
                        if (readFieldBegin.typeId == (byte) 11) {
                            builder.setUserId(protocol.readString());
                        } else {
                            ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                        }
                        break;
                    case 9:
                        if (readFieldBegin.typeId == (byte) 4) {
                            builder.setPayloadSensedFrequency(Double.valueOf(protocol.readDouble()));
                        } else {
                            ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                        }
                        break;
                    // Ids outside 1 to 9 are skipped, so records that carry extra fields still
                    // parse.
                    default:
                        ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                        break;
                }
                protocol.readFieldEnd();
            }
        }

        @Override
        public void write(Protocol protocol, DataRecord struct) throws IOException {
            protocol.writeStructBegin("Data");
            protocol.writeFieldBegin("versionId", 1, (byte) 6);
            protocol.writeI16(struct.versionId.shortValue());
            protocol.writeFieldEnd();
            protocol.writeFieldBegin("dataType", 2, (byte) 8);
            protocol.writeI32(struct.dataType.value);
            protocol.writeFieldEnd();
            protocol.writeFieldBegin("driverId", 3, (byte) 11);
            protocol.writeString(struct.driverId);
            protocol.writeFieldEnd();
            protocol.writeFieldBegin("payload", 4, (byte) 11);
            protocol.writeBinary(struct.payload);
            protocol.writeFieldEnd();
            if (struct.dataVersionId != null) {
                protocol.writeFieldBegin("dataVersionId", 5, (byte) 6);
                protocol.writeI16(struct.dataVersionId.shortValue());
                protocol.writeFieldEnd();
            }
            if (struct.clientType != null) {
                protocol.writeFieldBegin("clientType", 6, (byte) 8);
                protocol.writeI32(struct.clientType.value);
                protocol.writeFieldEnd();
            }
            if (struct.applicationId != null) {
                protocol.writeFieldBegin("applicationId", 7, (byte) 11);
                protocol.writeString(struct.applicationId);
                protocol.writeFieldEnd();
            }
            if (struct.userId != null) {
                protocol.writeFieldBegin("userId", 8, (byte) 11);
                protocol.writeString(struct.userId);
                protocol.writeFieldEnd();
            }
            if (struct.payloadSensedFrequency != null) {
                protocol.writeFieldBegin("payloadSensedFrequency", 9, (byte) 4);
                protocol.writeDouble(struct.payloadSensedFrequency.doubleValue());
                protocol.writeFieldEnd();
            }
            // Writes the type-0 marker that makes read return.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }

        @Override
        public DataRecord read(Protocol protocol) throws IOException {
            // Uses a fresh Builder on each call, so values from an earlier read cannot carry over.
            return read(protocol, new Builder());
        }
    }

    /**
     * A mutable, reusable holder; reset() clears every field so one builder can assemble several
     * records.
     */
    public static final class Builder implements StructBuilder<DataRecord> {
        @Nullable
        private Short versionId;
        @Nullable
        private EventType dataType;
        @Nullable
        private String driverId;
        @Nullable
        private ByteString payload;
        @Nullable
        private Short dataVersionId;
        @Nullable
        private ClientType clientType;
        @Nullable
        private String applicationId;
        @Nullable
        private String userId;
        @Nullable
        private Double payloadSensedFrequency;

        @Override
        public void reset() {
            this.versionId = null;
            this.dataType = null;
            this.driverId = null;
            this.payload = null;
            this.dataVersionId = null;
            this.clientType = null;
            this.applicationId = null;
            this.userId = null;
            this.payloadSensedFrequency = null;
        }

        @NonNull
        public Builder setVersionId(@NonNull Short versionId) {
            // The required-field setters reject null immediately, naming the field in the
            // exception.
            this.versionId = Objects.requireNonNull(versionId, "Required field 'versionId' cannot be null");
            return this;
        }

        @NonNull
        public Builder setDataType(@NonNull EventType dataType) {
            // Stores the value as given; a null here is rejected later by build().
            this.dataType = dataType;
            return this;
        }

        @NonNull
        public Builder setDriverId(@NonNull String driverId) {
            this.driverId = Objects.requireNonNull(driverId, "Required field 'driverId' cannot be null");
            return this;
        }

        @NonNull
        public Builder setPayload(@NonNull ByteString payload) {
            this.payload = Objects.requireNonNull(payload, "Required field 'payload' cannot be null");
            return this;
        }

        /**
         * The optional setters accept null, which clears the field and keeps it out of the encoded
         * output.
         */
        @NonNull
        public Builder setDataVersionId(@Nullable Short dataVersionId) {
            this.dataVersionId = dataVersionId;
            return this;
        }

        @NonNull
        public Builder setClientType(@Nullable ClientType clientType) {
            this.clientType = clientType;
            return this;
        }

        @NonNull
        public Builder setApplicationId(@Nullable String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        @NonNull
        public Builder setUserId(@Nullable String userId) {
            this.userId = userId;
            return this;
        }

        @NonNull
        public Builder setPayloadSensedFrequency(@Nullable Double payloadSensedFrequency) {
            this.payloadSensedFrequency = payloadSensedFrequency;
            return this;
        }

        @Override
        @NonNull
        public DataRecord build() {
            // Checks run in field-id order and report only the first missing required field.
            if (this.versionId == null) {
                throw new IllegalStateException("Required field 'versionId' is missing");
            } else if (this.dataType == null) {
                throw new IllegalStateException("Required field 'dataType' is missing");
            } else if (this.driverId == null) {
                throw new IllegalStateException("Required field 'driverId' is missing");
            } else if (this.payload == null) {
                throw new IllegalStateException("Required field 'payload' is missing");
            } else {
                // The record copies the field references, so later builder changes or a reset()
                // leave it unchanged.
                return new DataRecord(this);
            }
        }
    }

    @NonNull
    public final Short versionId;
    @NonNull
    public final EventType dataType;
    @NonNull
    public final String driverId;
    @NonNull
    public final ByteString payload;
    @Nullable
    public final Short dataVersionId;
    @Nullable
    public final ClientType clientType;
    @Nullable
    public final String applicationId;
    @Nullable
    public final String userId;
    @Nullable
    public final Double payloadSensedFrequency;

    private DataRecord(Builder builder) {
        this.versionId = builder.versionId;
        this.dataType = builder.dataType;
        this.driverId = builder.driverId;
        this.payload = builder.payload;
        this.dataVersionId = builder.dataVersionId;
        this.clientType = builder.clientType;
        this.applicationId = builder.applicationId;
        this.userId = builder.userId;
        this.payloadSensedFrequency = builder.payloadSensedFrequency;
    }

    @Override
    public boolean equals(Object other) {
        boolean z = true;
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof DataRecord)) {
            return false;
        }
        DataRecord that = (DataRecord) other;
        // Required fields are compared with equals directly because they are never null. Optional
        // fields match when both are null or when equals holds.
        if ((this.versionId == that.versionId || this.versionId.equals(that.versionId))
                && ((this.dataType == that.dataType || this.dataType.equals(that.dataType))
                && ((this.driverId == that.driverId || this.driverId.equals(that.driverId))
                && ((this.payload == that.payload || this.payload.equals(that.payload))
                && ((this.dataVersionId == that.dataVersionId
                || (this.dataVersionId != null && this.dataVersionId.equals(that.dataVersionId)))
                && ((this.clientType == that.clientType
                || (this.clientType != null && this.clientType.equals(that.clientType)))
                && ((this.applicationId == that.applicationId
                || (this.applicationId != null && this.applicationId.equals(that.applicationId)))
                && ((this.userId == that.userId
                || (this.userId != null && this.userId.equals(that.userId)))
                && (this.payloadSensedFrequency == that.payloadSensedFrequency
                || (this.payloadSensedFrequency != null && this.payloadSensedFrequency.equals(that.payloadSensedFrequency))))))))))) {
            return z;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field's hash is XORed in, then the running code is multiplied by a fixed constant,
        // with int overflow wrapping. A null optional field contributes 0, which keeps equal
        // records at equal hashes.
        int code = 16777619;
        code ^= this.versionId.hashCode();
        code *= -2128831035;
        code ^= this.dataType.hashCode();
        code *= -2128831035;
        code ^= this.driverId.hashCode();
        code *= -2128831035;
        code ^= this.payload.hashCode();
        code *= -2128831035;
        code ^= this.dataVersionId == null ? 0 : this.dataVersionId.hashCode();
        code *= -2128831035;
        code ^= this.clientType == null ? 0 : this.clientType.hashCode();
        code *= -2128831035;
        code ^= this.applicationId == null ? 0 : this.applicationId.hashCode();
        code *= -2128831035;
        code ^= this.userId == null ? 0 : this.userId.hashCode();
        code *= -2128831035;
        code ^= this.payloadSensedFrequency == null ? 0 : this.payloadSensedFrequency.hashCode();
        code *= -2128831035;
        return code;
    }

    @Override
    public String toString() {
        return "Data{versionId=" + this.versionId + ", dataType=" + this.dataType + ", driverId=" + this.driverId + ", payload=" + this.payload + ", dataVersionId=" + this.dataVersionId + ", clientType=" + this.clientType + ", applicationId=" + this.applicationId + ", userId=" + this.userId + ", payloadSensedFrequency=" + this.payloadSensedFrequency + "}";
    }

    @Override
    public void write(Protocol protocol) throws IOException {
        // Delegates to the shared adapter, so the encoding rules live in one place.
        ADAPTER.write(protocol, this);
    }
}
