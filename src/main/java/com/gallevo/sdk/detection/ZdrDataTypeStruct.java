/*
 * Wraps a single optional EventType in an immutable Thrift struct, serialized as field 1 with wire
 * type 8, the code used with writeI32. ZdrDataTypeBuilder assembles instances, and ADAPTER writes
 * them, leaving the field out when it is null. ADAPTER also reads them back, skipping any field it
 * does not recognize.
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

public final class ZdrDataTypeStruct implements Struct {
  public static final Adapter<ZdrDataTypeStruct, ZdrDataTypeBuilder> ADAPTER = new ZdrDataTypeAdapter();
  
  @Nullable
  public final EventType dataType;
  
  private ZdrDataTypeStruct(ZdrDataTypeBuilder builder) {
    this.dataType = builder.dataType;
  }
  
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (other == null)
      return false; 
    if (!(other instanceof ZdrDataTypeStruct))
      return false; 
    ZdrDataTypeStruct that = (ZdrDataTypeStruct)other;
    // True when both values are the same reference, both are null, or they are equal by equals;
    // otherwise false.
    return !(this.dataType != that.dataType && (this.dataType == null || !this.dataType.equals(that.dataType)));
  }
  
  public int hashCode() {
    int hashCode = 16777619;
    // A single-field form of the XOR-then-multiply fold, in which a null dataType contributes 0.
    hashCode = (hashCode ^ ((this.dataType == null) ? 0 : this.dataType.hashCode())) * -2128831035;
    return hashCode;
  }
  
  public String toString() {
    // The printed name is ZDRDataTypeStruct, which is cased differently from the class name; the
    // same string is written as the protocol struct name.
    return "ZDRDataTypeStruct{dataType=" + this.dataType + "}";
  }
  
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }
  
  public static final class ZdrDataTypeBuilder implements StructBuilder<ZdrDataTypeStruct> {
    @Nullable
    private EventType dataType;
    
    public ZdrDataTypeBuilder setDataType(@Nullable EventType dataType) {
      this.dataType = dataType;
      return this;
    }
    
    public ZdrDataTypeStruct build() {
      return new ZdrDataTypeStruct(this);
    }
    
    public void reset() {
      this.dataType = null;
    }
  }
  
  public static final class ZdrDataTypeAdapter implements Adapter<ZdrDataTypeStruct, ZdrDataTypeBuilder> {
    private ZdrDataTypeAdapter() {}
    
    public void write(Protocol protocol, ZdrDataTypeStruct struct) throws IOException {
      protocol.writeStructBegin("ZDRDataTypeStruct");
      if (struct.dataType != null) {
        protocol.writeFieldBegin("dataType", 1, (byte)8);
        // Writes the enum's numeric value field, which read maps back through EventType.fromValue.
        protocol.writeI32(struct.dataType.value);
        protocol.writeFieldEnd();
      } 
      // The stop marker ends the struct; read leaves its loop on type id 0.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
    
    public ZdrDataTypeStruct read(Protocol protocol, ZdrDataTypeBuilder builder) throws IOException {
      protocol.readStructBegin();
      // Reads fields until the stop marker; a repeated field 1 overwrites the earlier value in the
      // builder.
      while (true) {
        EventType value;
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == 0)
          break; 
        switch (field.fieldId) {
          case 1:
            if (field.typeId == 8) {
              value = EventType.fromValue(protocol.readI32());
              // An unmapped code leaves dataType null instead of failing the read.
              if (value != null)
                builder.setDataType(value); 
              break;
            } 
            // Field 1 arriving with a wire type other than 8 is skipped, not misread.
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          default:
            // Unknown ids are skipped, so input with extra fields still decodes.
            ProtocolUtil.skip(protocol, field.typeId);
            break;
        } 
        protocol.readFieldEnd();
      } 
      protocol.readStructEnd();
      return builder.build();
    }
    
    public ZdrDataTypeStruct read(Protocol protocol) throws IOException {
      // Starts from a fresh builder, so no earlier value carries over.
      return read(protocol, new ZdrDataTypeBuilder());
    }
  }
}
