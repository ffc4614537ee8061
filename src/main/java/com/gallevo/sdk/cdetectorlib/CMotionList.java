/*
 * Exposes a native list of CMotion samples as a java.util.List, forwarding each call through
 * cdetectorlibJNI with the handle cPtr. AbstractList supplies iteration, indexOf and equals from
 * get and size. The modCount increments in add, remove and removeRange let those iterators detect
 * concurrent structural changes. Elements travel as their CMotion.getCPtr handle along with the
 * Java object. The native list is freed in finalize only when memOwn is set.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CMotionList extends AbstractList<CMotion>
        implements RandomAccess
{
    private transient long cPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean memOwn;

    public CMotionList(long cPtr, boolean memOwn)
    {
        this.memOwn = memOwn;
        this.cPtr = cPtr;
    }

    public static long getCPtr(CMotionList obj)
    {
        // A null list becomes handle 0.
        return (obj == null) ? 0 : obj.cPtr;
    }

    public void finalize()
    {
        synchronized (this) {
            // memOwn is cleared before the native delete and cPtr is zeroed afterwards, so
            // repeated finalize calls cannot free twice; the lock keeps two threads from both
            // passing the check.
            if (cPtr != 0L) {
                if (memOwn) {
                    memOwn = false;
                    cdetectorlibJNI.delete_CMotionList(cPtr);
                }
                cPtr = 0L;
            }
        }
    }

    public CMotionList() {
        this(cdetectorlibJNI.new_CMotionList__SWIG_0(), true);
    }

    public boolean add(CMotion element)
    {
        modCount += 1;
        cdetectorlibJNI.CMotionList_doAdd__SWIG_0(cPtr, this, CMotion.getCPtr(element), element);
        return true;
    }

    // the returned wrapper does not own the native element
    public CMotion get(int index)
    {
        // A new wrapper is built on every call, so results for the same index are different Java
        // objects.
        return new CMotion(cdetectorlibJNI.CMotionList_doGet(cPtr, this, index), false);
    }

    public CMotion set(int index, CMotion element)
    {
        // The returned wrapper owns its native object, so it is freed when that wrapper is
        // finalized.
        return new CMotion(cdetectorlibJNI.CMotionList_doSet(cPtr, this, index, CMotion.getCPtr(element), element), true);
    }

    public void add(int index, CMotion element)
    {
        modCount += 1;
        cdetectorlibJNI.CMotionList_doAdd__SWIG_1(cPtr, this, index, CMotion.getCPtr(element), element);
    }

    public CMotion remove(int index)
    {
        modCount += 1;
        return new CMotion(cdetectorlibJNI.CMotionList_doRemove(cPtr, this, index), true);
    }

    public void removeRange(int fromIndex, int toIndex)
    {
        modCount += 1;
        cdetectorlibJNI.CMotionList_doRemoveRange(cPtr, this, fromIndex, toIndex);
    }

    public void reserve(long capacity)
    {
        // Leaves modCount unchanged, so iterators in progress are not invalidated by this call.
        cdetectorlibJNI.CMotionList_reserve(cPtr, this, capacity);
    }

    public int size()
    {
        return cdetectorlibJNI.CMotionList_doSize(cPtr, this);
    }

    public void clear() {
        cdetectorlibJNI.CMotionList_clear(cPtr, this);
    }

    public boolean isEmpty() {
        return cdetectorlibJNI.CMotionList_isEmpty(cPtr, this);
    }
}
