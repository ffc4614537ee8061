/*
 * Java side of the callbacks that the native trip processor invokes: the no-argument constructor
 * allocates a native counterpart and connects this object to it, and subclasses override the event
 * methods to receive calls. Ownership of the counterpart can be released or taken back, and delete
 * or finalize frees it at most once.
 */
package com.gallevo.sdk.cdetectorlib;

/**
 * Callbacks invoked by the native trip processor.
 */
public class CTripProcessorCallbackIf {
    private transient long swigCPtr;
    public transient boolean swigCMemOwn;
    
    public CTripProcessorCallbackIf(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
    
    public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CTripProcessorCallbackIf(swigCPtr);
        } 
      swigCPtr = 0;
  }
  }
    
    public void leftTurnDetected(String s) {
              // getClass() picks the route: an instance of exactly this class uses the ordinary
              // native entry, while a subclass instance uses the explicit variant.
              // rightTurnDetected decides its route the same way.
              if (getClass() == CTripProcessorCallbackIf.class) cdetectorlibJNI.CTripProcessorCallbackIf_leftTurnDetected(swigCPtr, this, s); else cdetectorlibJNI.CTripProcessorCallbackIf_leftTurnDetectedSwigExplicitCTripProcessorCallbackIf(swigCPtr, this, s);
          }
    
    public void rightTurnDetected(String s) {
              if (getClass() == CTripProcessorCallbackIf.class) cdetectorlibJNI.CTripProcessorCallbackIf_rightTurnDetected(swigCPtr, this, s); else cdetectorlibJNI.CTripProcessorCallbackIf_rightTurnDetectedSwigExplicitCTripProcessorCallbackIf(swigCPtr, this, s);
          }
    
    /**
     * Clearing ownership first means delete() only zeroes the address and never frees the native
     * object.
     */
    public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
    
    /**
     * The Java flag and the native side are updated together, so both agree on who frees the
     * counterpart.
     */
    public void swigReleaseOwnership() {
    swigCMemOwn = false;
    cdetectorlibJNI.CTripProcessorCallbackIf_change_ownership(this, swigCPtr, false);
  }
    
    public void swigTakeOwnership() {
    swigCMemOwn = true;
    cdetectorlibJNI.CTripProcessorCallbackIf_change_ownership(this, swigCPtr, true);
}
    
    public CTripProcessorCallbackIf()
    {
        // The native object is created and owned first, so swigCPtr is already set when
        // director_connect receives this.
        this(cdetectorlibJNI.new_CTripProcessorCallbackIf(), true);
        cdetectorlibJNI.CTripProcessorCallbackIf_director_connect(this, swigCPtr, true, true);
    }

    public static long getCPtr(CTripProcessorCallbackIf obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    public void finalize() {
        delete();
    }

    /**
     * Unlike the turn callbacks, these methods always forward to a single native entry, whatever
     * the subclass.
     */
    public void saveEvent(CEvent event) {
              cdetectorlibJNI.CTripProcessorCallbackIf_saveEvent(swigCPtr, this, CEvent.getCPtr(event), event);
    }

    public void saveTripTrailPoint(CTripTrailPoint trailPoint) {
              cdetectorlibJNI.CTripProcessorCallbackIf_saveTripTrailPoint(swigCPtr, this, CTripTrailPoint.getCPtr(trailPoint), trailPoint);
    }

    public void walkingDetected(long timestamp) {
              cdetectorlibJNI.CTripProcessorCallbackIf_walkingDetected(swigCPtr, this, timestamp);
    }

    public void walkingStopped(long timestamp) {
              cdetectorlibJNI.CTripProcessorCallbackIf_walkingStopped(swigCPtr, this, timestamp);
    }

}
