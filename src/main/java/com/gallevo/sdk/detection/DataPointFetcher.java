/*
 * Reads stored data points of one event type from the DataStore, either for a single time window
 * or for a list of windows. Trip and TripSummary requests return TripSummary objects built from
 * stored trips and stamped with upload settings from SdkConfig. GPS requests switch to HighFreqGps
 * when the config flag is on. Other types map to a class through DataTypeRegistry, and an unmapped
 * type yields an empty list.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.NonNull;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.utilities.DataTypeRegistry;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.TimeRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataPointFetcher {

	private final DataStore store;
	private final SdkConfig settings;
	
	public DataPointFetcher(
			DataStore dataStore,
			SdkConfig sdkConfig) {
		this.store = dataStore;
		this.settings = sdkConfig;
	}

	@SuppressWarnings("unchecked")
	public List<? extends DataPoint> fetchDataByTime(
			EventType type, 
			long startTimestamp, 
			long endTimestamp, 
			int maxCount) {

		// A caller asking for Trip also gets TripSummary items, not raw Trip records.
		if (type == EventType.TripSummary || type == EventType.Trip) {
			List<TripSummary> summaries = new ArrayList<TripSummary>();
			for (Trip trip : store.query(Trip.class, startTimestamp, endTimestamp,
					maxCount)) {
				// The loop stops at the first trip not in ANALYZED state, so trips the query
				// returns after it are left out even if they are analyzed.
				if (trip.state != Trip.TripState.ANALYZED) {
					break;
				}
				TripSummary summary = DriveSdkUtil.buildTripSummary(trip, store);
				summary.summaryOnly = this.settings.uploadSdkConfig.summaryOnly;
				summary.experimentId = this.settings.configId == null ? null : this.settings.configId;
				summaries.add(summary);
			}
			return summaries;
		}

		// If HighFreq GPS is enabled, use high freq gps data type
		if (isHighFreqEnabled(type)) {
			return store.query(HighFreqGps.class, startTimestamp, endTimestamp, maxCount);
		}

		Class<? extends DataPoint> klass = DataTypeRegistry.classForType(type);

		if (klass != null) {
			return store.query(klass, startTimestamp, endTimestamp, maxCount);
		}
		
		new IllegalStateException(
				"Unable to fetch data points of unknown type: " + type.name());

		return Collections.emptyList();
	}
	
	@SuppressWarnings("unchecked")
    public List<? extends DataPoint> fetchDataByRanges(
			EventType type, 
			@NonNull List<TimeRange> timestamps) {
	    
		// The high-frequency override runs after the registry lookup, so GPS uses HighFreqGps
		// whatever the registry maps it to.
		Class<? extends DataPoint> klass = DataTypeRegistry.classForType(type);

	    // If HighFreq GPS is enabled, use high freq gps data type
	    if (isHighFreqEnabled(type)) {
	        klass = HighFreqGps.class;
	    }

		if (klass != null) {

			// One cap is shared by all ranges, and each query asks only for what remains: after
			// 9,400 points the next range is queried with a limit of 600, and the loop stops once
			// 10,000 is reached.
			int maxCount = 10000;
			ArrayList<? extends DataPoint> dataPoints = new ArrayList<DataPoint>();

			for (TimeRange timeRange : timestamps) {
				// Thread.interrupted() also clears the interrupt flag; an interrupted fetch drops
				// the points already gathered and returns an empty list.
				if (Thread.interrupted()) {
					return Collections.emptyList();
				}

				ArrayList<? extends DataPoint> points = store.query(klass,
	                      timeRange.start, timeRange.end, maxCount - dataPoints.size());
				((ArrayList<DataPoint>) dataPoints).addAll(points);
				if (dataPoints.size() >= maxCount) {
					break;
				}
			}

			return dataPoints;

		} else {
		    return Collections.emptyList();
		}
	}

	/** HighFreq GPS should only be returned for EventType.GPS when enabled */
	private boolean isHighFreqEnabled(EventType type) {
		return EventType.GPS.equals(type) &&
		  Boolean.TRUE.equals(settings.miscSdkConfig.enableHighFreqGpsAndroid);
	}	
}
