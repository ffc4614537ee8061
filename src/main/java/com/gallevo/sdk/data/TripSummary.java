/*
 * Bundles everything uploaded for one trip: the trip record, its events and trail, an optional
 * insight, speed-limit query points, detector lists and the vehicle, plus version and experiment
 * tags. asMapForUpload turns these into a nested map, calling each child's own asMapForUpload, and
 * drops the optional keys whose source is null. isPartOfTripSummary names the data point classes
 * that belong in such a bundle, and equals and hashCode cover every field.
 */
package com.gallevo.sdk.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripSummary extends DataPoint {
    public Trip trip;
    public List<Event> events;
    public List<TripTrail> tripTrail;
    public TripInsight tripInsight;
    @Nullable
    public List<SpeedLimitPoint> speedLimitQueryPoints;
    public boolean summaryOnly;
    public String experimentId;
    public int tripSummaryVersion;
    public byte[] speedLimitData;
    public List<DetectorInfo> prodDetectors;
    public List<DetectorInfo> nonProdDetectors;
    public Vehicle vehicle;

    @Override
    public Map<String, Object> asMapForUpload() {
        Map<String, Object> map = new HashMap<String, Object>();
        // trip, events and tripTrail are dereferenced without checks, so they must be non-null
        // here; the other parts are optional.
        map.put("trip", trip.asMapForUpload());

        List<Map<String, Object>> eventList = new ArrayList<Map<String, Object>>();
        // Each event becomes one map, in list order, and this loop does not cap the list at
        // getMaxNumEventsToUpload.
        for (Event event : events) {
            eventList.add(event.asMapForUpload());
        }
        map.put("events", eventList);

        List<Map<String, Object>> tripTrailList = new ArrayList<Map<String, Object>>();
        for (TripTrail tripTrailPoint : tripTrail) {
            tripTrailList.add(tripTrailPoint.asMapForUpload());
        }
        map.put("trail", tripTrailList);

        // The key is omitted when the list is null or empty, so a missing key means there are no
        // points.
        if (speedLimitQueryPoints != null && !speedLimitQueryPoints.isEmpty()) {
            map.put("speed_limit_query_points", speedLimitQueryPointListMap());
        }

        if (tripInsight != null) {
            map.put("trip_insight", tripInsight.asMapForUpload());
        }
        // These four keys are always present, and experimentId or speed_limit_data may hold null
        // values, which HashMap allows.
        map.put("summary_only", summaryOnly);
        map.put("experimentId", experimentId);
        map.put("trip_summary_version", tripSummaryVersion);
        // The byte array goes into the map as is.
        map.put("speed_limit_data", speedLimitData);
        // A null list omits the key, while an empty list puts an empty list under it.
        if (prodDetectors != null) {
            List<Map<String, Object>> prodDetectorMap = new ArrayList<>();
            for (DetectorInfo detectorInfo : prodDetectors) {
                prodDetectorMap.add(detectorInfo.asMapForUpload());
            }
            map.put("prod_detectors", prodDetectorMap);
        }
        if (nonProdDetectors != null) {
            List<Map<String, Object>> nonProdDetectorMap = new ArrayList<>();
            for (DetectorInfo detectorInfo : nonProdDetectors) {
                nonProdDetectorMap.add(detectorInfo.asMapForUpload());
            }
            map.put("non_prod_detectors", nonProdDetectorMap);
        }
        if (vehicle != null) {
            map.put("vehicle_info", vehicle.asMapForUpload());
        }
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;

        TripSummary that = (TripSummary) o;

        if (summaryOnly != that.summaryOnly)
            return false;
        if (tripSummaryVersion != that.tripSummaryVersion)
            return false;
        if (trip != null ? !trip.equals(that.trip) : that.trip != null)
            return false;
        if (events != null ? !events.equals(that.events) : that.events != null)
            return false;
        if (tripTrail != null ? !tripTrail.equals(that.tripTrail) : that.tripTrail != null)
            return false;
        if (tripInsight != null ? !tripInsight.equals(that.tripInsight) : that.tripInsight != null)
            return false;
        if (speedLimitQueryPoints != null ? !speedLimitQueryPoints.equals(that.speedLimitQueryPoints) : that.speedLimitQueryPoints != null)
            return false;
        if (experimentId != null ? !experimentId.equals(that.experimentId) : that.experimentId != null)
            return false;
        // Compares the blob by content, and two null arrays count as equal.
        if (!Arrays.equals(speedLimitData, that.speedLimitData))
            return false;
        if (prodDetectors != null ? !prodDetectors.equals(that.prodDetectors) : that.prodDetectors != null)
            return false;
        if (nonProdDetectors != null ? !nonProdDetectors.equals(that.nonProdDetectors) : that.nonProdDetectors != null)
            return false;
        return vehicle != null ? vehicle.equals(that.vehicle) : that.vehicle == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (trip != null ? trip.hashCode() : 0);
        result = 31 * result + (events != null ? events.hashCode() : 0);
        result = 31 * result + (tripTrail != null ? tripTrail.hashCode() : 0);
        result = 31 * result + (tripInsight != null ? tripInsight.hashCode() : 0);
        result = 31 * result + (speedLimitQueryPoints != null ? speedLimitQueryPoints.hashCode() : 0);
        result = 31 * result + (summaryOnly ? 1 : 0);
        result = 31 * result + (experimentId != null ? experimentId.hashCode() : 0);
        result = 31 * result + tripSummaryVersion;
        // A content-based hash that is 0 for a null array, so it agrees with Arrays.equals in
        // equals.
        result = 31 * result + Arrays.hashCode(speedLimitData);
        result = 31 * result + (prodDetectors != null ? prodDetectors.hashCode() : 0);
        result = 31 * result + (nonProdDetectors != null ? nonProdDetectors.hashCode() : 0);
        result = 31 * result + (vehicle != null ? vehicle.hashCode() : 0);
        return result;
    }

    /**
     * Matches exact classes only, so a subclass of any listed class returns false.
     */
    public static boolean isPartOfTripSummary(Class<? extends DataPoint> dataPointClass) {
        return (dataPointClass == TripSummary.class ||
                dataPointClass == Trip.class ||
                dataPointClass == Event.class ||
                dataPointClass == TripInsight.class ||
                dataPointClass == TripTrail.class ||
                dataPointClass == GPSDerivedFeature.class ||
                dataPointClass == SpeedLimitDataPoint.class ||
                dataPointClass == DetectorInfo.class ||
                dataPointClass == Vehicle.class);
    }

    /**
     * A fixed limit on the number of events per upload.
     */
    public int getMaxNumEventsToUpload() {
        return 600;
    }

    /**
     * A fixed limit on the number of trail points per upload.
     */
    public int getMaxNumTripTrailsToUpload() {
        return 6666;
    }

    @Override
    public int uploadSizeBytes() {
        // A fixed 153600 bytes, regardless of contents.
        return 150 * 1024; // 150 kilobytes
    }

    private List<Map<String, Object>> speedLimitQueryPointListMap() {
        List<Map<String, Object>> map = new ArrayList<>();
        // Called only after asMapForUpload has checked that the list is non-null and non-empty.
        for (SpeedLimitPoint gpsPoint : speedLimitQueryPoints) {
            Map<String, Object> pointMap = new HashMap<>();
            pointMap.put("speedLimitBeginTimestamp", gpsPoint.speedLimitBeginTimestamp);
            pointMap.put("latitude", gpsPoint.latitude);
            pointMap.put("longitude", gpsPoint.longitude);
            // speed is sent scaled by 1e6 and truncated to an int
            pointMap.put("rawSpeed", (int) (gpsPoint.speed * 1E06));
            pointMap.put("course", gpsPoint.course);
            map.add(pointMap);
        }
        return map;
    }
}
