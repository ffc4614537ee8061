/*
 * Wraps a data-source handle that returns lists of GPS and motion samples for a time range.
 * Besides finalize, it offers an explicit synchronized delete and calls that hand ownership of the
 * handle to or from the Java side.
 */
package com.gallevo.sdk.cdetectorlib;

public class CDataSourceIf {
  private transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  public CDataSourceIf(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(CDataSourceIf obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CDataSourceIf(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Drops ownership first, so delete only zeroes the handle and does not free it.
   */
  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  /**
   * Updates the flag here and reports the change to cdetectorlibJNI, so finalize will no longer
   * delete the handle.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    cdetectorlibJNI.CDataSourceIf_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    cdetectorlibJNI.CDataSourceIf_change_ownership(this, swigCPtr, true);
  }
  
  /**
   * The connect call needs swigCPtr, so it must come after this(...) has created and stored the
   * owned handle.
   */
  public CDataSourceIf() {
    this(cdetectorlibJNI.new_CDataSourceIf(), true);
    cdetectorlibJNI.CDataSourceIf_director_connect(this, swigCPtr, true, true);
  }
  
  /**
   * Both getGps and getMotion return lists that own their handles.
   */
  public CGpsList getGps(long from, long to, boolean includeHalfPoints, int desiredCount) {
    return new CGpsList(cdetectorlibJNI.CDataSourceIf_getGps(swigCPtr, this, from, to, includeHalfPoints, desiredCount), true);
  }
  
  public CMotionList getMotion(long from, long to, boolean includeHalfPoints, int desiredCount) {
    return new CMotionList(cdetectorlibJNI.CDataSourceIf_getMotion(swigCPtr, this, from, to, includeHalfPoints, desiredCount), true);
  }

}
