/*
 * Exposes a native list of strings as a java.util.List<String>, forwarding every operation through
 * cdetectorlibJNI with the handle cPtr. Elements move as plain Java Strings in both directions, so
 * no element wrappers or ownership flags are involved. The modCount increments in add, remove and
 * removeRange let AbstractList's iterators detect structural changes. The native list is freed in
 * finalize only when memOwn is set.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CStringList extends AbstractList<String>
        implements RandomAccess
{
    private transient long cPtr;
    // whether this wrapper owns and frees the native object
    public transient boolean memOwn;

    public CStringList(long cPtr, boolean memOwn)
    {
        this.memOwn = memOwn;
        this.cPtr = cPtr;
    }

    public void finalize()
    {
        // memOwn is cleared before the native delete and cPtr zeroed afterwards, so a repeated
        // finalize frees nothing twice.
        synchronized (this) {
            if (cPtr != 0L) {
                if (memOwn) {
                    memOwn = false;
                    cdetectorlibJNI.delete_CStringList(cPtr);
                }
                cPtr = 0L;
            }
        }
    }

    public CStringList() {
        this(cdetectorlibJNI.new_CStringList__SWIG_0(), true);
    }

    public boolean add(String element)
    {
        modCount += 1;
        // The String is handed over directly; there is no handle to look up, unlike the object
        // lists.
        cdetectorlibJNI.CStringList_doAdd__SWIG_0(cPtr, this, element);
        return true;
    }

    public String get(int index)
    {
        // The result is a Java String, so changing what the caller holds cannot alter the list.
        return cdetectorlibJNI.CStringList_doGet(cPtr, this, index);
    }

    public String set(int index, String element)
    {
        return cdetectorlibJNI.CStringList_doSet(cPtr, this, index, element);
    }

    public void add(int index, String element)
    {
        modCount += 1;
        cdetectorlibJNI.CStringList_doAdd__SWIG_1(cPtr, this, index, element);
    }

    public String remove(int index)
    {
        modCount += 1;
        return cdetectorlibJNI.CStringList_doRemove(cPtr, this, index);
    }

    public void removeRange(int fromIndex, int toIndex)
    {
        modCount += 1;
        // A single native call removes the whole range, rather than AbstractList's default of
        // removing one element at a time through an iterator.
        cdetectorlibJNI.CStringList_doRemoveRange(cPtr, this, fromIndex, toIndex);
    }

    public int size()
    {
        return cdetectorlibJNI.CStringList_doSize(cPtr, this);
    }

    public void clear() {
        cdetectorlibJNI.CStringList_clear(cPtr, this);
    }

    public boolean isEmpty() {
        return cdetectorlibJNI.CStringList_isEmpty(cPtr, this);
    }
}
