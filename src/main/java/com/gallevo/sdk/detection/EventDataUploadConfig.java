/*
 * Holds an upload configuration as an immutable Thrift struct for the Thrifty library, made of two
 * optional lists: the per-type upload settings and the event detector ids. Instances come either
 * from the builder or from ADAPTER, which reads a protocol field by field into a builder. ADAPTER
 * also writes the struct back, leaving out any null list. Equality, hashing and toString treat the
 * two lists as the struct's whole state.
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

public final class EventDataUploadConfig implements Struct {

    /**
     * Shared stateless codec; write(Protocol) goes through it, as can any reader of this struct.
     */
    public static final Adapter<EventDataUploadConfig, EventDataUploadConfig.EventDataUploadConfigBuilder>
            ADAPTER = new EventDataUploadConfig.EventDataUploadConfigAdapter();

    /**
     * Thrift field 1. Null means the field was absent, which is kept distinct from an empty list.
     */
    @Nullable public final List<DataTypeUploadConfig> enabledUploadTypes;

    /**
     * Thrift field 2, a list of strings; null when absent.
     */
    @Nullable public final List<String> eventDetectorIds;

    /**
     * Lists are wrapped in unmodifiable views rather than copied, so later changes to the list
     * handed to the builder still show in this struct.
     */
    private EventDataUploadConfig(EventDataUploadConfig.EventDataUploadConfigBuilder builder) {
        this.enabledUploadTypes =
                builder.enabledUploadTypes == null
                        ? null
                        : Collections.unmodifiableList(builder.enabledUploadTypes);
        this.eventDetectorIds =
                builder.eventDetectorIds == null
                        ? null
                        : Collections.unmodifiableList(builder.eventDetectorIds);
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (!(other instanceof EventDataUploadConfig)) return false;

        EventDataUploadConfig that = (EventDataUploadConfig) other;
        // Each field matches when both references are the same, which includes both being null, or
        // when this side is non-null and the lists are equal element by element.
        return (this.enabledUploadTypes == that.enabledUploadTypes
                        || (this.enabledUploadTypes != null
                                && this.enabledUploadTypes.equals(that.enabledUploadTypes)))
                && (this.eventDetectorIds == that.eventDetectorIds
                        || (this.eventDetectorIds != null
                                && this.eventDetectorIds.equals(that.eventDetectorIds)));
    }

    public int hashCode() {
        // Starts from a fixed seed. For each field in turn, it XORs in the list's hash (0 for
        // null) and then multiplies by a constant. Overflow wraps, and field order affects the
        // result.
        int hashCode = 16777619;
        hashCode ^= (enabledUploadTypes == null ? 0 : this.enabledUploadTypes.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (eventDetectorIds == null ? 0 : this.eventDetectorIds.hashCode());
        hashCode *= 0x811c9dc5;

        return hashCode;
    }

    /**
     * Output looks like EventDataUploadConfig{enabled_upload_types=null, event_detector_ids=[a,
     * b]}, using the Thrift field names rather than the Java ones.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("EventDataUploadConfig{");
        builder.append("enabled_upload_types=");
        builder.append(this.enabledUploadTypes);
        builder.append(", event_detector_ids=");
        builder.append(this.eventDetectorIds);
        return builder.append("}").toString();
    }

    public void write(Protocol protocol) throws IOException {
        ADAPTER.write(protocol, this);
    }

    public static final class EventDataUploadConfigAdapter
            implements Adapter<EventDataUploadConfig, EventDataUploadConfig.EventDataUploadConfigBuilder> {

        private EventDataUploadConfigAdapter() {}

        /**
         * Fills the given builder from a struct on the wire and builds it. A field not present
         * leaves whatever the builder already held, so a reused builder should be reset first.
         */
        public EventDataUploadConfig read(
                Protocol protocol, EventDataUploadConfig.EventDataUploadConfigBuilder builder)
                throws IOException {
            protocol.readStructBegin();
            // Reads field headers until the STOP marker that write emits through writeFieldStop.
            while (true) {
                FieldMetadata field = protocol.readFieldBegin();
                if (field.typeId == TType.STOP) {
                    break;
                }

                // A field with an unknown id, or a known id with an unexpected type, is passed
                // over with ProtocolUtil.skip so the rest of the struct still parses.
                switch (field.fieldId) {
                    case 1:
                        if (field.typeId == TType.LIST) {
                            {
                                // The declared list size sets both the initial capacity and the
                                // number of elements read.
                                ListMetadata listMetadata = protocol.readListBegin();
                                List<DataTypeUploadConfig> elements =
                                        new ArrayList<DataTypeUploadConfig>(listMetadata.size);
                                for (int i = 0; i < listMetadata.size; i++) {
                                    DataTypeUploadConfig element;
                                    {
                                        // Each element struct is decoded here inline rather than
                                        // through DataTypeUploadConfig.ADAPTER, so its field ids
                                        // and types must stay in step with what that adapter
                                        // writes.
                                        DataTypeUploadConfig.DataTypeUploadConfigBuilder elementBuilder =
                                                new DataTypeUploadConfig.DataTypeUploadConfigBuilder();

                                        protocol.readStructBegin();
                                        while (true) {
                                            FieldMetadata elementField = protocol.readFieldBegin();
                                            if (elementField.typeId == TType.STOP) {
                                                break;
                                            }

                                            switch (elementField.fieldId) {
                                                // Fields 1 to 3 are the booleans for Wi-Fi only,
                                                // charging only and debug upload only. Field 4 is
                                                // the data type, sent as an i32 code.
                                                case 1:
                                                    if (elementField.typeId == TType.BOOL) {
                                                        elementBuilder.setOnlyOnWifi(protocol.readBool());
                                                    } else {
                                                        ProtocolUtil.skip(protocol, elementField.typeId);
                                                    }
                                                    break;
                                                case 2:
                                                    if (elementField.typeId == TType.BOOL) {
                                                        elementBuilder.setOnlyWhenCharging(protocol.readBool());
                                                    } else {
                                                        ProtocolUtil.skip(protocol, elementField.typeId);
                                                    }
                                                    break;
                                                case 3:
                                                    if (elementField.typeId == TType.BOOL) {
                                                        elementBuilder.setOnlyOnDebugUpload(
                                                                protocol.readBool());
                                                    } else {
                                                        ProtocolUtil.skip(protocol, elementField.typeId);
                                                    }
                                                    break;
                                                case 4:
                                                    if (elementField.typeId == TType.I32) {
                                                        // A code that EventType.fromValue does not recognise
                                                        // gives null; the element's data type is then left
                                                        // unset instead of failing the read.
                                                        EventType dataPointType =
                                                                EventType.fromValue(protocol.readI32());
                                                        if (dataPointType != null) {
                                                            elementBuilder.setDataType(dataPointType);
                                                        }
                                                    } else {
                                                        ProtocolUtil.skip(protocol, elementField.typeId);
                                                    }
                                                    break;
                                                default:
                                                    ProtocolUtil.skip(protocol, elementField.typeId);
                                                    break;
                                            }

                                            // readFieldEnd and readStructEnd follow every field
                                            // and struct, which keeps protocols that frame them in
                                            // step.
                                            protocol.readFieldEnd();
                                        }
                                        protocol.readStructEnd();

                                        element = elementBuilder.build();
                                    }
                                    elements.add(element);
                                }
                                protocol.readListEnd();
                                builder.setEnabledUploadTypes(elements);
                            }
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;

                    case 2:
                        if (field.typeId == TType.LIST) {
                            {
                                // Field 2 is read the same way, one string per declared element.
                                ListMetadata listMetadata = protocol.readListBegin();
                                List<String> elements = new ArrayList<String>(listMetadata.size);
                                for (int i = 0; i < listMetadata.size; i++) {
                                    String element;
                                    element = protocol.readString();
                                    elements.add(element);
                                }
                                protocol.readListEnd();
                                builder.setEventDetectorIds(elements);
                            }
                        } else {
                            ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;

                    default:
                        ProtocolUtil.skip(protocol, field.typeId);
                        break;
                }

                protocol.readFieldEnd();
            }
            protocol.readStructEnd();

            return builder.build();
        }

        /**
         * Starts from a fresh builder, so no earlier values carry over.
         */
        public EventDataUploadConfig read(Protocol protocol) throws IOException {
            return read(protocol, new EventDataUploadConfig.EventDataUploadConfigBuilder());
        }

        /**
         * Writes only non-null lists. A null list is omitted and reads back as null. An empty list
         * is written as a header of size 0 and reads back as an empty ArrayList.
         */
        public void write(Protocol protocol, EventDataUploadConfig struct) throws IOException {
            protocol.writeStructBegin("EventDataUploadConfig");
            if (struct.enabledUploadTypes != null) {
                protocol.writeFieldBegin("enabled_upload_types", 1, TType.LIST);
                {
                    // The list header carries the element type and count that read uses to size
                    // its list and bound its loop.
                    protocol.writeListBegin(TType.STRUCT, struct.enabledUploadTypes.size());
                    for (DataTypeUploadConfig _iter : struct.enabledUploadTypes) {
                        // Each element is written by DataTypeUploadConfig's own adapter.
                        DataTypeUploadConfig.ADAPTER.write(protocol, _iter);
                    }
                    protocol.writeListEnd();
                }
                protocol.writeFieldEnd();
            }
            if (struct.eventDetectorIds != null) {
                protocol.writeFieldBegin("event_detector_ids", 2, TType.LIST);
                {
                    protocol.writeListBegin(TType.STRING, struct.eventDetectorIds.size());
                    for (String _iter : struct.eventDetectorIds) {
                        protocol.writeString(_iter);
                    }
                    protocol.writeListEnd();
                }
                protocol.writeFieldEnd();
            }
            // Ends the struct for the reader's header loop.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    /** Builder for the {@link EventDataUploadConfig} struct. */
    public static final class EventDataUploadConfigBuilder
            implements StructBuilder<EventDataUploadConfig> {

        /**
         * Stored exactly as given; build only wraps it, so several structs built from one builder
         * share the same lists.
         */
        @Nullable private List<DataTypeUploadConfig> enabledUploadTypes;

        @Nullable private List<String> eventDetectorIds;

        public EventDataUploadConfigBuilder() {}

        /**
         * Returns both lists to null, meaning absent.
         */
        public void reset() {
            this.enabledUploadTypes = null;
            this.eventDetectorIds = null;
        }

        /**
         * Setters keep the caller's list reference and return this for chaining.
         */
        public EventDataUploadConfig.EventDataUploadConfigBuilder setEnabledUploadTypes(
                @Nullable List<DataTypeUploadConfig> value) {
            this.enabledUploadTypes = value;
            return this;
        }

        public EventDataUploadConfig.EventDataUploadConfigBuilder setEventDetectorIds(
                @Nullable List<String> value) {
            this.eventDetectorIds = value;
            return this;
        }

        /**
         * Either list may still be null; no field is required to build.
         */
        public EventDataUploadConfig build() {
            return new EventDataUploadConfig(this);
        }
    }
}
