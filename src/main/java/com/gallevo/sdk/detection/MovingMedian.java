package com.gallevo.sdk.detection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MovingMedian
{
    private int windowSize;

    public MovingMedian(int windowSize)
    {
        this.windowSize = windowSize;
    }

    /**
     * Returns null for null or empty input. Sorts a copy, so the caller's list is left unchanged.
     */
    public static Double median(List<Double> data)
    {
        if (data == null || data.size() == 0)
        {
            return null;
        }
        List<Double> numbersSorted = new ArrayList<>(data);
        Collections.sort(numbersSorted);
        // if there are even number of elements we take the
        // average of the two numbers in the middle of the sorted numbers
        if (numbersSorted.size() % 2 == 0)
        {
            // For example, [1,3,5,7] gives (5+3)/2 = 4.0.
            return (numbersSorted.get(numbersSorted.size() / 2)
                + numbersSorted.get((numbersSorted.size() / 2) - 1)) / 2;
        }
        else
        {
            // if there are odd number of elements we take the middle one
            return numbersSorted.get(numbersSorted.size() / 2);
        }
    }

    /**
     * Sliding-window median whose output is padded at the ends with the first and last medians.
     */
    public List<Double> applyMedianFilter(List<Double> data)
    {
        List<Double> output = new ArrayList<>();

        // A window of 0 gives an empty result, not the input.
        if (windowSize == 0)
        {
            return output;
        }

        if (data.size() < windowSize)
        {
            // Returns the input list itself, not a copy.
            return data;
        }

        for (int index = 0; index <= (data.size() - windowSize); index++)
        {
            output.add(median(data.subList(index, index + windowSize)));
        }
        // extend array to match the size of the input data
        double first = output.get(0);
        double last = output.get(output.size() - 1);
        for (int index = 0; index < (windowSize / 2); index++)
        {
            output.add(0, first);
            // Inserts before the current last element rather than appending, so the tail pad sits
            // just before it.
            output.add(output.size() - 1, last);
        }
        return output;
    }
}
