/*
 * Defines an immutable Thrift struct for an enabled event detector: an id, a DriveEventType, a
 * production flag and a config string, each optional. Instances are built through
 * EnabledEventDetectorBuilder, and the shared ADAPTER serializes them through a thrifty Protocol,
 * writing only non-null fields and reading them back into a builder. Field ids 1 to 4 and their
 * wire type codes must match between write and read, because read skips any field whose id or type
 * differs.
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

public final class EnabledEventDetector implements Struct {
  /**
   * A shared instance that holds no state, used by write(Protocol) on each struct.
   */
  public static final Adapter<EnabledEventDetector, EnabledEventDetectorBuilder> ADAPTER = new EnabledEventDetectorAdapter();
  
  @Nullable
  public final String eventDetectorId;
  
  @Nullable
  public final DriveEventType eventType;
  
  @Nullable
  public final Boolean isProd;
  
  @Nullable
  public final String config;
  
  private EnabledEventDetector(EnabledEventDetectorBuilder builder) {
    this.eventDetectorId = builder.eventDetectorId;
    this.eventType = builder.eventType;
    this.isProd = builder.isProd;
    this.config = builder.config;
  }
  
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (other == null)
      return false; 
    if (!(other instanceof EnabledEventDetector))
      return false; 
    EnabledEventDetector that = (EnabledEventDetector)other;
    // Compares each of the four fields by reference or by equals, treating two nulls as equal, so
    // equality is field-by-field value equality.
    return ((this.eventDetectorId == that.eventDetectorId || (this.eventDetectorId != null && this.eventDetectorId.equals(that.eventDetectorId))) && (this.eventType == that.eventType || (this.eventType != null && this.eventType.equals(that.eventType))) && (this.isProd == that.isProd || (this.isProd != null && this.isProd.equals(that.isProd))) && (this.config == that.config || (this.config != null && this.config.equals(that.config))));
  }
  
  public int hashCode() {
    // Folds each field's hash in declaration order by XOR and then multiplication, letting int
    // overflow wrap. A null field contributes 0 but still costs one multiplication, so its
    // position affects the result.
    int hashCode = 16777619;
    hashCode = (hashCode ^ ((this.eventDetectorId == null) ? 0 : this.eventDetectorId.hashCode())) * -2128831035;
    hashCode = (hashCode ^ ((this.eventType == null) ? 0 : this.eventType.hashCode())) * -2128831035;
    hashCode = (hashCode ^ ((this.isProd == null) ? 0 : this.isProd.hashCode())) * -2128831035;
    hashCode = (hashCode ^ ((this.config == null) ? 0 : this.config.hashCode())) * -2128831035;
    return hashCode;
  }
  
  public String toString() {
    return "EnabledEventDetector{event_detector_id=" + this.eventDetectorId + ", event_type=" + this.eventType + ", is_prod=" + this.isProd + ", config=" + this.config + "}";
  }
  
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }
  
  public static final class EnabledEventDetectorBuilder implements StructBuilder<EnabledEventDetector> {
    @Nullable
    private String eventDetectorId;
    
    @Nullable
    private DriveEventType eventType;
    
    @Nullable
    private Boolean isProd;
    
    @Nullable
    private String config;
    
    /**
     * Clears all four fields so the builder can be reused for another read without carrying values
     * over.
     */
    public void reset() {
      this.eventDetectorId = null;
      this.eventType = null;
      this.isProd = null;
      this.config = null;
    }
    
    public EnabledEventDetectorBuilder setEventType(@Nullable DriveEventType eventType) {
      this.eventType = eventType;
      return this;
    }
    
    public EnabledEventDetectorBuilder setEventDetectorId(@Nullable String eventDetectorId) {
      this.eventDetectorId = eventDetectorId;
      return this;
    }
    
    public EnabledEventDetectorBuilder setIsProd(@Nullable Boolean isProd) {
      this.isProd = isProd;
      return this;
    }
    
    public EnabledEventDetectorBuilder setConfig(@Nullable String config) {
      this.config = config;
      return this;
    }
    
    /**
     * Performs no validation, so any mix of nulls, including all four, produces an instance.
     */
    public EnabledEventDetector build() {
      return new EnabledEventDetector(this);
    }
  }
  
  public static final class EnabledEventDetectorAdapter implements Adapter<EnabledEventDetector, EnabledEventDetectorBuilder> {
    private EnabledEventDetectorAdapter() {}
    
    public void write(Protocol protocol, EnabledEventDetector struct) throws IOException {
      protocol.writeStructBegin("EnabledEventDetector");
      // Each non-null field is written with its id and wire type code (11 with writeString, 8 with
      // writeI32, 2 with writeBool). Null fields are left out entirely rather than encoded.
      if (struct.eventDetectorId != null) {
        protocol.writeFieldBegin("event_detector_id", 1, (byte)11);
        protocol.writeString(struct.eventDetectorId);
        protocol.writeFieldEnd();
      } 
      if (struct.eventType != null) {
        protocol.writeFieldBegin("event_type", 2, (byte)8);
        // Writes the enum's numeric value field, which read maps back through
        // DriveEventType.fromValue.
        protocol.writeI32(struct.eventType.value);
        protocol.writeFieldEnd();
      } 
      if (struct.isProd != null) {
        protocol.writeFieldBegin("is_prod", 3, (byte)2);
        protocol.writeBool(struct.isProd.booleanValue());
        protocol.writeFieldEnd();
      } 
      if (struct.config != null) {
        protocol.writeFieldBegin("config", 4, (byte)11);
        protocol.writeString(struct.config);
        protocol.writeFieldEnd();
      } 
      // The stop marker ends the field list; read breaks its loop when it sees type id 0.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
    
    public EnabledEventDetector read(Protocol protocol, EnabledEventDetectorBuilder builder) throws IOException {
      protocol.readStructBegin();
      // Reads field by field until the stop marker. Fields may arrive in any order, and a repeated
      // id overwrites the earlier value in the builder.
      while (true) {
        DriveEventType value;
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == 0)
          break; 
        switch (field.fieldId) {
          case 1:
            // A known id with an unexpected wire type is skipped rather than misread, leaving that
            // builder field unchanged.
            if (field.typeId == 11) {
              builder.setEventDetectorId(protocol.readString());
              break;
            } 
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          case 2:
            if (field.typeId == 8) {
              value = DriveEventType.fromValue(protocol.readI32());
              // An unmapped enum code leaves eventType unset instead of failing the whole read.
              if (value != null)
                builder.setEventType(value); 
              break;
            } 
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          case 3:
            if (field.typeId == 2) {
              builder.setIsProd(Boolean.valueOf(protocol.readBool()));
              break;
            } 
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          case 4:
            if (field.typeId == 11) {
              builder.setConfig(protocol.readString());
              break;
            } 
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          // Unknown field ids are skipped, so input carrying extra fields still decodes.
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
     * Starts from a fresh builder, so no values carry over from earlier reads.
     */
    public EnabledEventDetector read(Protocol protocol) throws IOException {
      return read(protocol, new EnabledEventDetectorBuilder());
    }
  }
}
