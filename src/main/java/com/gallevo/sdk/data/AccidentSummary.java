package com.gallevo.sdk.data;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.gallevo.sdk.detection.DataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * What is uploaded about an accident: the trip, the accident event, the trip's events and trail
 * from before it and the sensor data recorded around it.
 */
public class AccidentSummary extends DataPoint {
    /**
     * 1,200,000 ms.
     */
    public static final long TWENTY_MINS_MILLIS = 20L * 60L * 1000L;
    /** Sensor data is taken from this long before the accident to this long after it. */
    private static final long SENSOR_WINDOW_MILLIS = 60L * 1000L;

    public Trip trip;
    public Event accidentEvent;
    public boolean isPreliminary;
    public List<Event> events = new ArrayList<>();
    public List<TripTrail> tripTrail = new ArrayList<>();
    public CollisionSensorData collisionSensorData;

    public AccidentSummary() {
    }

    /** Null when the trip holds no data at all. */
    @Nullable
    public static AccidentSummary createAccidentSummary(Event event, DataStore store, Trip trip, boolean isPreliminary) {
        AccidentSummary summary = new AccidentSummary();
        summary.timestamp = event.timestamp;
        summary.trip = trip;
        summary.accidentEvent = event;
        summary.isPreliminary = isPreliminary;
        // A finished trip reads up to one past its end, so the range reaches a point stamped at
        // timestampEnd itself. A trip with no end yet is cut one sensor window after the accident
        // (accident at 100000 gives 160000).
        long end = trip.timestampEnd > 0 ? trip.timestampEnd + 1 : event.timestamp + SENSOR_WINDOW_MILLIS;
        // A count of -1 asks for every point in the range.
        summary.events = new ArrayList<Event>(store.query(Event.class, trip.timestamp, end, -1));
        summary.tripTrail = new ArrayList<TripTrail>(store.query(TripTrail.class, trip.timestamp, end, -1));
        // Sixty seconds each side: an accident at 100000 reads sensor data from 40000 to 160000.
        long from = event.timestamp - SENSOR_WINDOW_MILLIS;
        long to = event.timestamp + SENSOR_WINDOW_MILLIS;
        summary.collisionSensorData = new CollisionSensorData(
                new ArrayList<GPS>(store.query(GPS.class, from, to, -1)),
                new ArrayList<AccidentMotion>(store.query(AccidentMotion.class, from, to, -1)),
                new ArrayList<AccidentRawAccelerometer>(store.query(AccidentRawAccelerometer.class, from, to, -1)));
        // Motion and raw accelerometer data alone do not keep the summary. Events, trail or GPS
        // must be present.
        if (summary.events.isEmpty() && summary.tripTrail.isEmpty()
                && summary.collisionSensorData.getGpsList().isEmpty()) {
            return null;
        }
        return summary;
    }

    /** The data types an accident summary carries, which cleanup keeps for it. */
    public static boolean isPartOfAccidentSummary(Class<? extends DataPoint> dataPointClass) {
        // Exact class match. HighFreqGps is not kept, though it extends GPS. A type added to the
        // summary must be added here too.
        return dataPointClass == AccidentMotion.class || dataPointClass == AccidentRawAccelerometer.class
                || dataPointClass == GPS.class || dataPointClass == Event.class || dataPointClass == TripTrail.class;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return AccidentSummary.class;
    }

    @Override
    public int uploadSizeBytes() {
        // e.g. 3 events and 10 trail points: 64 + 360 + 320 = 744, plus the sensor data when
        // present.
        int size = 64 + events.size() * 120 + tripTrail.size() * 32;
        return collisionSensorData == null ? size : size + collisionSensorData.uploadSizeBytes();
    }
}
