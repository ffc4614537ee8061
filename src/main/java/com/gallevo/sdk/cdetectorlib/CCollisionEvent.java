/*
 * Wraps a collision event held behind the handle in swigCPtr. Each getter and setter passes that
 * handle, together with this object, to cdetectorlibJNI. Enum fields cross as ints, using getValue
 * going in and fromValue coming out. An instance is built either around an existing handle or from
 * a CEvent, and toEvent converts it back into a new CEvent. swigCMemOwn decides whether finalize
 * frees the handle. Each nested enum numbers its constants with its own counter.
 */
package com.gallevo.sdk.cdetectorlib;

public class CCollisionEvent {
  private transient long swigCPtr;
  /**
   * True when this object must delete the handle; a wrapper built with false leaves freeing to
   * whoever else holds it.
   */
  public transient boolean swigCMemOwn;
  
  public CCollisionEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public void setCallbackType(CallbackType value) {
    cdetectorlibJNI.CCollisionEvent_callbackType_set(swigCPtr, this, value.getValue());
  }
  
  public void setConfidence(short value) {
    cdetectorlibJNI.CCollisionEvent_confidence_set(swigCPtr, this, value);
  }
  
  public void setVehicleType(VehicleType value) {
    cdetectorlibJNI.CCollisionEvent_vehicleType_set(swigCPtr, this, value.getValue());
  }
  
  /**
   * Creates a new collision event from baseEvent's handle (0 if baseEvent is null) and owns it, so
   * finalize deletes it; baseEvent's own handle and flag are untouched.
   */
  public CCollisionEvent(CEvent baseEvent) {
    this(cdetectorlibJNI.new_CCollisionEvent(CEvent.getCPtr(baseEvent), baseEvent), true);
  }
  
  public void setCollisionSeverity(CollisionSeverity value) {
    cdetectorlibJNI.CCollisionEvent_collisionSeverity_set(swigCPtr, this, value.getValue());
  }
  
  public void setDirectionOfImpact(ImpactDirection value) {
    cdetectorlibJNI.CCollisionEvent_directionOfImpact_set(swigCPtr, this, value.getValue());
  }
  
  public boolean isAirbagDeployedAtImpact() {
    return cdetectorlibJNI.CCollisionEvent_airbagDeployedAtImpact_get(swigCPtr, this);
  }
  
  public double getBrakeDistanceAtImpact() {
    return cdetectorlibJNI.CCollisionEvent_brakeDistanceAtImpact_get(swigCPtr, this);
  }
  
  /**
   * Maps the stored int back with CallbackType.fromValue, which throws IllegalArgumentException if
   * the int matches no constant.
   */
  public CallbackType getCallbackType() {
    return CallbackType.fromValue(cdetectorlibJNI.CCollisionEvent_callbackType_get(swigCPtr, this));
  }
  
  public CollisionSeverity getCollisionSeverity() {
    return CollisionSeverity.fromValue(cdetectorlibJNI.CCollisionEvent_collisionSeverity_get(swigCPtr, this));
  }
  
  public short getConfidence() {
    return cdetectorlibJNI.CCollisionEvent_confidence_get(swigCPtr, this);
  }
  
  public double getDecelerationRateAtImpact() {
    return cdetectorlibJNI.CCollisionEvent_decelerationRateAtImpact_get(swigCPtr, this);
  }
  
  public ImpactDirection getDirectionOfImpact() {
    return ImpactDirection.fromValue(cdetectorlibJNI.CCollisionEvent_directionOfImpact_get(swigCPtr, this));
  }
  
  public int getHeadingNearImpact() {
    return cdetectorlibJNI.CCollisionEvent_headingNearImpact_get(swigCPtr, this);
  }
  
  public double getMaxGForceNearImpact() {
    return cdetectorlibJNI.CCollisionEvent_maxGForceNearImpact_get(swigCPtr, this);
  }
  
  public double getSpeedAtImpact() {
    return cdetectorlibJNI.CCollisionEvent_speedAtImpact_get(swigCPtr, this);
  }
  
  public VehicleType getVehicleType() {
    return VehicleType.fromValue(cdetectorlibJNI.CCollisionEvent_vehicleType_get(swigCPtr, this));
  }
  
  public boolean isValidCollisionEvent() {
    return cdetectorlibJNI.CCollisionEvent_isValidCollisionEvent(swigCPtr, this);
  }
  
  /**
   * The returned CEvent owns the handle it receives, so that handle is freed by the CEvent's
   * finalize, not by this object.
   */
  public CEvent toEvent() {
    return new CEvent(cdetectorlibJNI.CCollisionEvent_toEvent(swigCPtr, this), true);
  }
  
  /**
   * Synchronized so two calls cannot both delete. Ownership is cleared before deleting and the
   * handle is zeroed afterwards, so a later call does nothing. A non-owning wrapper only forgets
   * the handle.
   */
  public void finalize() {
    synchronized (this) {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_CCollisionEvent(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  }
  
/**
 * Constants take values 0 to 3 in declaration order (UNKNOWN 0, FRONT 1, REAR 2, BROADSIDE 3), so
 * reordering or inserting constants changes the ints exchanged through getValue and fromValue.
 */
public static enum ImpactDirection {
  UNKNOWN,
  FRONT,
  REAR,
  BROADSIDE;
  public final int getValue() { return value; }
  public static ImpactDirection fromValue(int value) {
    // Fast path: if the constant at position value carries that value, it is returned directly, so
    // fromValue(2) gives REAR. Otherwise every constant is scanned, and a value such as 7 that
    // matches none throws.
    ImpactDirection[] swigValues = ImpactDirection.class.getEnumConstants();
    if (value < swigValues.length && value >= 0 && swigValues[value].value == value)
      return swigValues[value];
    for (ImpactDirection swigValue: swigValues)
      if (swigValue.value == value)
        return swigValue;
    throw new IllegalArgumentException("No enum " + ImpactDirection.class + " with value " + value);
  }

  @SuppressWarnings("unused")
  private ImpactDirection() {
    this.value = ImpactDirectionCounter.next();
  }

  private final int value;

  public static class ImpactDirectionCounter {
    private static int nextValue;
    public static int next()
    {
      return nextValue++;
    }
  }
}

/**
 * Values run UNKNOWN 0, LOW 1, HIGH 2 by the same counter scheme, and lookup works as in
 * ImpactDirection.fromValue.
 */
public static enum CollisionSeverity {
  UNKNOWN,
  LOW,
  HIGH;
  public final int getValue() { return value; }
  public static CollisionSeverity fromValue(int value) {
    CollisionSeverity[] swigValues = CollisionSeverity.class.getEnumConstants();
    if (value < swigValues.length && value >= 0 && swigValues[value].value == value)
      return swigValues[value];
    for (CollisionSeverity swigValue: swigValues)
      if (swigValue.value == value)
        return swigValue;
    throw new IllegalArgumentException("No enum " + CollisionSeverity.class + " with value " + value);
  }

  @SuppressWarnings("unused")
  private CollisionSeverity() {
    this.value = CollisionSeverityCounter.next();
  }

  private final int value;

  public static class CollisionSeverityCounter {
    private static int nextValue;
    public static int next()
    {
      return nextValue++;
    }
  }
}

/**
 * Values run UNKNOWN 0, FIRST 1, SECOND 2, THIRD 3, assigned by CallbackTypeCounter in declaration
 * order.
 */
public static enum CallbackType {
  UNKNOWN,
  FIRST,
  SECOND,
  THIRD;
  public final int getValue() { return value; }
  public static CallbackType fromValue(int value) {
    CallbackType[] swigValues = CallbackType.class.getEnumConstants();
    if (value < swigValues.length && value >= 0 && swigValues[value].value == value)
      return swigValues[value];
    for (CallbackType swigValue: swigValues)
      if (swigValue.value == value)
        return swigValue;
    throw new IllegalArgumentException("No enum " + CallbackType.class + " with value " + value);
  }

  @SuppressWarnings("unused")
  private CallbackType() {
    this.value = CallbackTypeCounter.next();
  }

  private final int value;

  public static class CallbackTypeCounter {
    private static int nextValue;
    public static int next()
    {
      return nextValue++;
    }
  }
}


}
