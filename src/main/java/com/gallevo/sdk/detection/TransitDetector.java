/*
 * Feeds GPS fixes to a TripProcessor that is only created once grid data for some fix has been
 * fetched. Until then, onGps buffers fixes in a ring buffer and requests grid data once per
 * distinct GisGridRequest. The async callback calls onGridFetch, which on success creates and
 * starts the processor the first time, adds the blob and replays the buffered fixes. Any failed
 * load after the detector is stopped, or any load returning no blob, calls stop. stop ends the
 * trip, records whether a trip was detected, and disables the instance. Only the constructor sets
 * enabled to true, so a stopped instance stays off.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.cpp.JDataSource;
import com.gallevo.sdk.data.BaseGrid;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.manager.TaskScheduler;
import com.gallevo.sdk.manager.TripProcessor;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.RingBuffer;

import java.util.ArrayList;
import java.util.List;

public class TransitDetector {

    /**
     * Supplies the grid store for loads and is passed to both the data source and the processor.
     */
    private DataStore config;

    /**
     * Application context.
     */
    private Context context;

    /**
     * Transit detector is enabled or not.
     */
    private boolean enabled;
    private JDataSource dataSource;
    private TripProcessor detector;
    /**
     * Scheduler shared by grid loads and by the processor.
     */
    private final TaskScheduler manager;

    /**
     * First timestamp when transit detector was started.
     */
    private long startTime;

    /**
     * Whether transit is detected or not.
     */
    private boolean transitDetected;

    /**
     * Gps buffered until the detector is started.
     */
    private final RingBuffer<HighFreqGps> gpsBuffer = new RingBuffer<>(120, HighFreqGps.class);

    /**
     * List of gisRecords received.
     */
    private final List<GisGridRequest> gisRecords = new ArrayList<>();


    public TransitDetector(
            final DataStore config,
            final TaskScheduler manager,
            long startTime,
            Context context) {
        this.config = config;
        this.context = context;
        this.enabled = true;
        this.manager = manager;
        this.startTime = startTime;
    }

    /**
     * Ends any running trip with DriveTimeout and copies the processor's detection result; without
     * a processor, transitDetected keeps its previous value.
     */
    public void stop(HighFreqGps gps) {
        if (detector != null) {
            detector.endTrip(Clock.now(), gps, TripEndReason.DriveTimeout);
            transitDetected = detector.isTripDetected();
            detector.shutdown();
        }

        detector = null;
        enabled = false;
        dataSource = null;
        gisRecords.clear();
    }

    public void onGps(final HighFreqGps gps) {
        // After stop, fixes are ignored entirely, including grid requests.
        if (!enabled) {
            return;
        }

        // Once a processor exists, fixes go straight to it and are no longer buffered.
        if (detector != null) {
            detector.onHighFreqGps(gps);
        } else {
            gpsBuffer.add(gps);
        }

        // A grid request is built for every fix, even while a processor is running, so fixes in a
        // new grid area trigger another fetch.
        final GisGridRequest request = new GisGridRequest(gps);
        if (gisRecords.contains(request)) {
            return;
        }

        gisRecords.add(request);
        GallevoCore sessionStore = GallevoCore.getInstance(context);
        String key = sessionStore.getGallevoConfiguration().getSdkKey();
        request.loadAsync(context,
                config.getGridStore(),
                manager,
                key,
                new BaseGrid.Callback() {
                    @Override
                    public void onResult(boolean added) {
                        if (added) {
                            // A successful load continues in onGridFetch; a failed load is
                            // forgotten, which allows a retry.
                            onGridFetch(request, gps);
                        }

                        else {
                            gisRecords.remove(request);
                        }
                    }
                });
    }

    void onGridFetch(final GisGridRequest request, final HighFreqGps gps) {
        // Reached when stop already ran before the callback fired, or when the fetch produced no
        // blob; either way the whole detector shuts down.
        if (!enabled || request.blobData == null) {
            Logger2.log("TransitDetector",
                    "onGridFetch",
                    "Either transit is disabled or Gis data not added to transit detector",
                    new Object[0]);
            stop(gps);
        } else {
            // Gis data is already fetched.
            if (detector == null) {
                // The data source is attached before start, and the start time is the one given to
                // the constructor.
                dataSource = new JDataSource(config);
                detector = TripProcessor.create(config, manager, context);
                detector.setDataSource(dataSource);
                detector.start(startTime, TripEventSource.Auto, null, false, false, false);
                Logger2.log("TransitDetector",
                        "onGridFetch",
                        "Transit detector started",
                        new Object[0]);
            }

            // Resumed on every successful fetch, not only the first one, before the new grid blob
            // is added.
            detector.resume();
            detector.addGisData(request.blobData);
            Logger2.log("TransitDetector",
                    "onGridFetch",
                    "Gis data added to transit detector",
                    new Object[0]);

            // re-add all buffered gps.
            for (HighFreqGps bufferedGps: gpsBuffer.toList()) {
                detector.onHighFreqGps(bufferedGps);
            }
        }
        // Clearing here prevents the same buffered fix from being replayed by a later fetch.
        gpsBuffer.clear();
    }

    public boolean isTransitDetected() {
        // Set only inside stop, so it reads false until then.
        return transitDetected;
    }
}
