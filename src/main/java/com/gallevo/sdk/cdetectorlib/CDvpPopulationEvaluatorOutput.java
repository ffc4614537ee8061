/*
 * Carries an evaluation's status and verdict, read through the handle and converted with
 * CReturnStatus.fromValue and CTripVerdict.fromValue.
 */
package com.gallevo.sdk.cdetectorlib;

public class CDvpPopulationEvaluatorOutput {
  private transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  public CDvpPopulationEvaluatorOutput(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Creates an empty owned output; evaluate instead wraps its own result handle.
   */
  public CDvpPopulationEvaluatorOutput() {
    this(cdetectorlibJNI.new_s5ea37d2(), true);
  }
  
  public CReturnStatus getStatus() {
    return CReturnStatus.fromValue(cdetectorlibJNI.s5ea37d2_status_get(swigCPtr, this));
  }
  
  public CTripVerdict getVerdict() {
    return CTripVerdict.fromValue(cdetectorlibJNI.s5ea37d2_verdict_get(swigCPtr, this));
  }
  
  public void finalize() {
    synchronized (this) {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_s5ea37d2(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  }

}
