/*
 * Implements the Gallevo API for a testing library. Most operations do nothing, return null, or
 * return UNSUPPORTED_OPERATION errors. A few forward settings to a GallevoMock singleton found by
 * reflection, and silently do nothing when it is absent. It also replays one drive: startDrive
 * stores a DriveInfo and a playback rate, and getActiveDrive uses wall-clock time since then to
 * pick the current waypoint and distance. reset clears the replay state, and fillDriveInfo copies
 * the stored drive into a caller's object.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import androidx.annotation.NonNull;

import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.LocationPointWithTimestamp;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriverAttributes;
import com.gallevo.sdk.GallevoErrorCode;
import com.gallevo.sdk.GallevoMockAccidentConfiguration;
import com.gallevo.sdk.GallevoOperationResult;
import com.gallevo.sdk.GallevoRegion;
import com.gallevo.sdk.GallevoVehicleInfo;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.manager.GeofenceManager;
import com.gallevo.sdk.utilities.Clock;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestingGallevoImpl extends GallevoBaseApi {
     private GallevoCore sdk;
     private Context context;
     private DriveInfo activeDrive;
     /**
      * Holds the waypoint timestamps copied from activeDrive.waypoints, in the same order, for
      * getActiveDrive to search. It is null until startDrive runs.
      */
     private ArrayList<Long> waypointTimestamps;
     /**
      * Zero after reset, which getActiveDrive treats as no playback.
      */
     private double playbackRate;
     /**
      * The Clock time at which startDrive was called, or -1 after reset.
      */
     private long driveStartTime;

     /**
      * Instances are built only through create.
      */
     private TestingGallevoImpl(Context context) {
          this.context = context;
          this.sdk = GallevoCore.getInstance(context);
          reset();
     }

     /**
      * Clears replay state, so getActiveDrive returns null until startDrive is called again.
      */
     public void reset() {
          activeDrive = null;
          waypointTimestamps = null;
          playbackRate = 0.0;
          driveStartTime = -1;
     }

     @Override
     public Context getContext() {
          return context;
     }

     @Override
     public void initialize(String applicationId, GallevoConfiguration configuration, String sessionId, DeviceInfo deviceInfo, String hostAppVersion) {

     }

     /**
      * This getter and the manager getters after it return null, so this implementation provides
      * no stores or managers.
      */
     @Override
     public DataStore getStateStore() {
          return null;
     }

     @Override
     public com.gallevo.sdk.manager.ActiveDriveInfoHolder getPeriodStore() {
          return null;
     }

     @Override
     public com.gallevo.sdk.manager.TaskScheduler getDriveManagerStore() {
          return null;
     }

     @Override
     public com.gallevo.sdk.manager.DebugDataManager getAccountManager() {
          return null;
     }

     @Override
     public GeofenceManager getGeofenceManager() {
          return null;
     }

     @Override
     public com.gallevo.sdk.manager.DriveDetectionController getVehicleManager() {
          return null;
     }

     @Override
     public com.gallevo.sdk.manager.TripManager getDriveManager() {
          return null;
     }

     @Override
     public com.gallevo.sdk.manager.DriveDetectionController getSensorManager() {
          return null;
     }

     @Override
     public com.gallevo.sdk.manager.LocationStateTracker getTripManager() {
          return null;
     }

     @Override
     public com.gallevo.sdk.manager.TripLifecycle getDebugManager() {
          return null;
     }

     /**
      * The service lifecycle calls here are no-ops.
      */
     @Override public void stopServices() {

     }

     @Override public void pauseServices() {

     }

     @Override public void resumeServices() {

     }

     @Override public void releaseResources() {

     }

     /**
      * Reports started whatever the context and request code.
      */
     @Override
     public boolean isStarted(Context context, int requestCode) {
          return true;
     }

     /**
      * Clears the core store and sets the shared GallevoBaseApi instance field to null.
      */
     @Override
     public GallevoOperationResult shutdown(Context context) {
          sdk.clear();
          GallevoBaseApi.instance = null;
          return GallevoOperationResult.createSuccess();
     }

     @Override public boolean isSessionActive() {
          return false;
     }

     @Override public boolean isPaused() {
          return false;
     }

     /**
      * Unsupported operations return an error result instead of throwing.
      */
     @Override
     public GallevoOperationResult stopInsurancePeriodOnImpl() {
          return GallevoOperationResult.createError(GallevoErrorCode.UNSUPPORTED_OPERATION,
              "Operation not supported by GallevoSDK-testing library");
     }

     /**
      * Reports success without starting any detection.
      */
     @Override
     public boolean startDriveDetection(Context context, GallevoRegion region, boolean conserveData) {
          return true;
     }

     @Override public GallevoOperationResult startDriveOnImpl(Context context, String activityType) {
          return GallevoOperationResult.createError(GallevoErrorCode.UNSUPPORTED_OPERATION,
              "Operation not supported by GallevoSDK-testing library");
     }

     /**
      * Forwards the mode to GallevoMock's singleton. It returns success even when the class is
      * absent or the call fails, because every exception is swallowed. The context argument is not
      * used.
      */
     @Override
     public GallevoOperationResult setDriveDetectionModeOnImpl(Context context, GallevoDriveDetectionMode driveDetectionMode) {
          try {
               Class<?> mockClass = Class.forName("com.gallevo.sdk.testing.mockdrive.internal.GallevoMock");
               Method getInstance = mockClass.getMethod("getInstance");
               Method setMode = mockClass.getMethod("setDriveDetectionMode", GallevoDriveDetectionMode.class);
               setMode.invoke(getInstance.invoke(null), driveDetectionMode);
          } catch (Exception e) {}
          return GallevoOperationResult.createSuccess();
     }

     public static GallevoBaseApi create(Context context) {
          return new TestingGallevoImpl(context);
     }

     @Override public void flushData() {

     }

     /**
      * Passes the app's intent service class, the notification provider class name, the detection
      * mode and the full configuration to GallevoMock. A failure at any step silently skips the
      * steps after it.
      */
     @Override public void startServices() {
          GallevoCore store = this.sdk;
          // GallevoMock is looked up reflectively; any failure is ignored
          try {
               Class<?> mockClass = Class.forName("com.gallevo.sdk.testing.mockdrive.internal.GallevoMock");
               Method getInstance = mockClass.getMethod("getInstance");
               Method setReceiver = mockClass.getMethod("setAppBroadcastReceiver", Class.class);
               setReceiver.invoke(getInstance.invoke(null), store.getAppIntentServiceClass());
               Method setProvider = mockClass.getMethod("setAppNotificationProvider", String.class);
               setProvider.invoke(getInstance.invoke(null), store.getNotificationProviderClass().getName());
               // A null context is acceptable here because setDriveDetectionModeOnImpl does not
               // read it.
               setDriveDetectionModeOnImpl(null, store.getGallevoConfiguration().getGallevoDriveDetectionMode());

               GallevoConfiguration config = store.getGallevoConfiguration();
               Class<?> mockClass1 = Class.forName("com.gallevo.sdk.testing.mockdrive.internal.GallevoMock");
               Method getInstance1 = mockClass.getMethod("getInstance");
               Method setConfig = mockClass1.getMethod("setGallevoConfiguration", GallevoConfiguration.class);
               setConfig.invoke(getInstance1.invoke(null), config);

          } catch (Exception e) {}
     }

     @Override public List<String> getVehiclesByDriver(String driverId) {
          return null;
     }

     @Override public void clearState() {

     }

     @Override
     public void setDriverAttributes(GallevoDriverAttributes attributes) {

     }

     @Override
     public void setSessionId(String driverId) {
          // GallevoMock is looked up reflectively; any failure is ignored
          try {
               Class<?> mockClass = Class.forName("com.gallevo.sdk.testing.mockdrive.internal.GallevoMock");
               Method getInstance = mockClass.getMethod("getInstance");
               Method setDriver = mockClass.getMethod("setSessionId", String.class);
               // The argument is forwarded unchanged as the mock's session id.
               setDriver.invoke(getInstance.invoke(null), driverId);
          } catch (Exception e) {}
     }

     @Override
     public void handlePartialTrip(DriveState driveStateType, String driveId, ActivityResult activityResult) {

     }

     @Override
     public GallevoOperationResult addEventFeedback(EventFeedback eventFeedback) {
          return GallevoOperationResult.createError(GallevoErrorCode.UNSUPPORTED_OPERATION,
              "Operation not supported by GallevoSDK-testing library");
     }

     @Override
     public GallevoOperationResult addDriveFeedback(TripFeedback tripFeedback) {
          return GallevoOperationResult.createError(GallevoErrorCode.UNSUPPORTED_OPERATION,
              "Operation not supported by GallevoSDK-testing library");
     }

     @Override
     public GallevoOperationResult triggerMockAccident(Context context, GallevoMockAccidentConfiguration mockConfiguration) {
          return GallevoOperationResult.createError(GallevoErrorCode.UNSUPPORTED_OPERATION,
                  "Operation not supported by GallevoSDK-testing library");
     }

     @Override
     public void setActiveDriveHolder(com.gallevo.sdk.manager.ActiveDriveInfoHolder activeDriveInfoHolder) {

     }

     @Override
     public void setAssociatedVehicles(List<GallevoVehicleInfo> vehicles) {

     }

     @Override public GallevoOperationResult stopManualDrive2(Context context) {
          return GallevoOperationResult.createError(GallevoErrorCode.UNSUPPORTED_OPERATION,
              "Operation not supported by GallevoSDK-testing library");
     }

     @Override public Long getStartTime() {
          return null;
     }

     /**
      * Returns the core fetched at construction, which is never null.
      */
     @Override
     public @NonNull
     GallevoCore getSessionStore() {
          return this.sdk;
     }

     /**
      * Builds a new SettingsManager on every call, with the last two constructor arguments null.
      */
     @Override
     public com.gallevo.sdk.manager.SettingsManager getSettingsManager() {
          return new com.gallevo.sdk.manager.SettingsManager(this.sdk, null, null);
     }

     /**
      * Returns a new snapshot on each call. It copies ids and start time and reports the drive's
      * average speed as its current speed.
      */
     @Override public ActiveDriveInfo getActiveDrive() {
          if (activeDrive == null) {
               return null;
          }

          ActiveDriveInfo d = new ActiveDriveInfo();
          d.trackingId = activeDrive.trackingId;
          d.driveId = activeDrive.driveId;
          d.startTimeMillis = activeDrive.startTimeMillis;
          d.currentSpeed = activeDrive.averageSpeed;
          d.currentLocation = null;
          d.distanceMeters = 0.0;
          d.sessionId = activeDrive.sessionId;

          // With no playback or no waypoints, the location stays null and the distance 0.
          if (playbackRate > 0.0 && waypointTimestamps.size() > 0) {
               final long now = Clock.now();
               // Wall time since startDrive is divided by the rate: at rate 0.5, 10000 ms of wall
               // time becomes 20000 ms of drive time.
               double elapsedMillis = (double) (now - driveStartTime) / playbackRate;
               // Searches for startTimeMillis plus the scaled elapsed time. toArray yields Long
               // objects compared by natural order, and the result holds only if the timestamps
               // are ascending.
               int i = Arrays.binarySearch(waypointTimestamps.toArray(), activeDrive.startTimeMillis + (long) elapsedMillis);
               // A miss returns -(insertion point) - 1, and this recovers the insertion point: -4
               // becomes 3, the first waypoint later than the target.
               if (i < 0) {
                    i = (i + 1) * -1;
               }

               // A target beyond the last waypoint clamps to the final index, so a finished replay
               // stays at the end.
               if (i == waypointTimestamps.size()) {
                    i--;
               }

               d.currentLocation = activeDrive.waypoints.get(i).location;
               // Scales the total by the fraction of waypoints reached: index 3 of 10 waypoints
               // over 5000 m gives 1500 m. The last waypoint gives 9/10 of the total, never the
               // whole.
               d.distanceMeters = i * 1.0 / waypointTimestamps.size() * activeDrive.distanceMeters;
          }

          return d;
     }

     /**
      * Starts replaying the given drive at the given rate, timed from now. The DriveInfo is kept
      * by reference, and only its waypoint timestamps are copied for searching.
      */
     public void startDrive(DriveInfo activeDrive, double playbackRate) {
          this.activeDrive = activeDrive;
          this.playbackRate = playbackRate;
          this.driveStartTime = Clock.now();

          this.waypointTimestamps = new ArrayList<Long>();
          for (LocationPointWithTimestamp p : activeDrive.waypoints) {
               this.waypointTimestamps.add(p.timestampMillis);
          }
     }

     /**
      * Copies the stored drive into info, taking the session id from the core and clearing
      * trackingId. startDrive must have run first, since activeDrive is dereferenced. List fields
      * such as events and waypoints are shared, not copied. Only gallevoScore is written into the
      * existing info.score.
      */
     public void fillDriveInfo(DriveInfo info) {
          info.trackingId = null;
          info.sessionId = sdk.getSessionId();
          info.averageSpeed = activeDrive.averageSpeed;
          info.distanceMeters = activeDrive.distanceMeters;
          info.driveId = activeDrive.driveId;
          info.driveType = activeDrive.driveType;
          info.endTimeMillis = activeDrive.endTimeMillis;
          info.maxSpeed = activeDrive.maxSpeed;
          info.phonePosition = activeDrive.phonePosition;
          info.score.gallevoScore = activeDrive.score.gallevoScore;
          info.events = activeDrive.events;
          info.startTimeMillis = activeDrive.startTimeMillis;
          info.userMode = activeDrive.userMode;
          info.waypoints = activeDrive.waypoints;
          info.eventRatings = activeDrive.eventRatings;
          info.vehicleTaggingDetails = activeDrive.vehicleTaggingDetails;
          info.vehicleType = activeDrive.vehicleType;
     }
}
