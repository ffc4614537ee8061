/*
 * Builds an evaluator from a CDvpPopulationEvaluatorConfig and runs it on a params string and a
 * navScore. It returns a CDvpPopulationEvaluatorOutput whose status and verdict carry the result.
 */
package com.gallevo.sdk.cdetectorlib;

public class CDvpPopulationEvaluator {
  private transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  public CDvpPopulationEvaluator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public CDvpPopulationEvaluator(CDvpPopulationEvaluatorConfig config) {
    // A null config passes handle 0 through getCPtr.
    this(cdetectorlibJNI.new_scac56b7(CDvpPopulationEvaluatorConfig.getCPtr(config), config), true);
  }
  
  /**
   * The output owns its handle and is freed by its own finalize.
   */
  public CDvpPopulationEvaluatorOutput evaluate(String params, double navScore) {
    return new CDvpPopulationEvaluatorOutput(cdetectorlibJNI.scac56b7_s4724644(swigCPtr, this, params, navScore), true);
  }
  
  public void finalize() {
    synchronized (this) {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_scac56b7(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  }

}
