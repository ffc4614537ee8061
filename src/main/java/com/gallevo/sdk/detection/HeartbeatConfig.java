/*
 * Holds three optional 16-bit heartbeat settings as an immutable Thrifty struct, built through
 * HeartbeatConfigBuilder and serialized by the shared ADAPTER. Reading walks the protocol's fields
 * into a fresh or supplied builder and then calls build. Writing emits only the non-null fields by
 * id, followed by a stop marker. Because the builder starts with maxRetentionDays at 15, a decoded
 * struct that lacks field 3 still carries 15, while the other two fields stay null when absent.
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

/**
 * Heartbeat job settings struct.
 */
public final class HeartbeatConfig implements Struct {
    /**
     * The adapter keeps no state of its own and its constructor is private, so this one instance
     * serves every read and write.
     */
    public static final Adapter<HeartbeatConfig, HeartbeatConfigBuilder> ADAPTER = new HeartbeatConfigAdapter();

    @Nullable
    public final Short jobFrequencyMinutesAndroid;
    @Nullable
    public final Short jobFrequencyMinutesIos;
    @Nullable
    public final Short maxRetentionDays;

    /**
     * Copies the builder's current values, so later setter calls on the builder do not change this
     * instance.
     */
    private HeartbeatConfig(HeartbeatConfigBuilder radarResponseBuilder) {
        this.jobFrequencyMinutesAndroid = radarResponseBuilder.jobFrequencyMinutesAndroid;
        this.jobFrequencyMinutesIos = radarResponseBuilder.jobFrequencyMinutesIos;
        this.maxRetentionDays = radarResponseBuilder.maxRetentionDays;
    }

    @Override
    public void write(Protocol protocol) throws IOException {
        ADAPTER.write(protocol, this);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (!(other instanceof HeartbeatConfig)) return false;
        HeartbeatConfig that = (HeartbeatConfig) other;
        // Each field matches when both sides are null or both hold equal Short values; the == test
        // covers the null-null case before equals is tried.
        return (this.jobFrequencyMinutesAndroid == that.jobFrequencyMinutesAndroid || (this.jobFrequencyMinutesAndroid != null && this.jobFrequencyMinutesAndroid.equals(that.jobFrequencyMinutesAndroid))) &&
                (this.jobFrequencyMinutesIos == that.jobFrequencyMinutesIos || (this.jobFrequencyMinutesIos != null && this.jobFrequencyMinutesIos.equals(that.jobFrequencyMinutesIos))) &&
                (this.maxRetentionDays == that.maxRetentionDays || (this.maxRetentionDays != null && this.maxRetentionDays.equals(that.maxRetentionDays)));
    }

    @Override
    public int hashCode() {
        // Folds each field in turn by XOR and then multiplication, with a null field contributing
        // 0, so structs that are equal per equals always get equal hashes; int overflow simply
        // wraps.
        int hashCode = 16777619;
        hashCode ^= (this.jobFrequencyMinutesAndroid == null ? 0 : this.jobFrequencyMinutesAndroid.hashCode());
        hashCode *= -2128831035;
        hashCode ^= (this.jobFrequencyMinutesIos == null ? 0 : this.jobFrequencyMinutesIos.hashCode());
        hashCode *= -2128831035;
        hashCode ^= (this.maxRetentionDays == null ? 0 : this.maxRetentionDays.hashCode());
        hashCode *= -2128831035;
        return hashCode;
    }

    @Override
    public String toString() {
        return "HeartbeatConfig{job_frequency_minutes_android=" + jobFrequencyMinutesAndroid +
                ", job_frequency_minutes_ios=" + jobFrequencyMinutesIos +
                ", max_retention_days=" + maxRetentionDays +
                "}";
    }

    public static final class HeartbeatConfigAdapter implements Adapter<HeartbeatConfig, HeartbeatConfigBuilder> {
        private HeartbeatConfigAdapter() {}

        @Override
        public HeartbeatConfig read(Protocol protocol) throws IOException {
            return read(protocol, new HeartbeatConfigBuilder());
        }

        @Override
        public HeartbeatConfig read(Protocol protocol,
                                    HeartbeatConfigBuilder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                // Fields may arrive in any order, and the loop runs until a field of type STOP
                // ends the struct.
                FieldMetadata field = protocol.readFieldBegin();
                if (field.typeId == TType.STOP) {
                    break;
                }
                switch (field.fieldId) {
                    case 1: {
                        // A known id with an unexpected type is skipped rather than read, so the
                        // builder keeps its prior value (15 for field 3 on a fresh builder).
                        if (field.typeId == TType.I16) {
                            builder.setJobFrequencyMinutesAndroid(protocol.readI16());
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    }
                    case 2: {
                        if (field.typeId == TType.I16) {
                            builder.setJobFrequencyMinutesIos(protocol.readI16());
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    }
                    case 3: {
                        if (field.typeId == TType.I16) {
                            builder.setMaxRetentionDays(protocol.readI16());
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    }
                    // Unknown ids are skipped, so data that carries extra fields still decodes.
                    default: {
                        ProtocolUtil.skip(protocol, field.typeId);
                    }
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            // No field is required, so build never fails on missing data; an empty struct decodes
            // to two nulls and maxRetentionDays = 15.
            return builder.build();
        }

        @Override
        public void write(Protocol protocol, HeartbeatConfig struct) throws IOException {
            protocol.writeStructBegin("HeartbeatConfig");
            // Null fields are left out entirely, so a struct whose maxRetentionDays was set to
            // null comes back as 15 after decoding through a fresh builder.
            if (struct.jobFrequencyMinutesAndroid != null) {
                protocol.writeFieldBegin("job_frequency_minutes_android", 1, TType.I16);
                protocol.writeI16(struct.jobFrequencyMinutesAndroid);
                protocol.writeFieldEnd();
            }
            if (struct.jobFrequencyMinutesIos != null) {
                protocol.writeFieldBegin("job_frequency_minutes_ios", 2, TType.I16);
                protocol.writeI16(struct.jobFrequencyMinutesIos);
                protocol.writeFieldEnd();
            }
            if (struct.maxRetentionDays != null) {
                protocol.writeFieldBegin("max_retention_days", 3, TType.I16);
                protocol.writeI16(struct.maxRetentionDays);
                protocol.writeFieldEnd();
            }
            // The stop marker is what ends the reader's loop.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    /**
     * StructBuilder class for {@link HeartbeatConfig}
     */
    public static final class HeartbeatConfigBuilder implements StructBuilder<HeartbeatConfig> {
        @Nullable
        private Short jobFrequencyMinutesAndroid;
        @Nullable
        private Short jobFrequencyMinutesIos;
        @Nullable
        private Short maxRetentionDays;

        /**
         * The retention default of 15 applies to every new builder, including the one that
         * read(Protocol) creates.
         */
        public HeartbeatConfigBuilder() {
            maxRetentionDays = 15;
        }

        public HeartbeatConfigBuilder setJobFrequencyMinutesAndroid(@Nullable Short value) {
            this.jobFrequencyMinutesAndroid = value;
            return this;
        }

        public HeartbeatConfigBuilder setJobFrequencyMinutesIos(@Nullable Short value) {
            this.jobFrequencyMinutesIos = value;
            return this;
        }

        public HeartbeatConfigBuilder setMaxRetentionDays(@Nullable Short value) {
            this.maxRetentionDays = value;
            return this;
        }

        @Override
        public void reset() {
            this.jobFrequencyMinutesAndroid = null;
            this.jobFrequencyMinutesIos = null;
            // Restores the same defaults as the constructor, so a reused builder behaves like a
            // new one.
            this.maxRetentionDays = 15;
        }

        @Override
        public HeartbeatConfig build() {
            return new HeartbeatConfig(this);
        }
    }
}
