/*
 * Presents a list of CEventData held behind a handle as a java.util.List. Every element operation
 * goes through cdetectorlibJNI, and adds and removes bump modCount so that AbstractList's
 * iterators notice changes made during iteration.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CEventDataList extends AbstractList<CEventData> implements RandomAccess {
  private transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  public CEventDataList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(CEventDataList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public void finalize() {
    synchronized (this) {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_CEventDataList(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  }
  
  public CEventDataList() {
    this(cdetectorlibJNI.new_CEventDataList__SWIG_0(), true);
  }
  
  /**
   * Same effect as add(CEventData); always returns true.
   */
  public boolean appendEvent(CEventData event) {
    modCount++;
    cdetectorlibJNI.CEventDataList_doAdd__SWIG_0(swigCPtr, this, CEventData.getCPtr(event), event);
    return true;
  }

  /**
   * Returns true, as the Collection contract requires when an element is added.
   */
  public boolean add(CEventData x) {
    modCount++;
    cdetectorlibJNI.CEventDataList_doAdd__SWIG_0(swigCPtr, this, CEventData.getCPtr(x), x);
    return true;
  }

  /**
   * Returns a non-owning wrapper, so dropping it never deletes the element; set and remove instead
   * return owning wrappers for the element they hand back.
   */
  public CEventData get(int index) {
    return new CEventData(cdetectorlibJNI.CEventDataList_doGet(swigCPtr, this, index), false);
  }

  public CEventData set(int index, CEventData x) {
    return new CEventData(cdetectorlibJNI.CEventDataList_doSet(swigCPtr, this, index, CEventData.getCPtr(x), x), true);
  }

  public void add(int index, CEventData x) {
    modCount++;
    cdetectorlibJNI.CEventDataList_doAdd__SWIG_1(swigCPtr, this, index, CEventData.getCPtr(x), x);
  }

  public CEventData remove(int index) {
    modCount++;
    return new CEventData(cdetectorlibJNI.CEventDataList_doRemove(swigCPtr, this, index), true);
  }

  public void removeRange(int fromIndex, int toIndex) {
    modCount++;
    cdetectorlibJNI.CEventDataList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  public int size() {
    return cdetectorlibJNI.CEventDataList_doSize(swigCPtr, this);
  }

  public boolean isEmpty() {
    return cdetectorlibJNI.CEventDataList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    cdetectorlibJNI.CEventDataList_clear(swigCPtr, this);
  }

}
