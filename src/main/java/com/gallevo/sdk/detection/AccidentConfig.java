/*
 * Immutable Thrift struct carrying two optional boolean flags, encoded and decoded by the shared
 * ADAPTER and assembled through its Builder. Reading loops over incoming fields until the STOP
 * marker, copies BOOL values for ids 1 and 2 into a Builder, and then builds the struct. Writing
 * emits only the non-null flags, followed by a stop marker. A fresh or reset Builder starts both
 * flags at TRUE, so a flag absent from the input decodes as TRUE. A flag is null only when a
 * setter was explicitly given null.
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

public final class AccidentConfig implements Struct {
    /**
     * Field id 1 on the wire; when null it is left out of the encoded output.
     */
    @Nullable
    public final Boolean saveNearAccident;

    /**
     * Field id 2 on the wire; like field 1, it is omitted from the output when null.
     */
    @Nullable
    public final Boolean uploadRawDataOnHighImpulseNearAccident;

    /**
     * Takes the builder's current values through the static getters, so later setter calls on the
     * same builder leave this instance unchanged.
     */
    private AccidentConfig(Builder builder) {
        this.saveNearAccident = Builder.getSaveNearAccident(builder);
        this.uploadRawDataOnHighImpulseNearAccident = Builder.getUploadRawDataOnHighImpulseNearAccident(builder);
    }


    @Override
    public void write(Protocol protocol) throws IOException {
        // Delegates to the adapter, so direct writes and adapter writes produce the same encoding.
        ADAPTER.write(protocol, this);
    }

    public static final Adapter<AccidentConfig, Builder> ADAPTER = new AccidentConfigAdapter();

    public static final class AccidentConfigAdapter implements Adapter<AccidentConfig, Builder> {
        /**
         * The private constructor means ADAPTER is the only instance.
         */
        private AccidentConfigAdapter() {}

        @Override
        public AccidentConfig read(Protocol protocol) throws IOException {
            // A new Builder supplies TRUE for any flag missing from the input.
            return read(protocol, new Builder());
        }

        @Override
        public AccidentConfig read(Protocol protocol, Builder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                FieldMetadata field = protocol.readFieldBegin();
                // The STOP type id marks the end of the struct and is the only way out of this
                // loop.
                if (field.typeId == TType.STOP) {
                    break;
                }
                switch (field.fieldId) {
                    case 1:
                        // An id-1 field of a type other than BOOL is skipped rather than rejected,
                        // so the builder's prior value stands.
                        if (field.typeId == TType.BOOL) {
                            Boolean saveNearAccident = protocol.readBool();
                            builder.setSaveNearAccident(saveNearAccident);
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case 2:
                        if (field.typeId == TType.BOOL) {
                            Boolean uploadRawDataOnHighImpulseNearAccident = protocol.readBool();
                            builder.setUploadRawDataOnHighImpulseNearAccident(uploadRawDataOnHighImpulseNearAccident);
                        } else
                        {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    default:
                        // Unknown field ids are skipped, which lets input carry fields this struct
                        // does not know about.
                        ProtocolUtil.skip(protocol, field.typeId);
                        break;
                }
                // Every field is closed, including skipped ones, to keep the protocol in step.
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            return builder.build();
        }
        @Override
        public void write(Protocol protocol, AccidentConfig struct) throws IOException {
            protocol.writeStructBegin("AccidentConfig");
            // A null flag is not written at all, so decoding it with a new Builder yields TRUE
            // rather than null.
            if (struct.saveNearAccident != null) {
                protocol.writeFieldBegin("save_near_accident", 1, TType.BOOL);
                protocol.writeBool(struct.saveNearAccident);
                protocol.writeFieldEnd();
            }
            if (struct.uploadRawDataOnHighImpulseNearAccident != null) {
                protocol.writeFieldBegin("upload_raw_data_on_high_impulse_near_accident", 2, TType.BOOL);
                protocol.writeBool(struct.uploadRawDataOnHighImpulseNearAccident);
                protocol.writeFieldEnd();
            }
            // The reader loop depends on this stop marker to terminate.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (!(other instanceof AccidentConfig)) return false;
        AccidentConfig that = (AccidentConfig) other;
        // Null-safe comparison: two null flags count as equal, and a null never equals a non-null
        // value.
        return ((this.saveNearAccident == that.saveNearAccident) || (this.saveNearAccident != null && this.saveNearAccident.equals(that.saveNearAccident)))
                && ((this.uploadRawDataOnHighImpulseNearAccident == that.uploadRawDataOnHighImpulseNearAccident) || (this.uploadRawDataOnHighImpulseNearAccident != null && this.uploadRawDataOnHighImpulseNearAccident.equals(that.uploadRawDataOnHighImpulseNearAccident)));
    }

    @Override
    public int hashCode() {
        // Starts from a fixed seed, then for each flag XORs in its hash (0 when null) and
        // multiplies by a constant, so the order of the fields affects the result.
        int hashCode = 0x01000193;
        hashCode = (hashCode ^ (saveNearAccident == null ? 0 : saveNearAccident.hashCode())) * 0x811C9DC5;
        hashCode = (hashCode ^ (uploadRawDataOnHighImpulseNearAccident == null ? 0 : uploadRawDataOnHighImpulseNearAccident.hashCode())) * 0x811C9DC5;
        return hashCode;
    }

    @Override
    public String toString() {
        return "AccidentConfig"
                + "{save_near_accident=" + this.saveNearAccident
                + ", upload_raw_data_on_high_impulse_near_accident=" + this.uploadRawDataOnHighImpulseNearAccident
                + "}";
    }

    public static final class Builder implements StructBuilder<AccidentConfig> {
        @Nullable
        private Boolean saveNearAccident;

        @Nullable
        private Boolean uploadRawDataOnHighImpulseNearAccident;

        public Builder() {
            // Both flags default to TRUE; reset repeats exactly these defaults.
            saveNearAccident = Boolean.TRUE;
            uploadRawDataOnHighImpulseNearAccident = Boolean.TRUE;
        }

        /**
         * Static accessors that let the struct's private constructor read the builder's private
         * fields.
         */
        public static Boolean getSaveNearAccident(Builder builder) {
            return builder.saveNearAccident;
        }

        public static Boolean getUploadRawDataOnHighImpulseNearAccident(Builder builder) {
            return builder.uploadRawDataOnHighImpulseNearAccident;
        }

        @Override
        public void reset() {
            this.saveNearAccident = Boolean.TRUE;
            this.uploadRawDataOnHighImpulseNearAccident = Boolean.TRUE;
        }
        /**
         * Accepts null, which makes the flag disappear from the written output.
         */
        public Builder setSaveNearAccident(@Nullable Boolean saveNearAccident) {
            this.saveNearAccident = saveNearAccident;
            return this;
        }

        public Builder setUploadRawDataOnHighImpulseNearAccident(@Nullable Boolean uploadRawDataOnHighImpulseNearAccident) {
            this.uploadRawDataOnHighImpulseNearAccident = uploadRawDataOnHighImpulseNearAccident;
            return this;
        }

        @Override
        public AccidentConfig build() {
            // Each call produces a new snapshot of the current values.
            return new AccidentConfig(this);
        }
    }

}
