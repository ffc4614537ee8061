/*
 * Holds an immutable upload-settings record with eleven optional fields. Callers fill it through
 * UploadSdkConfigBuilder, and UploadSdkConfigAdapter reads and writes it on a thrifty Protocol. A
 * read starts from a builder that already holds defaults, keeps each field whose id and wire type
 * match, and skips the rest; build then wraps the collections in read-only views. A write emits
 * only the non-null fields, in id order, and ends with the stop marker that the read loop waits
 * for. equals, hashCode and toString all cover the same eleven fields.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.MapMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UploadSdkConfig implements Struct {
  /**
   * This is the shared reader and writer for the struct, and write(Protocol) delegates to it. The
   * adapter's constructor is private, so code outside this class reaches it only through this
   * field.
   */
  public static final Adapter<UploadSdkConfig, UploadSdkConfigBuilder> ADAPTER = new UploadSdkConfigAdapter();

  /**
   * Field id 1, written as each EventType's int value. After a read, only elements that
   * EventType.fromValue recognised remain, so a list can come back shorter than it was written.
   */
  public final @Nullable List<EventType> enabledTypes;

  public final @Nullable Boolean uploadAtEndOfTrip;

  /**
   * Field id 3, an I32. A fresh builder, or a stream without field 3, gives 60; the field is null
   * only if set to null explicitly.
   */
  public final @Nullable Integer uploadFrequencyMinutes;

  public final @Nullable Boolean summaryOnly;

  public final @Nullable Boolean fullUploadOnAccident;

  public final @Nullable Boolean uploadOnlyOnWifi;

  /**
   * Field id 7. Keys go on the wire as ints. On read, a repeated key keeps the later entry,
   * because HashMap.put replaces the earlier value.
   */
  public final @Nullable Map<EventType, DataTypeUploadConfig> enabledTypesConfig;

  /**
   * Field id 8, a list of structs. Elements keep their wire order, and one element is added per
   * decoded struct.
   */
  public final @Nullable List<DataTypeUploadConfig> enabledTypesUploadConfig;

  public final @Nullable Boolean uploadRawDataOnFeedback;

  /**
   * Field id 10. Each element decodes from a struct whose only read field is a string with id 1.
   */
  public final @Nullable List<DebugDataTypeUploadConfig> enabledDebugDataTypesUploadConfig;

  /**
   * Field id 11, read and written through EventDataUploadConfig.ADAPTER. It is null by default and
   * is then left out on write.
   */
  public final @Nullable EventDataUploadConfig eventDataUploadConfig;

  /**
   * Copies each builder field and passes nulls through unchanged. Collections.unmodifiableList and
   * unmodifiableMap return read-only views, not copies, so later changes made through the original
   * collection reference still show in this instance.
   */
  private UploadSdkConfig(UploadSdkConfigBuilder builder) {
    this.enabledTypes = builder.enabledTypes == null ? null : Collections.unmodifiableList(builder.enabledTypes);
    this.uploadAtEndOfTrip = builder.uploadAtEndOfTrip;
    this.uploadFrequencyMinutes = builder.uploadFrequencyMinutes;
    this.summaryOnly = builder.summaryOnly;
    this.fullUploadOnAccident = builder.fullUploadOnAccident;
    this.uploadOnlyOnWifi = builder.uploadOnlyOnWifi;
    this.enabledTypesConfig = builder.enabledTypesConfig == null ? null : Collections.unmodifiableMap(builder.enabledTypesConfig);
    this.enabledTypesUploadConfig = builder.enabledTypesUploadConfig == null ? null : Collections.unmodifiableList(builder.enabledTypesUploadConfig);
    this.uploadRawDataOnFeedback = builder.uploadRawDataOnFeedback;
    this.enabledDebugDataTypesUploadConfig = builder.enabledDebugDataTypesUploadConfig == null ? null : Collections.unmodifiableList(builder.enabledDebugDataTypesUploadConfig);
    this.eventDataUploadConfig = builder.eventDataUploadConfig;
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * Compares the eleven fields in turn. A pair matches when both references are the same, which
   * covers both being null, or when this side is non-null and equals the other. So null equals
   * only null, and a non-null field never matches a null one.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof UploadSdkConfig)) return false;
    UploadSdkConfig that = (UploadSdkConfig) other;
    return (this.enabledTypes == that.enabledTypes || (this.enabledTypes != null && this.enabledTypes.equals(that.enabledTypes)))
     && (this.uploadAtEndOfTrip == that.uploadAtEndOfTrip || (this.uploadAtEndOfTrip != null && this.uploadAtEndOfTrip.equals(that.uploadAtEndOfTrip)))
     && (this.uploadFrequencyMinutes == that.uploadFrequencyMinutes || (this.uploadFrequencyMinutes != null && this.uploadFrequencyMinutes.equals(that.uploadFrequencyMinutes)))
     && (this.summaryOnly == that.summaryOnly || (this.summaryOnly != null && this.summaryOnly.equals(that.summaryOnly)))
     && (this.fullUploadOnAccident == that.fullUploadOnAccident || (this.fullUploadOnAccident != null && this.fullUploadOnAccident.equals(that.fullUploadOnAccident)))
     && (this.uploadOnlyOnWifi == that.uploadOnlyOnWifi || (this.uploadOnlyOnWifi != null && this.uploadOnlyOnWifi.equals(that.uploadOnlyOnWifi)))
     && (this.enabledTypesConfig == that.enabledTypesConfig || (this.enabledTypesConfig != null && this.enabledTypesConfig.equals(that.enabledTypesConfig)))
     && (this.enabledTypesUploadConfig == that.enabledTypesUploadConfig || (this.enabledTypesUploadConfig != null && this.enabledTypesUploadConfig.equals(that.enabledTypesUploadConfig)))
     && (this.uploadRawDataOnFeedback == that.uploadRawDataOnFeedback || (this.uploadRawDataOnFeedback != null && this.uploadRawDataOnFeedback.equals(that.uploadRawDataOnFeedback)))
     && (this.enabledDebugDataTypesUploadConfig == that.enabledDebugDataTypesUploadConfig || (this.enabledDebugDataTypesUploadConfig != null && this.enabledDebugDataTypesUploadConfig.equals(that.enabledDebugDataTypesUploadConfig)))
     && (this.eventDataUploadConfig == that.eventDataUploadConfig || (this.eventDataUploadConfig != null && this.eventDataUploadConfig.equals(that.eventDataUploadConfig)));
  }

  /**
   * Folds the fields in the same order as equals: XOR in each field's hash (0 for null), then
   * multiply by the constant. Int overflow wraps silently. Because a multiply follows each XOR,
   * swapping values between two fields usually changes the result. Instances that are equal always
   * hash the same, since both methods cover the same fields.
   */
  @Override
  public int hashCode() {
    int hashCode = 0x1000193;
    hashCode ^= (this.enabledTypes == null) ? 0 : this.enabledTypes.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.uploadAtEndOfTrip == null) ? 0 : this.uploadAtEndOfTrip.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.uploadFrequencyMinutes == null) ? 0 : this.uploadFrequencyMinutes.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.summaryOnly == null) ? 0 : this.summaryOnly.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.fullUploadOnAccident == null) ? 0 : this.fullUploadOnAccident.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.uploadOnlyOnWifi == null) ? 0 : this.uploadOnlyOnWifi.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.enabledTypesConfig == null) ? 0 : this.enabledTypesConfig.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.enabledTypesUploadConfig == null) ? 0 : this.enabledTypesUploadConfig.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.uploadRawDataOnFeedback == null) ? 0 : this.uploadRawDataOnFeedback.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.enabledDebugDataTypesUploadConfig == null) ? 0 : this.enabledDebugDataTypesUploadConfig.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.eventDataUploadConfig == null) ? 0 : this.eventDataUploadConfig.hashCode();
    hashCode *= 0x811c9dc5;
    return hashCode;
  }

  /**
   * Labels each value with the snake_case wire name the adapter uses, not the Java field name.
   * Null fields print as null, and collections print through their own toString.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("UploadSdkConfig{");
    sb.append("enabled_types=").append(this.enabledTypes).append(", ");
    sb.append("upload_at_end_of_trip=").append(this.uploadAtEndOfTrip).append(", ");
    sb.append("upload_frequency_minutes=").append(this.uploadFrequencyMinutes).append(", ");
    sb.append("summary_only=").append(this.summaryOnly).append(", ");
    sb.append("full_upload_on_accident=").append(this.fullUploadOnAccident).append(", ");
    sb.append("upload_only_on_wifi=").append(this.uploadOnlyOnWifi).append(", ");
    sb.append("enabled_types_config=").append(this.enabledTypesConfig).append(", ");
    sb.append("enabled_types_upload_config=").append(this.enabledTypesUploadConfig).append(", ");
    sb.append("upload_raw_data_on_feedback=").append(this.uploadRawDataOnFeedback).append(", ");
    sb.append("enabled_debug_data_types_upload_config=").append(this.enabledDebugDataTypesUploadConfig).append(", ");
    sb.append("event_data_upload_config=").append(this.eventDataUploadConfig);
    sb.append("}");
    return sb.toString();
  }

  /**
   * Mutable collector used both by callers and by the adapter's read. build can be called more
   * than once, and every result shares the builder's current collection references.
   */
  public static final class UploadSdkConfigBuilder implements StructBuilder<UploadSdkConfig> {
    private @Nullable List<EventType> enabledTypes;

    /**
     * These initial values are what a decoded struct gets for any field missing from the stream.
     * For example, a stream holding only field 3 = 15 decodes with uploadAtEndOfTrip TRUE, the
     * other four Booleans FALSE, and the collections and eventDataUploadConfig null.
     */
    private @Nullable Boolean uploadAtEndOfTrip = Boolean.TRUE;

    private @Nullable Integer uploadFrequencyMinutes = 60;

    private @Nullable Boolean summaryOnly = Boolean.FALSE;

    private @Nullable Boolean fullUploadOnAccident = Boolean.FALSE;

    private @Nullable Boolean uploadOnlyOnWifi = Boolean.FALSE;

    private @Nullable Map<EventType, DataTypeUploadConfig> enabledTypesConfig;

    private @Nullable List<DataTypeUploadConfig> enabledTypesUploadConfig;

    private @Nullable Boolean uploadRawDataOnFeedback = Boolean.FALSE;

    private @Nullable List<DebugDataTypeUploadConfig> enabledDebugDataTypesUploadConfig;

    private @Nullable EventDataUploadConfig eventDataUploadConfig;

    public UploadSdkConfigBuilder() {
    }

    @Override
    public void reset() {
      // Restores exactly the field initialisers above. Keep the two in step when a default
      // changes, or a reset builder and a new one will build different structs.
      this.enabledTypes = null;
      this.uploadAtEndOfTrip = Boolean.TRUE;
      this.uploadFrequencyMinutes = 60;
      this.summaryOnly = Boolean.FALSE;
      this.fullUploadOnAccident = Boolean.FALSE;
      this.uploadOnlyOnWifi = Boolean.FALSE;
      this.enabledTypesConfig = null;
      this.enabledTypesUploadConfig = null;
      this.uploadRawDataOnFeedback = Boolean.FALSE;
      this.enabledDebugDataTypesUploadConfig = null;
      this.eventDataUploadConfig = null;
    }

    /**
     * Stores the list reference as given, without copying it. A null argument makes the field
     * null, and write then leaves field 1 out.
     */
    public UploadSdkConfigBuilder setEnabledTypes(@Nullable List<EventType> enabledTypes) {
      this.enabledTypes = enabledTypes;
      return this;
    }

    public UploadSdkConfigBuilder setUploadAtEndOfTrip(@Nullable Boolean uploadAtEndOfTrip) {
      this.uploadAtEndOfTrip = uploadAtEndOfTrip;
      return this;
    }

    public UploadSdkConfigBuilder setUploadFrequencyMinutes(@Nullable Integer uploadFrequencyMinutes) {
      this.uploadFrequencyMinutes = uploadFrequencyMinutes;
      return this;
    }

    /**
     * Passing null here clears the FALSE default, and write then leaves out field 4. Reading that
     * output gives FALSE again, so an explicit null does not survive a round trip; the same holds
     * for the other defaulted fields.
     */
    public UploadSdkConfigBuilder setSummaryOnly(@Nullable Boolean summaryOnly) {
      this.summaryOnly = summaryOnly;
      return this;
    }

    public UploadSdkConfigBuilder setFullUploadOnAccident(@Nullable Boolean fullUploadOnAccident) {
      this.fullUploadOnAccident = fullUploadOnAccident;
      return this;
    }

    public UploadSdkConfigBuilder setUploadOnlyOnWifi(@Nullable Boolean uploadOnlyOnWifi) {
      this.uploadOnlyOnWifi = uploadOnlyOnWifi;
      return this;
    }

    public UploadSdkConfigBuilder setEnabledTypesConfig(@Nullable Map<EventType, DataTypeUploadConfig> enabledTypesConfig) {
      this.enabledTypesConfig = enabledTypesConfig;
      return this;
    }

    public UploadSdkConfigBuilder setEnabledTypesUploadConfig(@Nullable List<DataTypeUploadConfig> enabledTypesUploadConfig) {
      this.enabledTypesUploadConfig = enabledTypesUploadConfig;
      return this;
    }

    public UploadSdkConfigBuilder setUploadRawDataOnFeedback(@Nullable Boolean uploadRawDataOnFeedback) {
      this.uploadRawDataOnFeedback = uploadRawDataOnFeedback;
      return this;
    }

    public UploadSdkConfigBuilder setEnabledDebugDataTypesUploadConfig(@Nullable List<DebugDataTypeUploadConfig> enabledDebugDataTypesUploadConfig) {
      this.enabledDebugDataTypesUploadConfig = enabledDebugDataTypesUploadConfig;
      return this;
    }

    public UploadSdkConfigBuilder setEventDataUploadConfig(@Nullable EventDataUploadConfig eventDataUploadConfig) {
      this.eventDataUploadConfig = eventDataUploadConfig;
      return this;
    }

    /**
     * The builder is not reset, so setter calls made after build only change the next build, apart
     * from changes made through shared collection references.
     */
    @Override
    public UploadSdkConfig build() {
      return new UploadSdkConfig(this);
    }
  }

  public static final class UploadSdkConfigAdapter implements Adapter<UploadSdkConfig, UploadSdkConfigBuilder> {
    /**
     * Kept private so that ADAPTER is the instance other code uses.
     */
    private UploadSdkConfigAdapter() {
    }

    /**
     * Starts from a fresh builder so that fields missing from the stream take the defaults, not
     * values left over from an earlier read.
     */
    @Override
    public UploadSdkConfig read(Protocol protocol) throws IOException {
      return read(protocol, new UploadSdkConfigBuilder());
    }

    /**
     * Reads field headers until the STOP marker. A field whose id and wire type both match is
     * decoded into the builder. A known id with the wrong type, or an unknown id, is skipped with
     * ProtocolUtil.skip and keeps the builder's current value. A builder passed in here is not
     * reset first, so any value it already holds survives when the stream lacks that field.
     */
    @Override
    public UploadSdkConfig read(Protocol protocol, UploadSdkConfigBuilder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata schemeField = protocol.readFieldBegin();
        if (schemeField.typeId == TType.STOP) {
          break;
        }
        // Case ids must match the ids write uses, 1 through 11. The order of fields in the stream
        // does not matter, because each header carries its own id.
        switch (schemeField.fieldId) {
          case 1:
            if (schemeField.typeId == TType.LIST) {
              {
                ListMetadata listMetadata = protocol.readListBegin();
                // The capacity comes straight from the wire size. Each element passes through
                // EventType.fromValue, and values it does not recognise are dropped.
                List<EventType> types = new ArrayList<EventType>(listMetadata.size);
                for (int i = 0; i < listMetadata.size; i++) {
                  int typeValue = protocol.readI32();
                  EventType type = EventType.fromValue(typeValue);
                  if (type != null) {
                    types.add(type);
                  }
                }
                protocol.readListEnd();
                // The list is set even when every element was dropped, so an all-unknown list
                // decodes as empty, not null.
                builder.setEnabledTypes(types);
              }
            } else {
              // A field 1 that is not a LIST leaves enabledTypes as the builder had it, which is
              // null by default.
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 2:
            if (schemeField.typeId == TType.BOOL) {
              builder.setUploadAtEndOfTrip(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 3:
            if (schemeField.typeId == TType.I32) {
              builder.setUploadFrequencyMinutes(protocol.readI32());
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 4:
            if (schemeField.typeId == TType.BOOL) {
              builder.setSummaryOnly(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 5:
            if (schemeField.typeId == TType.BOOL) {
              builder.setFullUploadOnAccident(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 6:
            if (schemeField.typeId == TType.BOOL) {
              builder.setUploadOnlyOnWifi(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 7:
            if (schemeField.typeId == TType.MAP) {
              {
                MapMetadata mapMetadata = protocol.readMapBegin();
                // Each iteration reads the key first and then the value struct, the same order
                // write emits them.
                Map<EventType, DataTypeUploadConfig> typesConfig = new HashMap<EventType, DataTypeUploadConfig>(mapMetadata.size);
                for (int i = 0; i < mapMetadata.size; i++) {
                  int keyValue = protocol.readI32();
                  DataTypeUploadConfig config;
                  // The value struct is decoded inline here, not through DataTypeUploadConfig.ADAPTER.
                  // This field switch must match that adapter's field ids.
                  DataTypeUploadConfig.DataTypeUploadConfigBuilder structBuilder = new DataTypeUploadConfig.DataTypeUploadConfigBuilder();
                  // Runs the same loop as the outer struct: read headers until STOP, decode
                  // matching ids, skip the rest, and close each header with readFieldEnd.
                  protocol.readStructBegin();
                  while (true) {
                    FieldMetadata field = protocol.readFieldBegin();
                    if (field.typeId == TType.STOP) {
                      break;
                    }
                    switch (field.fieldId) {
                      case 1:
                        if (field.typeId == TType.BOOL) {
                          structBuilder.setOnlyOnWifi(protocol.readBool());
                        } else {
                          ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                      case 2:
                        if (field.typeId == TType.BOOL) {
                          structBuilder.setOnlyWhenCharging(protocol.readBool());
                        } else {
                          ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                      case 3:
                        if (field.typeId == TType.BOOL) {
                          structBuilder.setOnlyOnDebugUpload(protocol.readBool());
                        } else {
                          ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                      case 4:
                        if (field.typeId == TType.I32) {
                          EventType dataType;
                          int enumValue = protocol.readI32();
                          dataType = EventType.fromValue(enumValue);
                          // An unrecognised dataType value leaves the builder's dataType
                          // untouched, so the built config keeps that builder's default for it.
                          if (dataType != null) {
                            structBuilder.setDataType(dataType);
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
                  config = structBuilder.build();
                  // Like the value's dataType field, an unrecognised key is not stored; its entry
                  // is dropped.
                  EventType key = EventType.fromValue(keyValue);
                  // The value is decoded before the key is checked, so its bytes are consumed even
                  // when the entry is dropped. This keeps the stream positioned at the next key.
                  if (key != null) {
                    typesConfig.put(key, config);
                  }
                }
                protocol.readMapEnd();
                // As with field 1, the map is set even if it ends up empty.
                builder.setEnabledTypesConfig(typesConfig);
              }
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 8:
            if (schemeField.typeId == TType.LIST) {
              {
                ListMetadata listMetadata = protocol.readListBegin();
                List<DataTypeUploadConfig> uploadConfigs = new ArrayList<DataTypeUploadConfig>(listMetadata.size);
                for (int i = 0; i < listMetadata.size; i++) {
                  DataTypeUploadConfig config;
                  // This is the same inline decoding as the map values in field 7. Keep both
                  // copies in step when DataTypeUploadConfig changes.
                  DataTypeUploadConfig.DataTypeUploadConfigBuilder structBuilder = new DataTypeUploadConfig.DataTypeUploadConfigBuilder();
                  protocol.readStructBegin();
                  while (true) {
                    FieldMetadata field = protocol.readFieldBegin();
                    if (field.typeId == TType.STOP) {
                      break;
                    }
                    switch (field.fieldId) {
                      case 1:
                        if (field.typeId == TType.BOOL) {
                          structBuilder.setOnlyOnWifi(protocol.readBool());
                        } else {
                          ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                      case 2:
                        if (field.typeId == TType.BOOL) {
                          structBuilder.setOnlyWhenCharging(protocol.readBool());
                        } else {
                          ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                      case 3:
                        if (field.typeId == TType.BOOL) {
                          structBuilder.setOnlyOnDebugUpload(protocol.readBool());
                        } else {
                          ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                      case 4:
                        if (field.typeId == TType.I32) {
                          EventType dataType;
                          int enumValue = protocol.readI32();
                          dataType = EventType.fromValue(enumValue);
                          if (dataType != null) {
                            structBuilder.setDataType(dataType);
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
                  config = structBuilder.build();
                  // Every decoded element is kept, including one whose dataType was unrecognised.
                  // The map in field 7, by contrast, drops entries with an unknown key.
                  uploadConfigs.add(config);
                }
                protocol.readListEnd();
                builder.setEnabledTypesUploadConfig(uploadConfigs);
              }
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 9:
            if (schemeField.typeId == TType.BOOL) {
              builder.setUploadRawDataOnFeedback(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 10:
            if (schemeField.typeId == TType.LIST) {
              {
                ListMetadata listMetadata = protocol.readListBegin();
                // Each element has one string field, id 1, and any other id inside an element is
                // skipped. The struct is decoded inline, as in fields 7 and 8.
                List<DebugDataTypeUploadConfig> debugConfigs = new ArrayList<DebugDataTypeUploadConfig>(listMetadata.size);
                for (int i = 0; i < listMetadata.size; i++) {
                  DebugDataTypeUploadConfig config;
                  DebugDataTypeUploadConfig.DebugDataTypeUploadConfigBuilder structBuilder = new DebugDataTypeUploadConfig.DebugDataTypeUploadConfigBuilder();
                  protocol.readStructBegin();
                  while (true) {
                    FieldMetadata field = protocol.readFieldBegin();
                    if (field.typeId == TType.STOP) {
                      break;
                    }
                    switch (field.fieldId) {
                      case 1:
                        if (field.typeId == TType.STRING) {
                          structBuilder.setDebugDataType(protocol.readString());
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
                  config = structBuilder.build();
                  debugConfigs.add(config);
                }
                protocol.readListEnd();
                builder.setEnabledDebugDataTypesUploadConfig(debugConfigs);
              }
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 11:
            if (schemeField.typeId == TType.STRUCT) {
              // Delegates to the nested type's own adapter with a fresh builder, so that type's
              // defaults apply to its missing fields.
              EventDataUploadConfig eventDataUploadConfig = EventDataUploadConfig.ADAPTER.read(protocol, new EventDataUploadConfig.EventDataUploadConfigBuilder());
              builder.setEventDataUploadConfig(eventDataUploadConfig);
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          default:
            ProtocolUtil.skip(protocol, schemeField.typeId);
            break;
        }
        // Runs after every field, including skipped ones, to close the header opened by
        // readFieldBegin.
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // No field is required, so a stream with only a STOP marker decodes to an all-default
      // config.
      return builder.build();
    }

    /**
     * Writes fields in ascending id order, each only when it is non-null, so on the wire a null
     * field looks the same as one never set. Boolean and Integer values are unboxed after their
     * null check. The closing writeFieldStop is what ends read's loop.
     */
    @Override
    public void write(Protocol protocol, UploadSdkConfig struct) throws IOException {
      protocol.writeStructBegin("UploadSdkConfig");
      if (struct.enabledTypes != null) {
        protocol.writeFieldBegin("enabled_types", 1, TType.LIST);
        {
          protocol.writeListBegin(TType.I32, struct.enabledTypes.size());
          for (EventType type : struct.enabledTypes) {
            // Writes each EventType's public value field, which read turns back into an EventType
            // with fromValue.
            protocol.writeI32(type.value);
          }
          protocol.writeListEnd();
        }
        protocol.writeFieldEnd();
      }
      if (struct.uploadAtEndOfTrip != null) {
        protocol.writeFieldBegin("upload_at_end_of_trip", 2, TType.BOOL);
        protocol.writeBool(struct.uploadAtEndOfTrip);
        protocol.writeFieldEnd();
      }
      if (struct.uploadFrequencyMinutes != null) {
        protocol.writeFieldBegin("upload_frequency_minutes", 3, TType.I32);
        protocol.writeI32(struct.uploadFrequencyMinutes);
        protocol.writeFieldEnd();
      }
      if (struct.summaryOnly != null) {
        protocol.writeFieldBegin("summary_only", 4, TType.BOOL);
        protocol.writeBool(struct.summaryOnly);
        protocol.writeFieldEnd();
      }
      if (struct.fullUploadOnAccident != null) {
        protocol.writeFieldBegin("full_upload_on_accident", 5, TType.BOOL);
        protocol.writeBool(struct.fullUploadOnAccident);
        protocol.writeFieldEnd();
      }
      if (struct.uploadOnlyOnWifi != null) {
        protocol.writeFieldBegin("upload_only_on_wifi", 6, TType.BOOL);
        protocol.writeBool(struct.uploadOnlyOnWifi);
        protocol.writeFieldEnd();
      }
      if (struct.enabledTypesConfig != null) {
        protocol.writeFieldBegin("enabled_types_config", 7, TType.MAP);
        {
          // Declares I32 keys, STRUCT values and the entry count. Each value then goes through
          // DataTypeUploadConfig.ADAPTER, and map iteration order decides the entry order on the
          // wire.
          protocol.writeMapBegin(TType.I32, TType.STRUCT, struct.enabledTypesConfig.size());
          for (Map.Entry<EventType, DataTypeUploadConfig> entry : struct.enabledTypesConfig.entrySet()) {
            EventType key = entry.getKey();
            DataTypeUploadConfig value = entry.getValue();
            protocol.writeI32(key.value);
            DataTypeUploadConfig.ADAPTER.write(protocol, value);
          }
          protocol.writeMapEnd();
        }
        protocol.writeFieldEnd();
      }
      if (struct.enabledTypesUploadConfig != null) {
        protocol.writeFieldBegin("enabled_types_upload_config", 8, TType.LIST);
        {
          // Declares STRUCT elements with the list size; elements are written in list order, which
          // read keeps.
          protocol.writeListBegin(TType.STRUCT, struct.enabledTypesUploadConfig.size());
          for (DataTypeUploadConfig config : struct.enabledTypesUploadConfig) {
            DataTypeUploadConfig.ADAPTER.write(protocol, config);
          }
          protocol.writeListEnd();
        }
        protocol.writeFieldEnd();
      }
      if (struct.uploadRawDataOnFeedback != null) {
        protocol.writeFieldBegin("upload_raw_data_on_feedback", 9, TType.BOOL);
        protocol.writeBool(struct.uploadRawDataOnFeedback);
        protocol.writeFieldEnd();
      }
      if (struct.enabledDebugDataTypesUploadConfig != null) {
        protocol.writeFieldBegin("enabled_debug_data_types_upload_config", 10, TType.LIST);
        {
          protocol.writeListBegin(TType.STRUCT, struct.enabledDebugDataTypesUploadConfig.size());
          for (DebugDataTypeUploadConfig config : struct.enabledDebugDataTypesUploadConfig) {
            DebugDataTypeUploadConfig.ADAPTER.write(protocol, config);
          }
          protocol.writeListEnd();
        }
        protocol.writeFieldEnd();
      }
      if (struct.eventDataUploadConfig != null) {
        protocol.writeFieldBegin("event_data_upload_config", 11, TType.STRUCT);
        EventDataUploadConfig.ADAPTER.write(protocol, struct.eventDataUploadConfig);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }
}
