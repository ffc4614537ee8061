/*
 * Groups a detector id with a CEventList of events under one handle, owned as swigCMemOwn says.
 */
package com.gallevo.sdk.cdetectorlib;

public class CEventData {
  private transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  public CEventData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(CEventData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public void setEventDetectorId(String value) {
    cdetectorlibJNI.sf79cf82_eventDetectorId_set(swigCPtr, this, value);
  }
  
  public String getEventDetectorId() {
    return cdetectorlibJNI.sf79cf82_eventDetectorId_get(swigCPtr, this);
  }
  
  public CEventData() {
    this(cdetectorlibJNI.new_sf79cf82(), true);
  }
  
  public void finalize() {
    synchronized (this) {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_sf79cf82(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  }
  
  /**
   * Passes the list's handle, which is 0 when value is null, together with the list object.
   */
  public void setEvents(CEventList value) {
    cdetectorlibJNI.sf79cf82_events_set(swigCPtr, this, CEventList.getCPtr(value), value);
  }
  
  /**
   * Returns null when the stored list handle is 0. Otherwise it returns a non-owning view, so
   * collecting that view never deletes the list.
   */
  public CEventList getEvents() {
    long cPtr = cdetectorlibJNI.sf79cf82_events_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CEventList(cPtr, false);
  }

}
