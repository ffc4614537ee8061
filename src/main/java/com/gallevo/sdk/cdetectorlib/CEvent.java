/*
 * Represents a trip event through a handle. Each field (type, detector id, start and end
 * timestamps and coordinates, severity and data) is read and written by passing swigCPtr to
 * cdetectorlibJNI. Enum fields cross as ints, through getValue when set and fromValue when read.
 * Both public constructors create and own a new handle, while the (cPtr, cMemoryOwn) constructor
 * wraps an existing one, as CCollisionEvent.toEvent does.
 */
package com.gallevo.sdk.cdetectorlib;

public class CEvent {
  private transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  public CEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Returns 0 for null; CCollisionEvent uses this to pass a base event's handle.
   */
  public static long getCPtr(CEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public void setEventDetectorId(String value) {
    cdetectorlibJNI.sd54a3d9_eventDetectorId_set(swigCPtr, this, value);
  }
  
  public TripEventType getEventType() {
    return TripEventType.fromValue(cdetectorlibJNI.sd54a3d9_eventType_get(swigCPtr, this));
  }
  
  public void setLongitudeStart(double value) {
    cdetectorlibJNI.sd54a3d9_longitudeStart_set(swigCPtr, this, value);
  }
  
  /**
   * Deletes the handle only when owned, then zeroes it, so a repeated call or a non-owning wrapper
   * frees nothing.
   */
  public void finalize() {
    synchronized (this) {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_sd54a3d9(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  }
  
  public void setEventType(TripEventType value) {
    cdetectorlibJNI.sd54a3d9_eventType_set(swigCPtr, this, value.getValue());
  }
  
  public String getEventDetectorId() {
    return cdetectorlibJNI.sd54a3d9_eventDetectorId_get(swigCPtr, this);
  }
  
  public void setLongitudeEnd(double value) {
    cdetectorlibJNI.sd54a3d9_longitudeEnd_set(swigCPtr, this, value);
  }
  
  public double getLatitudeEnd() {
    return cdetectorlibJNI.sd54a3d9_latitudeEnd_get(swigCPtr, this);
  }
  
  public void setTimestamp(long value) {
    cdetectorlibJNI.sd54a3d9_timestamp_set(swigCPtr, this, value);
  }
  
  public void setTimestampEnd(long value) {
    cdetectorlibJNI.sd54a3d9_timestampEnd_set(swigCPtr, this, value);
  }
  
  public CEvent() {
    this(cdetectorlibJNI.new_sd54a3d9__SWIG_0(), true);
  }
  
  public void setLatitudeEnd(double value) {
    cdetectorlibJNI.sd54a3d9_latitudeEnd_set(swigCPtr, this, value);
  }
  
  public void setLatitudeStart(double value) {
    cdetectorlibJNI.sd54a3d9_latitudeStart_set(swigCPtr, this, value);
  }
  
  /**
   * Arguments map in order: ts and te become timestamp and timestampEnd, and latStart/lngStart and
   * latEnd/lngEnd become the start and end coordinates. ty and severity are passed as their
   * getValue ints, so a null for either throws NullPointerException before any handle is made.
   */
  public CEvent(TripEventType ty, String id, long ts, long te, double latStart, double lngStart, double latEnd, double lngEnd, Level2 severity, String data) {
    this(cdetectorlibJNI.new_sd54a3d9__SWIG_1(ty.getValue(), id, ts, te, latStart, lngStart, latEnd, lngEnd, severity.getValue(), data), true);
  }
  
  public void setSeverity(Level2 value) {
    cdetectorlibJNI.sd54a3d9_severity_set(swigCPtr, this, value.getValue());
  }
  
  public void setData(String value) {
    cdetectorlibJNI.sd54a3d9_data_set(swigCPtr, this, value);
  }
  
  public String getData() {
    return cdetectorlibJNI.sd54a3d9_data_get(swigCPtr, this);
  }
  
  public double getLatitudeStart() {
    return cdetectorlibJNI.sd54a3d9_latitudeStart_get(swigCPtr, this);
  }
  
  public double getLongitudeEnd() {
    return cdetectorlibJNI.sd54a3d9_longitudeEnd_get(swigCPtr, this);
  }
  
  public double getLongitudeStart() {
    return cdetectorlibJNI.sd54a3d9_longitudeStart_get(swigCPtr, this);
  }
  
  public Level2 getSeverity() {
    return Level2.fromValue(cdetectorlibJNI.sd54a3d9_severity_get(swigCPtr, this));
  }
  
  public long getTimestamp() {
    return cdetectorlibJNI.sd54a3d9_timestamp_get(swigCPtr, this);
  }
  
  public long getTimestampEnd() {
    return cdetectorlibJNI.sd54a3d9_timestampEnd_get(swigCPtr, this);
  }

}
