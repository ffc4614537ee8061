/*
 * Holds an evaluator configuration handle. The no-argument constructor creates and owns a new one,
 * and getCPtr exposes the handle so a CDvpPopulationEvaluator can be built from it.
 */
package com.gallevo.sdk.cdetectorlib;

public class CDvpPopulationEvaluatorConfig {
  private transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  public CDvpPopulationEvaluatorConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public CDvpPopulationEvaluatorConfig() {
    this(cdetectorlibJNI.new_sfd56c96(), true);
  }
  
  /**
   * Returns 0 for null.
   */
  public static long getCPtr(CDvpPopulationEvaluatorConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public void finalize() {
    synchronized (this) {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_sfd56c96(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  }

}
