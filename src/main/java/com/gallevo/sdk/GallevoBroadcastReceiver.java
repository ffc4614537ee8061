/*
 * Receives the SDK's broadcasts and turns each into one app callback chosen by the intent action.
 * The payload comes from intent extras or, for drive end and drive analysis, from
 * DriveInfoRegistry. dispatchIntent does the matching and returns whether the broadcast counts as
 * handled. onReceive, which subclasses cannot override, times that dispatch with Clock. On success
 * it posts a Runnable through CallbackDispatcher that writes the start and end times onto the same
 * intent and hands it to SdkCallbackManager. Mock actions feed test payloads into the same
 * callbacks, and the mock drive end and mock analysis paths build their data from a
 * TestingGallevoImpl returned by GallevoBaseApi.peekInstance.
 */
package com.gallevo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.data.EventType;
import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.detection.CollisionOrder;
import com.gallevo.sdk.detection.TestingGallevoImpl;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.manager.DriveInfoRegistry;
import com.gallevo.sdk.receiver.SdkCallbackManager;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

/**
 * Abstract class that receives broadcasts from the SDK and dispatches them to the
 * callbacks below. Apps extend this class and implement the abstract callbacks.
 */
public abstract class GallevoBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "GallevoBroadcastReceiver";

    /**
     * Returns false only when a drive end or drive analyzed broadcast finds no entry in
     * DriveInfoRegistry. Every other path returns true and so still lets onReceive post the
     * report, including an unrecognised action, a missing parcelable or incomplete settings
     * extras.
     */
    private boolean dispatchIntent(final Context context, final Intent intent) {
        if ("com.gallevo.sdk.drive_start".equals(intent.getAction())) {
            DriveStartInfo driveStartInfo = null;
            if ("com.gallevo.sdk.drive_start".equals(intent.getAction())) {
                // The payload is the parcelable under the data extra. When it is absent the result
                // is null, which is only logged, and the method still returns true.
                driveStartInfo = intent.getParcelableExtra("data");
            }
            if (driveStartInfo != null) {
                Logger2.log(TAG, "onHandleIntent", "Invoking onDriveStart");
                onDriveStart(context, driveStartInfo);
            } else {
                Logger2.log(TAG, "onHandleIntent", "DriveStartInfo is null");
            }
        } else if ("com.gallevo.sdk.drive_end".equals(intent.getAction())) {
            // A missing data extra gives driveId -1. The registry lookup uses driveId, driverId
            // and TRIP_END together, and the result is cast to EstimatedDriveInfo.
            final long driveId = intent.getLongExtra("data", -1L);
            final String driverId = intent.getStringExtra("driver_id");
            final EstimatedDriveInfo estimatedDriveInfo = (EstimatedDriveInfo) DriveInfoRegistry.DriveInfoMap
                    .get(driveId, driverId, EventType.TRIP_END);

            if (estimatedDriveInfo != null) {
                Logger2.log(TAG, "onHandleIntent",
                        "Invoking onDriveEnd for driveId: " + estimatedDriveInfo.driveId);
                // Score, event ratings and vehicle tagging are not passed on at drive end
                estimatedDriveInfo.score.gallevoScore = -1;
                estimatedDriveInfo.eventRatings = new GallevoEventRatings();
                estimatedDriveInfo.vehicleTaggingDetails = null;
                // The three fields are overwritten on the object the registry returned before
                // onDriveEnd sees it, and the true return lets onReceive post the report.
                onDriveEnd(context, estimatedDriveInfo);
                return true;
            }

            Logger2.log(TAG, "onHandleIntent", "DriveEndInfo is null");
            // No registry entry means no app callback and a false result, so onReceive skips
            // posting the report.
            return false;
        } else if ("com.gallevo.sdk.drive_analyzed".equals(intent.getAction())) {
            final long driveId = intent.getLongExtra("data", -1L);
            final String driverId = intent.getStringExtra("driver_id");
            // Same lookup as drive end, but keyed with TRIP_ANALYZED and cast to
            // AnalyzedDriveInfo. Its score and ratings reach onDriveAnalyzed unchanged.
            final AnalyzedDriveInfo analyzedDriveInfo = (AnalyzedDriveInfo) DriveInfoRegistry.DriveInfoMap
                    .get(driveId, driverId, EventType.TRIP_ANALYZED);

            if (analyzedDriveInfo != null) {
                Logger2.log(TAG, "onHandleIntent",
                        "Invoking onDriveAnalyzed for driveId: " + analyzedDriveInfo.driveId);
                onDriveAnalyzed(context, analyzedDriveInfo);
                return true;
            }

            Logger2.log(TAG, "onHandleIntent", "DriveAnalyzedInfo is null");
            return false;
        } else if ("com.gallevo.sdk.drive_resume".equals(intent.getAction())) {
            DriveResumeInfo driveResumeInfo = null;
            if ("com.gallevo.sdk.drive_resume".equals(intent.getAction())) {
                driveResumeInfo = intent.getParcelableExtra("data");
            }
            if (driveResumeInfo != null) {
                Logger2.log(TAG, "onHandleIntent", "Invoking onDriveResume");
                onDriveResume(context, driveResumeInfo);
            } else {
                Logger2.log(TAG, "onHandleIntent", "DriveResumeInfo is null");
            }
        } else if ("com.gallevo.sdk.accident".equals(intent.getAction())) {
            AccidentInfo accidentInfo = null;
            if ("com.gallevo.sdk.accident".equals(intent.getAction())) {
                accidentInfo = intent.getParcelableExtra("data");
            }
            if (accidentInfo != null) {
                boolean isPotentialAccidentCallback = false;
                if ("com.gallevo.sdk.accident".equals(intent.getAction())) {
                    final CollisionOrder callbackOrder =
                            CollisionOrder.fromCode(intent.getIntExtra("accident_callback_key", -1));
                    isPotentialAccidentCallback = callbackOrder == CollisionOrder.FIRST;
                }

                if (isPotentialAccidentCallback) {
                    Logger2.log(TAG, "onHandleIntent", "Invoking onPotentialAccident");
                    // onPotentialAccident does nothing unless the subclass overrides it, so
                    // without an override a FIRST accident broadcast produces no app-visible
                    // effect, though it is still reported.
                    onPotentialAccident(context, accidentInfo);
                } else {
                    Logger2.log(TAG, "onHandleIntent", "Invoking onAccident");
                    onAccident(context, accidentInfo);
                }
            } else {
                Logger2.log(TAG, "onHandleIntent", "AccidentInfo is null");
            }
        } else if ("com.gallevo.sdk.refresh_business_hours".equals(intent.getAction())) {
            GallevoShiftDetail shiftDetail = null;
            if ("com.gallevo.sdk.refresh_business_hours".equals(intent.getAction())) {
                shiftDetail = intent.getParcelableExtra("data");
            }
            if (shiftDetail != null) {
                Logger2.log(TAG, "onHandleIntent", "Invoking onBusinessHoursChanged");
                onBusinessHoursChanged(context, shiftDetail);
            } else {
                Logger2.log(TAG, "onHandleIntent", "GallevoShiftDetail is null");
            }
        } else if ("com.gallevo.sdk.settings".equals(intent.getAction())) {
            Boolean config = null;
            Boolean warning = null;
            // Both extras must be present for the callback to run, so the false default of
            // getBooleanExtra never applies because hasExtra is checked first. If either extra is
            // missing nothing is invoked, yet the branch still returns true.
            if ("com.gallevo.sdk.settings".equals(intent.getAction()) && (intent.hasExtra("data"))) {
                config = intent.getBooleanExtra("data", false);
            }
            if ("com.gallevo.sdk.settings".equals(intent.getAction()) && (intent.hasExtra("warning"))) {
                warning = intent.getBooleanExtra("warning", false);
            }
            if (config != null && warning != null) {
                Logger2.log(TAG, "onHandleIntent", "Invoking onGallevoSettingsConfigChanged");
                onGallevoSettingsConfigChanged(context, config, warning);
            }

        } else if("com.gallevo.sdk.mock_drive_start".equals(intent.getAction())) {
            // The mock actions read the mock_data extra instead of data and call the app callback
            // directly, without logging.
            DriveStartInfo driveStartInfo = intent.getParcelableExtra("mock_data");
            if (driveStartInfo != null) {
                onDriveStart(context, driveStartInfo);
            }
        } else if ("com.gallevo.sdk.mock_potential_accident".equals(intent.getAction())) {
            AccidentInfo accidentInfo = intent.getParcelableExtra("mock_data");
            if (accidentInfo != null) {
                onPotentialAccident(context, accidentInfo);
            }
        } else if ("com.gallevo.sdk.mock_accident".equals(intent.getAction())) {
            AccidentInfo accidentInfo = intent.getParcelableExtra("mock_data");
            if (accidentInfo != null) {
                onAccident(context, accidentInfo);
            }
        } else if ("com.gallevo.sdk.mock_drive_end".equals(intent.getAction())) {
            // Acts only when peekInstance returns a TestingGallevoImpl. A null or any other
            // instance fails the instanceof test, and the broadcast is then ignored but still
            // counted as handled.
            final GallevoBaseApi baseApi = GallevoBaseApi.peekInstance();
            if (baseApi instanceof TestingGallevoImpl) {
                final TestingGallevoImpl testingInstance = (TestingGallevoImpl) baseApi;
                final EstimatedDriveInfo estimatedDriveInfo = new EstimatedDriveInfo();
                testingInstance.fillDriveInfo(estimatedDriveInfo);
                // The testing state is reset here only for an INVALID drive type, so a valid mock
                // drive keeps its state until mock_drive_analyzed fills its info and resets.
                if (GallevoDriveType.INVALID == estimatedDriveInfo.driveType) {
                    testingInstance.reset();
                }
                // Score, event ratings and vehicle tagging are not passed on at drive end
                estimatedDriveInfo.score.gallevoScore = -1;
                estimatedDriveInfo.eventRatings = new GallevoEventRatings();
                estimatedDriveInfo.vehicleTaggingDetails = null;

                onDriveEnd(context, estimatedDriveInfo);
            }
        } else if ("com.gallevo.sdk.mock_drive_analyzed".equals(intent.getAction())) {
            final GallevoBaseApi baseApi = GallevoBaseApi.peekInstance();
            if (baseApi instanceof TestingGallevoImpl) {
                final TestingGallevoImpl testingInstance = (TestingGallevoImpl) baseApi;
                final AnalyzedDriveInfo analyzedDriveInfo = new AnalyzedDriveInfo();
                testingInstance.fillDriveInfo(analyzedDriveInfo);
                testingInstance.reset();
                onDriveAnalyzed(context, analyzedDriveInfo);
            }
        }
        return true;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // A null intent is dropped before any timing, so no callback runs and no report is posted.
        if (null == intent) {
            return;
        }

        // startTime and endTime bracket only the synchronous dispatch, including the app callback.
        // An exception thrown there propagates out of onReceive before anything is posted.
        final long startTime = Clock.now();
        boolean resultSuccessful = false;
        try {
            resultSuccessful = dispatchIntent(context, intent);
        } finally {
        }

        if (resultSuccessful) {
            final long endTime = Clock.now();

            // The application context is captured now for use by the Runnable. The two timestamps
            // are put on the intent only when the Runnable runs, just before
            // SdkCallbackManager.handleBroadcast reads it.
            final Context appContext = context.getApplicationContext();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    intent.putExtra(
                            "public_callback_start_timestamp_key", startTime);
                    intent.putExtra("public_callback_end_timestamp_key", endTime);

                    SdkCallbackManager.handleBroadcast(appContext, intent);
                }
            };

            // CallbackDispatcher receives the receiver's own context along with the Runnable and
            // decides where and when the report runs.
            CallbackDispatcher.postWithContext(context, runnable);
        }
    }

    /**
     * Invoked when the drive analysis is complete.
     *
     * @param analyzedDriveInfo Information about the drive including the score
     */
    public abstract void onDriveAnalyzed(final Context context,
                                         final AnalyzedDriveInfo analyzedDriveInfo);

    /**
     * Invoked when the SDK detects that a drive has ended.
     *
     * @param driveEndInfo Information about the drive
     */
    public abstract void onDriveEnd(final Context context, final EstimatedDriveInfo driveEndInfo);

    /**
     * Invoked when the SDK detects that a drive has resumed.
     *
     * @param driveResumeInfo Information about resumed drive
     */
    public abstract void onDriveResume(final Context context, final DriveResumeInfo driveResumeInfo);

    /**
     * Invoked when the SDK detects that a drive has started.
     *
     * @param driveStartInfo Information about the drive
     */
    public abstract void onDriveStart(final Context context, final DriveStartInfo driveStartInfo);

    /**
     * Invoked for an accident broadcast that is marked as the first accident callback.
     *
     * @param accidentInfo Information about the accident event
     */
    public void onPotentialAccident(final Context context, final AccidentInfo accidentInfo) {
    }

    /**
     * Invoked when an accident is detected by the SDK
     *
     * @param accidentInfo Information about the accident event
     */
    public abstract void onAccident(final Context context, final AccidentInfo accidentInfo);

    /**
     * Invoked when the SDK detects a business hours change
     *
     * @param shiftDetail Information about the business hours
     */
    public void onBusinessHoursChanged(final Context context, final GallevoShiftDetail shiftDetail) {
    }

    /**
     * Invoked when the SDK settings configuration changes.
     */
    public abstract void onGallevoSettingsConfigChanged(final Context context,boolean config, boolean warning);

}
