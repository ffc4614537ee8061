/*
 * Detects stretches of driving above 75 mph from stored GPS and emits them as OverSpeeding trip
 * events. Only onTime does work: it turns stored fixes into speed snapshots and feeds each
 * consecutive pair to processSample, which opens, extends or closes the shared speedingState. It
 * then forces any open stretch closed at the latest snapshot. emitEvent publishes a complete
 * stretch lasting over 15 seconds and clears the state.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.utilities.GpsSnapshot;
import com.gallevo.sdk.utilities.SpeedCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedingEventDetector extends TripEventListener  {
  public static boolean isComplete(DeviceInfo deviceInfo) {
    return deviceInfo.isAccelerometerAvailable() &&
        deviceInfo.isGpsAvailable();
  }

  public static class SpeedingState {
    public long startTime = -1;
    public long endTime = -1;
    public GpsSnapshot startLocation;
    public GpsSnapshot endLocation;
    public ArrayList<Double> speedSamples = new ArrayList<>();

    private SpeedingState() {}
  }

  /**
   * The speeding stretch in progress; null means none is open.
   */
  private SpeedingState speedingState;

  public SpeedingEventDetector(DataStore dataStore, long timestamp, boolean enabled) {
    super(dataStore, timestamp, enabled);
  }

  @Override
  public void onMotion(Motion motion) {}

  @Override
  public void onGps(GPS gps) {}

  @Override
  public void onTime(long time) {
    final List<GPS> gps = 
        store.getGpsPoints(timestamp, time, -1, 65);
    SpeedCalculator speedCalculator = new SpeedCalculator(gps);
    // Each snapshot is compared with its predecessor, so the first one serves only as the earlier
    // half of the first pair.
    ArrayList<GpsSnapshot> gpsSnapshots = (ArrayList<GpsSnapshot>) speedCalculator.getSnapshots();
    if (gpsSnapshots.isEmpty()) {
      return;
    }

    for (int i = 1; i < gpsSnapshots.size(); i++) {
      GpsSnapshot nowSnapshot = gpsSnapshots.get(i);
      GpsSnapshot lastSnapshot = gpsSnapshots.get(i - 1);
      processSample(nowSnapshot, lastSnapshot);
    }
    // Force end event.
    GpsSnapshot latestSnapshot = gpsSnapshots.get(gpsSnapshots.size() - 1);
    // Passing the latest snapshot as both halves gives a zero gap. A speed at or below the limit
    // then closes an open stretch. A higher speed keeps the stretch open and adds that speed once
    // more, and the block below ends it at the latest snapshot.
    processSample(latestSnapshot, latestSnapshot);
    if (speedingState != null) {
      speedingState.endTime = latestSnapshot.timestamp;
      speedingState.endLocation = latestSnapshot;
    }
    emitEvent();
  }

  private void processSample(GpsSnapshot nowSnapshot, GpsSnapshot lastSnapshot) {
    long timeDelta = nowSnapshot.timestamp - lastSnapshot.timestamp;
    // A gap over one minute, such as snapshots at 0 and 70,000 ms, ends any open stretch at the
    // earlier snapshot and skips the later sample.
    if (timeDelta > TimeUnit.MINUTES.toMillis(1)) {
      if (speedingState != null) {
        speedingState.endTime = lastSnapshot.timestamp;
        speedingState.endLocation = lastSnapshot;
      }
      emitEvent();
      return;
    }

    double speedConfidenceMps = 33.52083333333333;  // 75 mph in m/s.
    double nowSpeed = nowSnapshot.confidence;
    if (nowSpeed > speedConfidenceMps) {
      if (speedingState == null) {
        speedingState = new SpeedingState();
        // The stretch starts at the previous snapshot's time but at the current snapshot's
        // location.
        speedingState.startTime = lastSnapshot.timestamp;
        speedingState.endTime = -1;
        speedingState.startLocation = nowSnapshot;
      }
      speedingState.speedSamples.add(nowSpeed);
    } else {
      if (speedingState != null) {
        // The end time comes from the previous snapshot and the end location from the current one.
        speedingState.endTime = lastSnapshot.timestamp;
        speedingState.endLocation = nowSnapshot;
        emitEvent();
      }
    }
  }

  private void emitEvent() {
    // An incomplete state returns here without being cleared, so it stays open for later samples.
    if (speedingState == null ||
        speedingState.startTime <= 0 ||
        speedingState.endTime <= 0 ||
        speedingState.startLocation == null ||
        speedingState.endLocation == null ||
        speedingState.speedSamples.isEmpty()) {
        return;
    }
    // Stretches of 15,000 ms or less are dropped; a start of 10,000 and an end of 20,000 give 10
    // s, so nothing is emitted, though the state is still cleared below.
    if (speedingState != null && speedingState.endTime - speedingState.startTime > 15_000) {
      double averageSpeedMps =
          SdkConfigHelpers.computeAverage(speedingState.speedSamples);
      double maxSpeedMps = Collections.max(speedingState.speedSamples);
      final JSONObject speeding = new JSONObject();
      try {
        // m/s to mph
        speeding.put("user_speed_mph", averageSpeedMps * 2.237414543194531);
        speeding.put("max_user_speed_mph", maxSpeedMps * 2.237414543194531);
        speeding.put("speed_limit_mph", 75.0d);
      } catch (JSONException e) {
        // Failed to add speeding data to the json.
      }

      Event.Builder eventBuilder =
          new Event.Builder(DriveEventType.OverSpeeding, "sdk_speeding_v1", speedingState.startTime, enabled)
          .setTimestampEnd(speedingState.endTime)
          .setStartLocation(
              speedingState.startLocation.minBound, speedingState.startLocation.maxBound)
          .setEndLocation(speedingState.endLocation.minBound, speedingState.endLocation.maxBound)
          .setData(speeding.toString());

      onEvent(eventBuilder.build());
    }
    speedingState = null;
  }
}
