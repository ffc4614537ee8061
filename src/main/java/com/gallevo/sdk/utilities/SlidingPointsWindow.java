package com.gallevo.sdk.utilities;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Implements a linked list based sliding window for points.
 */
public class SlidingPointsWindow<T> {
    private LinkedList<T> points;
    private int maxSize;
    private final Class<T> elementType;

    public SlidingPointsWindow(int winSize, @NonNull Class<T> elementType) {
        this.maxSize = winSize;
        this.elementType = elementType;
        points = new LinkedList<>();
    }

    public synchronized void add(T point) {
        if (point == null) {
            // A null point is dropped silently, because the exception is created but not thrown.
            new IllegalStateException("Null datapoint: " + elementType.getName());
            return;
        }

        points.add(point);
        try {
            //Public add above inserts to tail of the linked list.
            //We want to delete from head if we exceed max number of samples.
            while (points.size() > maxSize) {
                points.poll();
            }
        } catch (NoSuchElementException e) {
            //highly unlikely
            Logger2.log("SlidingPointsWindow", "add", "Illegal state: " + e.getMessage());
        }
    }

    /*
        Caller needs to protect LinkedList from concurrent reads and writes.
     */
    public synchronized LinkedList<T> getPoints() {
        return points;
    }
}
