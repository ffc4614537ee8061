/*
 * Abstract base for timestamped, parcelable samples: it holds a millisecond timestamp, defines
 * identity by that timestamp alone, and flattens a subclass's persistent fields into a map for
 * upload. Subclasses supply the upload size and the fields that are read by reflection.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.detection.ValueCodeable;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.GallevoParcelable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * DataPoint represents a single data point
 */
public abstract class DataPoint extends GallevoParcelable implements Timestamped {

  /**
   * timestamp in milliseconds
   */
  public long timestamp;

  /**
   * Returns a Map<> of the non-null string, primitive, coded and enum fields of
   * this data point, keyed by field name.
   */
  public Map<String, Object> asMapForUpload() {
    // Fields are read reflectively on the runtime subclass, and fields of any other type, such as
    // objects or lists, are left out. An IllegalAccessException ends the loop, so the returned map
    // holds only the fields reached before it.
    HashMap<String, Object> dataMap = new HashMap<String, Object>();
    Field[] fields = SdkConfigHelpers.getPersistentFields(this.getClass());
    try {
      for (Field field : fields) {
        Class<?> type = field.getType();
        // Primitive fields come back boxed and are never null, so only reference fields are
        // skipped here.
        if (field.get(this) == null) {
          continue;
        }
        if (String.class.isAssignableFrom(type) ||
                type.isPrimitive()) {
          dataMap.put(field.getName(), field.get(this));
        } else if (ValueCodeable.class.isAssignableFrom(type)) {
          ValueCodeable codedValue = (ValueCodeable) field.get(this);
          dataMap.put(field.getName(), codedValue.getValue());
        } else if (type.isEnum()) {
          Enum<?> enumValue = (Enum<?>) field.get(this);
          dataMap.put(field.getName(), enumValue.name());
        }
      }
    } catch (IllegalAccessException e) {
      Logger2.debug("DataPoint", "asMapForUpload", e.toString());
    }
    return dataMap;
  }

  public DataPoint() {
    super();
  }

  public abstract int uploadSizeBytes();

  @Override
  public long getTimestamp() {
    return this.timestamp;
  }

  /**
   * Two data points are equal when their timestamps match.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof DataPoint)) {
      return false;
    }
    DataPoint o = (DataPoint) other;
    return !(this.timestamp != o.timestamp);
  }

  @Override
  public int hashCode() {
    // Same folding as Long.hashCode, which keeps it consistent with equals on the timestamp: for
    // 4294967298 (2^32 + 2), the high word 1 XOR the low word 2 gives 3.
    return (int) (this.timestamp ^ (this.timestamp >>> 32));
  }

  /**
   * Copy Constructor
   */
  public DataPoint(DataPoint source) {
    this.timestamp = source.timestamp;
  }
}
