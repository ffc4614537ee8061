/*
 * Receives callbacks from the native trip processor and turns them into Java events, trail points,
 * turn counts and walking state. setTripProcessor must run before any callback, since each one
 * asks the TripProcessor about the active trip or detector. processTripStart loads events already
 * stored since the trip began, collecting accident events and the last end time for each detector
 * so saveEvent can drop events it has already seen; processTripEnd clears that state. Accident and
 * near-accident events stay in memory and go to the TripProcessor, while other events and trail
 * points are written to the DataStore.
 */
package com.gallevo.sdk.manager;

import com.gallevo.sdk.cdetectorlib.CEvent;
import com.gallevo.sdk.cdetectorlib.CTripProcessorCallbackIf;
import com.gallevo.sdk.cdetectorlib.CTripTrailPoint;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.DriveEventType;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.CollisionUtils;
import com.gallevo.sdk.utilities.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class JTripProcessorCallback extends CTripProcessorCallbackIf {

  /**
   * Accident and near-accident events of the current trip; the list is created in processTripStart
   * and saveEvent adds to it, so that call must come first.
   */
  private List<Event> accidentEvents;
  /**
   * -1 until an Accident event is seen, then the latest accident timestamp; processTripEnd resets
   * it.
   */
  private long lastCollisionTimestamp = -1;
  private TripProcessor tripProcessor;

  private DataStore dataStore;

  public JTripProcessorCallback(DataStore dataStore) {
    this.dataStore = dataStore;
  }

  /**
   * Set an accident Id for the provided Event
   * @param event Event for an Accident
   * @return Event with an accidentId inserted.
   */
  private Event appendAccidentIdToEvent(final Event event) {
    // The accident id comes from the event timestamp and the current session id and is added to
    // the event's JSON data; if that data does not parse, the original event is returned
    // unchanged.
    try {
      JSONObject jsonObject = new JSONObject(event.data);
      jsonObject.put("accidentId", CollisionUtils.getAccidentId(
          event.timestamp, GallevoBaseApi.peekInstance().getSessionStore().getSessionId()));
      return new Event.Builder(event)
          .setData(jsonObject.toString())
          .build();
    } catch (JSONException e) {
      Logger2.log("JTripProcessorCallback", "appendAccidentIdToEvent",
          "Cannot add accidentId, error in event data json parsing");
    }
    return event;
  }

  private Event getEventFromCEvent(CEvent cEvent) {
    DriveEventType driveEventType = CollisionUtils.toDriveEventType((cEvent.getEventType()));

    String eventDetectorId = cEvent.getEventDetectorId();
    // Near accidents, and events from a detector the processor does not treat as active, are
    // marked as not shareable.
    boolean canShareEvent = driveEventType != DriveEventType.NearAccident
        && tripProcessor.isActiveDetector(eventDetectorId);
    return CollisionUtils.toEvent(cEvent, canShareEvent);
  }

  private TripTrail getTripTrailFromCTripTrail(CTripTrailPoint ctrip_trips) {
    TripTrail tripTrail = new TripTrail();
    tripTrail.latitude = ctrip_trips.getLatitude();
    tripTrail.longitude = ctrip_trips.getLongitude();
    tripTrail.course = ctrip_trips.getCourse();
    tripTrail.isSpeedLimitPoint = ctrip_trips.isSpeedLimitMark();
    tripTrail.timestamp = ctrip_trips.getTimestamp();
    return tripTrail;
  }

  public enum TurnDirection {
    LEFT, RIGHT
  }

  /**
   * Increments the number of right or left turns detected by the C library.
   */
  private void incrementLeftOrRightTurns(TurnDirection direction) {
    // Turns are ignored in replay mode and without an active trip, so counts only grow during a
    // live trip.
    if (tripProcessor.isReplayMode()) {
      Logger2
          .log("JTripProcessorCallback", "incrementLeftOrRightTurns", "Trip Processor in replay mode, Ignoring any detected Turn");
      return;
    }

    if (!tripProcessor.hasActiveTrip()) {
      maybeLogError("Left or Right turn detected without Trip start in TripProcessor");
      return;
    }
    // The cached partial trip is reused only while it belongs to the current trip start; otherwise
    // it is reloaded by that timestamp.
    if (partialTrip == null || partialTrip.timestamp != tripStartTimestamp) {
      partialTrip = dataStore.load(PartialTrip.class, tripStartTimestamp);
    }
    if (partialTrip == null) {
      maybeLogError("TripProcessor running without a partial trip in progress");
      return;
    }

    switch (direction) {
      case LEFT:
        partialTrip.numLeftTurns += 1;
        break;
      case RIGHT:
        partialTrip.numRightTurns += 1;
        break;
    }
    // Each turn is saved at once, so the stored count matches the in-memory one.
    dataStore.save(partialTrip);
  }

  @Override
  public void leftTurnDetected(String eventDetectorId) {
    if (tripProcessor.isActiveDetector(eventDetectorId)) {
      incrementLeftOrRightTurns(TurnDirection.LEFT);
    }
  }

  public void processTripEnd() {
    // Clearing the map switches off duplicate filtering in saveEvent until the next
    // processTripStart finds stored events.
    lastKnownTimestampForEventDetectors = null;
    partialTrip = null;
    lastCollisionTimestamp = -1;
  }

  private long tripStartTimestamp;
  private PartialTrip partialTrip;
  private HashMap<String, Long> lastKnownTimestampForEventDetectors;

  public void processTripStart(long timestamp) {
    tripStartTimestamp = timestamp;
    accidentEvents = new ArrayList<>();

    // Load the events already stored since trip start and remember the
    // latest end timestamp seen for each event detector
    List<Event> events = dataStore.loadEvents(timestamp, Clock.now(), -1, false);
    Logger2.log("JTripProcessorCallback", "processTripStart", "No. of events found in db: " + events.size());
    // With nothing stored the map is left as it was, null after processTripEnd, so saveEvent
    // filters nothing.
    if (events.isEmpty()) {
      return;
    }

    lastKnownTimestampForEventDetectors = new HashMap<>(4);
    for (Event event : events) {
      long timestampEnd = event.timestampEnd;
      String eventDetectorId = event.eventDetectorId;

      if (event.eventType == DriveEventType.Accident) {
        lastCollisionTimestamp = Math.max(lastCollisionTimestamp, event.timestamp);
      }

      if (event.eventType == DriveEventType.Accident ||
          event.eventType == DriveEventType.NearAccident) {
        accidentEvents.add(event);
      }

      // Keeps the largest end time per detector, so events from "d1" ending at 3000 and 4000 leave
      // 4000.
      Long storedTimestamp = lastKnownTimestampForEventDetectors.get(eventDetectorId);
      if (storedTimestamp != null) {
        timestampEnd = Math.max(storedTimestamp, timestampEnd);
      }

      lastKnownTimestampForEventDetectors.put(eventDetectorId, timestampEnd);
    }
  }


  @Override
  public void rightTurnDetected(String eventDetectorId) {
    if (tripProcessor.isActiveDetector(eventDetectorId)) {
      incrementLeftOrRightTurns(TurnDirection.RIGHT);
    }
  }

  @Override
  public void saveEvent(CEvent cEvent) {
    if (!tripProcessor.hasActiveTrip()) {
      maybeLogError("Event callback without any active trip");
      return;
    }
    if (lastKnownTimestampForEventDetectors != null) {
      String eventDetectorId = cEvent.getEventDetectorId();
      boolean containsDetector = lastKnownTimestampForEventDetectors.containsKey(eventDetectorId);
      if (containsDetector) {
        long lastKnownTimestampForDetector
            = lastKnownTimestampForEventDetectors.get(eventDetectorId);
        // An event at or before the stored end time is already in storage: with 4000 stored, an
        // event at 4000 is dropped and one at 4001 is kept.
        if (lastKnownTimestampForDetector >= cEvent.getTimestamp()) {
          // discarding this event
          return;
        }
      }
    }
    Event event = getEventFromCEvent(cEvent);
    Logger2.log("JTripProcessorCallback", "saveEvent", "Event callback from clib: " + event.toString());
    if (event.eventType == DriveEventType.Accident) {
      lastCollisionTimestamp = Math.max(lastCollisionTimestamp, event.timestamp);
    }

    if (event.eventType == DriveEventType.Accident ||
        event.eventType == DriveEventType.NearAccident) {
      // Accident events are kept in memory
      accidentEvents.add(event);

      // and handed to the trip processor right away
      Event accidentEvent = appendAccidentIdToEvent(event);
      // The copy sent on carries an accidentId, while the in-memory list keeps the event without
      // it.
      tripProcessor.sendAccidentEvent(accidentEvent);
    } else {
      // store the event
      dataStore.saveEvent(event);
      // Other events are written and flushed at once, not kept in memory.
      dataStore.flush(true);
    }
  }

  @Override
  public void saveTripTrailPoint(CTripTrailPoint ctrip_trips) {
    if (!tripProcessor.hasActiveTrip()) {
      // this should be an error, as we are not in a trip
      maybeLogError("Trip trail callback without any active trip");
      return;
    }
    // Each trail point is saved as a one-element list.
    dataStore.saveTripTrail(java.util.Collections.singletonList(getTripTrailFromCTripTrail(ctrip_trips)));
  }

  @Override
  public void walkingDetected(long timestamp) {
    if (!tripProcessor.hasActiveTrip()) {
      // this should be an error, as we are not in a trip
      maybeLogError("Trip trail callback without any active trip");
      return;
    }
    // Walking state is forwarded only while a trip is active.
    tripProcessor.setWalking(true);
  }

  @Override
  public void walkingStopped(long timestamp) {
    if (!tripProcessor.hasActiveTrip()) {
      // this should be an error, as we are not in a trip
      maybeLogError("Trip trail callback without any active trip");
      return;
    }
    tripProcessor.setWalking(false);
  }

  private void maybeLogError(String message) {
    Logger2.log("JTripProcessorCallback", "maybeLogError", message);
  }

  /**
   * Null until processTripStart first runs.
   */
  public List<Event> getAccidentEvents() {
    return accidentEvents;
  }

  public long getLastCollisionTimestamp() {
    return lastCollisionTimestamp;
  }

  public void setTripProcessor(TripProcessor tripProcessor) {
    this.tripProcessor = tripProcessor;
  }
}
