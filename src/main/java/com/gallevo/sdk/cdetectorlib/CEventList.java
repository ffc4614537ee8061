/*
 * Presents a native list of CEvent objects as a java.util.List by forwarding each list operation
 * through cdetectorlibJNI, with cPtr as the handle of the native list. AbstractList builds
 * iteration, indexOf and equals on top of get and size. The modCount increments in add, remove and
 * removeRange let its iterators detect structural changes. Elements cross into native code as the
 * handle from CEvent.getCPtr, together with the CEvent object itself. finalize frees the native
 * list only when this wrapper owns it.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Used for holding a list of events.
 */
public class CEventList extends AbstractList<CEvent>
        implements RandomAccess
{
    /**
     * Address of the native list; zero means nothing is attached, and finalize and getCPtr both
     * treat it that way.
     */
    private transient long cPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean memOwn;

    public CEventList(long cPtr, boolean memOwn)
    {
        this.memOwn = memOwn;
        this.cPtr = cPtr;
    }

    public static long getCPtr(CEventList obj)
    {
        // A null wrapper maps to handle 0, so a missing list reaches native code as 0 rather than
        // throwing here.
        return (obj == null) ? 0 : obj.cPtr;
    }

    public void finalize()
    {
        synchronized (this) {
            if (cPtr != 0L) {
                if (memOwn) {
                    // memOwn is cleared before the native delete, and cPtr is zeroed even for
                    // lists this wrapper does not own, so a repeated finalize frees nothing twice.
                    memOwn = false;
                    cdetectorlibJNI.delete_CEventList(cPtr);
                }
                cPtr = 0L;
            }
        }
    }

    public CEventList() {
        this(cdetectorlibJNI.new_CEventList__SWIG_0(), true);
    }

    public boolean add(CEvent element)
    {
        modCount += 1;
        cdetectorlibJNI.CEventList_doAdd__SWIG_0(cPtr, this, CEvent.getCPtr(element), element);
        return true;
    }

    // the returned wrapper does not own the native element
    public CEvent get(int index)
    {
        return new CEvent(cdetectorlibJNI.CEventList_doGet(cPtr, this, index), false);
    }

    public CEvent set(int index, CEvent element)
    {
        // Unlike get, the returned CEvent is created with ownership, so its native object is freed
        // when that wrapper is finalized.
        return new CEvent(cdetectorlibJNI.CEventList_doSet(cPtr, this, index, CEvent.getCPtr(element), element), true);
    }

    public void add(int index, CEvent element)
    {
        modCount += 1;
        cdetectorlibJNI.CEventList_doAdd__SWIG_1(cPtr, this, index, CEvent.getCPtr(element), element);
    }

    public CEvent remove(int index)
    {
        modCount += 1;
        return new CEvent(cdetectorlibJNI.CEventList_doRemove(cPtr, this, index), true);
    }

    public void removeRange(int fromIndex, int toIndex)
    {
        modCount += 1;
        cdetectorlibJNI.CEventList_doRemoveRange(cPtr, this, fromIndex, toIndex);
    }

    public int size()
    {
        return cdetectorlibJNI.CEventList_doSize(cPtr, this);
    }

    public void clear() {
        cdetectorlibJNI.CEventList_clear(cPtr, this);
    }

    public boolean isEmpty() {
        return cdetectorlibJNI.CEventList_isEmpty(cPtr, this);
    }
}
