/*
 * Exposes a native list of CGps fixes as a java.util.List, with every operation sent through
 * cdetectorlibJNI using the handle cPtr. AbstractList derives iteration and search from get and
 * size, and the modCount increments in the add and remove methods let its iterators fail fast on
 * structural change. Each element is passed as its CGps.getCPtr handle plus the Java object.
 * Ownership of the native list follows memOwn, which finalize checks before freeing.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CGpsList extends AbstractList<CGps>
        implements RandomAccess
{
    private transient long cPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean memOwn;

    public CGpsList(long cPtr, boolean memOwn)
    {
        this.memOwn = memOwn;
        this.cPtr = cPtr;
    }

    public static long getCPtr(CGpsList obj)
    {
        // A null list yields handle 0 instead of a NullPointerException.
        return (obj == null) ? 0 : obj.cPtr;
    }

    public void finalize()
    {
        synchronized (this) {
            // Synchronized check-and-clear: memOwn is dropped before delete and cPtr is zeroed
            // afterwards, so a second finalize finds 0 and does nothing.
            if (cPtr != 0L) {
                if (memOwn) {
                    memOwn = false;
                    cdetectorlibJNI.delete_CGpsList(cPtr);
                }
                cPtr = 0L;
            }
        }
    }

    public CGpsList() {
        this(cdetectorlibJNI.new_CGpsList__SWIG_0(), true);
    }

    public boolean add(CGps element)
    {
        modCount += 1;
        cdetectorlibJNI.CGpsList_doAdd__SWIG_0(cPtr, this, CGps.getCPtr(element), element);
        return true;
    }

    // the returned wrapper does not own the native element
    public CGps get(int index)
    {
        // Each call builds a new wrapper, so two calls for the same index return distinct Java
        // objects.
        return new CGps(cdetectorlibJNI.CGpsList_doGet(cPtr, this, index), false);
    }

    public CGps set(int index, CGps element)
    {
        return new CGps(cdetectorlibJNI.CGpsList_doSet(cPtr, this, index, CGps.getCPtr(element), element), true);
    }

    public void add(int index, CGps element)
    {
        modCount += 1;
        cdetectorlibJNI.CGpsList_doAdd__SWIG_1(cPtr, this, index, CGps.getCPtr(element), element);
    }

    public CGps remove(int index)
    {
        modCount += 1;
        // The removed element comes back as an owning wrapper, so its native object is freed when
        // that wrapper is finalized.
        return new CGps(cdetectorlibJNI.CGpsList_doRemove(cPtr, this, index), true);
    }

    public void removeRange(int fromIndex, int toIndex)
    {
        modCount += 1;
        cdetectorlibJNI.CGpsList_doRemoveRange(cPtr, this, fromIndex, toIndex);
    }

    public void reserve(long capacity)
    {
        // modCount is not bumped here, so an iterator in progress does not fail because of a
        // reserve call.
        cdetectorlibJNI.CGpsList_reserve(cPtr, this, capacity);
    }

    public int size()
    {
        return cdetectorlibJNI.CGpsList_doSize(cPtr, this);
    }

    public void clear() {
        cdetectorlibJNI.CGpsList_clear(cPtr, this);
    }

    public boolean isEmpty() {
        return cdetectorlibJNI.CGpsList_isEmpty(cPtr, this);
    }
}
