package com.gallevo.sdk.utilities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.GallevoDriveType;
import com.gallevo.sdk.GallevoEvent;
import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.GallevoOperationResult;
import com.gallevo.sdk.GallevoPhonePosition;
import com.gallevo.sdk.GallevoRegion;
import com.gallevo.sdk.GallevoVehicleType;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.LocationPointWithTimestamp;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.cdetectorlib.CEventData;
import com.gallevo.sdk.cdetectorlib.CEventDataList;
import com.gallevo.sdk.cdetectorlib.CEventList;
import com.gallevo.sdk.cdetectorlib.CStringList;
import com.gallevo.sdk.cdetectorlib.CTripInfo;
import com.gallevo.sdk.cdetectorlib.CTripScore;
import com.gallevo.sdk.cdetectorlib.CTripScorer;
import com.gallevo.sdk.cdetectorlib.VehicleType;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.data.SpeedLimitPoint;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripInsight;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.data.Vehicle;
import com.gallevo.sdk.detection.CollisionOrder;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.DriveEventType;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.detection.MountType;
import com.gallevo.sdk.detection.SignalPeriod;
import com.gallevo.sdk.detection.TransportMode2;
import com.gallevo.sdk.detection.TripEndReason;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * The SDK's shared helpers: files of the SDK directory, streams, threads and handlers, HTTP
 * headers and the server URL, SDK authentication, location maths and the drive summaries built
 * from the data store.
 */
public final class DriveSdkUtil {
    /**
     * getSdkVersion and getBuildVersion both return this, and every request carries it as
     * X-Sdk-Version.
     */
    private static final String SDK_VERSION = "3.2.0";
    /** Setting that replaces the server URL of every region (the tests and the start set it). */
    public static final String BASE_URL_PROPERTY = "com.gallevo.sdk.baseUrl";
    /**
     * Anchored at both ends, so the whole string must match: 1 to 256 characters, where '.' inside
     * the class is a literal dot.
     */
    private static final Pattern SAFE_PARAMETER = Pattern.compile("^[A-Za-z0-9_\\-.@:]{1,256}$");
    /**
     * At least one character and no length cap; '/' and '?' are excluded, so a part stays within
     * one path segment.
     */
    private static final Pattern SAFE_URL_PART = Pattern.compile("^[A-Za-z0-9_\\-.~]+$");
    /**
     * Volatile so other threads read the latest value; only postDelayedWithUserId writes it.
     */
    private static volatile String currentUserId;

    private DriveSdkUtil() {
    }

    // ---- versions, parameters

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getBuildVersion() {
        return SDK_VERSION;
    }

    /** A driver, session or tracking id: 1-256 letters, digits and _-.@: characters. */
    public static boolean isValidInputParameter(@Nullable String input) {
        // Null fails, and so does the empty string because the pattern needs at least one
        // character.
        return input != null && SAFE_PARAMETER.matcher(input).matches();
    }

    public static boolean isSafeUrlPart(@Nullable String part) {
        return part != null && SAFE_URL_PART.matcher(part).matches();
    }

    @Nullable
    public static String nullIfEmpty(@Nullable String value) {
        // Folds null and "" into null, so callers test a single absent value.
        return value == null || value.isEmpty() ? null : value;
    }

    public static void reportResult(GallevoOperationResult result) {
        // Successful results are not logged.
        if (!result.isSuccess()) {
            Logger2.log("DriveSdkUtil", "reportResult", "Operation failed: %s %s",
                    result.getErrorCode(), result.getErrorMessage());
        }
    }

    public static boolean isFeatureEnabled(Context context) {
        return com.gallevo.sdk.cdetectorlib.SdkConfigHelpers.isPrimaryFeatureEnabled(
                GallevoCore.getInstance(context).getSdkConfig());
    }

    // ---- server

    /** The SDK server of a region; the com.gallevo.sdk.baseUrl setting replaces it when set. */
    public static String getBaseUrl(@Nullable GallevoRegion region) {
        // Read on every call, so setting the property takes effect without a restart; an empty
        // value counts as unset.
        String override = System.getProperty(BASE_URL_PROPERTY);
        if (override != null && !override.isEmpty()) {
            return override;
        }
        // A null region, and any region other than EU, gets the default server.
        return region == GallevoRegion.EU ? "https://api.eu.service.example" : "https://api.service.example";
    }

    /** Asks the SDK's server whether the configured key and driver may use the SDK. */
    public static AuthenticationResult authenticateSdk(Context context, GallevoConfiguration config,
                                                       String appIdentifier) {
        return AuthenticationResult.request(context, config, appIdentifier, AppInfo.getAppVersion(context));
    }

    public static HashMap<String, String> getAuthHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        GallevoCore core = GallevoCore.getInstance(context);
        GallevoConfiguration config = core.getGallevoConfiguration();
        // Without a configuration the X-Api-Key header is left out, but the other headers are
        // still sent.
        if (config != null) {
            headers.put("X-Api-Key", config.getSdkKey());
        }
        headers.put("X-Sdk-Version", SDK_VERSION);
        headers.put("X-App-Id", AppInfo.getAppIdentifier(context));
        headers.put("X-Platform", "android");
        return headers;
    }

    public static void applyHeaders(Context context, HttpURLConnection connection, @Nullable String userId,
                                    @Nullable Headers headers) {
        // Order matters: setRequestProperty replaces a value, so the user id and then the caller's
        // headers override any auth header with the same name.
        for (Map.Entry<String, String> entry : getAuthHeaders(context).entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        if (userId != null) {
            connection.setRequestProperty("X-User-Id", userId);
        }
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                connection.setRequestProperty(headers.name(i), headers.value(i));
            }
        }
    }

    public static void addHeadersWithUserId(Context context, Request.Builder builder, @Nullable String userId) {
        for (Map.Entry<String, String> entry : getAuthHeaders(context).entrySet()) {
            // builder.header replaces earlier values of the same name, so these headers overwrite
            // matching ones already on the builder.
            builder.header(entry.getKey(), entry.getValue());
        }
        if (userId != null) {
            builder.header("X-User-Id", userId);
        }
    }

    public static void addAuthHeaders(Context context, Request.Builder builder, @Nullable String userId,
                                      @Nullable String requestId) {
        addHeadersWithUserId(context, builder, userId);
        // A null request id leaves no X-Request-Id header.
        if (requestId != null) {
            builder.header("X-Request-Id", requestId);
        }
    }

    // ---- files

    public static File getSdkDirectory(Context context) {
        File directory = new File(context.getFilesDir(), "com.gallevo.sdk");
        // The mkdirs result is ignored; the File is returned even when it could not be created,
        // and the write fails later instead.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public static File getDirectory(Context context) {
        return getSdkDirectory(context);
    }

    /** Moves a file left by older versions in the files directory into the SDK directory. */
    public static void moveFileToSdkDirectory(Context context, String name) {
        File old = new File(context.getFilesDir(), name);
        if (old.exists()) {
            File target = new File(getSdkDirectory(context), name);
            // A failed move is only logged, and the old file stays where it was.
            if (!old.renameTo(target)) {
                Logger2.log("DriveSdkUtil", "moveFileToSdkDirectory", "Unable to move %s", name);
            }
        }
    }

    /** Makes sure the SDK directory file exists (empty JSON object when new). */
    public static void prepareFile(Context context, String name) {
        File file = new File(getSdkDirectory(context), name);
        // An existing file is left untouched, even if it does not hold valid JSON.
        if (!file.exists()) {
            try {
                // "{}" so that readJsonFile parses a new file as an empty object, not as a
                // failure.
                writeFile(file, "{}".getBytes(StandardCharsets.UTF_8), false);
            } catch (IOException e) {
                Logger2.log("DriveSdkUtil", "prepareFile", "Unable to create %s: %s", name, e.getMessage());
            }
        }
    }

    public static void writeFile(File file, byte[] content, boolean append) throws IOException {
        File parent = file.getParentFile();
        // Creates missing parent directories first; if that fails, opening the stream throws
        // FileNotFoundException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // With append false the file is truncated before writing.
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(content);
        }
    }

    public static void writeFile(Context context, String name, byte[] content) throws IOException {
        writeFile(new File(getSdkDirectory(context), name), content, false);
    }

    /** Callers catch and log the failure themselves. */
    public static void writeSdkFile(Context context, String name, byte[] content) throws IOException {
        writeFile(context, name, content);
    }

    /** The JSON object in an SDK directory file, or null when missing or unreadable. */
    @Nullable
    public static JSONObject readJsonFile(Context context, String name) {
        File file = new File(getSdkDirectory(context), name);
        // A missing file gives null, the same as an unreadable one, never an empty object.
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // readStreamAsBytes swallows read errors and returns partial data, so a failed read
            // surfaces here as a JSONException.
            return new JSONObject(readStreamAsString(in));
        } catch (IOException | JSONException e) {
            Logger2.log("DriveSdkUtil", "readJsonFile", "Unable to read %s: %s", name, e.getMessage());
            return null;
        }
    }

    @Nullable
    public static JSONObject readJson(Context context, String name) {
        return readJsonFile(context, name);
    }

    public static long calculateFileSize(File file) {
        // A null or missing path counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and such a directory then adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += calculateFileSize(child);
            }
        }
        return size;
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            // A missing path counts as already deleted and returns true.
            return true;
        }
        // Children go first because only an empty directory can be deleted; their results are
        // ignored, so a failure shows up as false from the parent.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static byte[] readStreamAsBytes(@Nullable InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream gives an empty array, not null.
        if (in == null) {
            return out.toByteArray();
        }
        // The stream is not closed here; the caller keeps ownership.
        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger2.log("DriveSdkUtil", "readStreamAsBytes", "Read failed: %s", e.getMessage());
        }
        return out.toByteArray();
    }

    public static String readStreamAsString(InputStream in) {
        // Malformed UTF-8 sequences are replaced with U+FFFD rather than throwing.
        return new String(readStreamAsBytes(in), StandardCharsets.UTF_8);
    }

    // ---- threads

    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** A handler that drops messages posted for another user (see postDelayedWithUserId). */
    public static Handler createLooperHandler(Looper looper) {
        return new MessageDispatchHandler(looper);
    }

    @Nullable
    public static String getUserId() {
        return currentUserId;
    }

    /** Posts the task tagged with the current driver, so it is dropped if the driver changes. */
    public static void postDelayedWithUserId(Context context, Runnable task, long delayMillis, Handler handler) {
        String userId = GallevoCore.getInstance(context).getDriverId();
        // A null driver becomes "", so a null driver and an empty driver id get the same tag.
        if (userId == null) {
            userId = "";
        }
        // Updated on every post from any handler, so getUserId reports the driver of the most
        // recent post.
        currentUserId = userId;
        Message message = Message.obtain(handler, task);
        // Only the id's hash is stored, so two ids with equal hashCode carry the same tag.
        message.arg1 = userId.hashCode();
        // The delay runs on uptime, so time spent in deep sleep lengthens it.
        handler.sendMessageDelayed(message, delayMillis);
    }

    public static void assertLooperThread(Looper looper) {
        // Only logs and never throws. A thread without a looper has a null myLooper and is always
        // logged here.
        if (Looper.myLooper() != looper) {
            Logger2.log("DriveSdkUtil", "assertLooperThread", "Called off its looper thread: %s",
                    Thread.currentThread().getName());
        }
    }

    public static void assertNotLooperThread(Looper looper) {
        // Only logs; the caller carries on either way.
        if (Looper.myLooper() == looper) {
            Logger2.log("DriveSdkUtil", "assertNotLooperThread", "Called on a looper thread it must not block: %s",
                    Thread.currentThread().getName());
        }
    }

    public static void checkCurrentLooper() {
        assertLooperThread(com.gallevo.sdk.detection.CallbackDispatcher.getLooper());
    }

    public static void dispatchDetectorEvents() {
        Logger2.debug("DriveSdkUtil", "dispatchDetectorEvents", "Flushing detector events");
    }

    // ---- locations

    /** Great-circle distance in meters. */
    public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        // Mean Earth radius in meters.
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // The atan2 form stays accurate for very close points. One degree of latitude gives
        // 2·6371000·π/360 ≈ 111195 m; identical points give 0.
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static GPS toGps(Location location) {
        GPS.Builder builder = new GPS.Builder()
                .setTimestamp(location.getTime())
                .setLatitude(location.getLatitude())
                .setLongitude(location.getLongitude())
                .setAltitude(location.getAltitude())
                .setCourse(location.hasBearing() ? location.getBearing() : -1.0)
                .setHorizontalAccuracy(location.hasAccuracy() ? location.getAccuracy() : -1.0)
                .setRawSpeed(location.hasSpeed() ? location.getSpeed() : -1.0)
                .setEstimatedSpeed(location.hasSpeed() ? location.getSpeed() : -1.0)
                .setSmoothedLatitude(location.getLatitude())
                .setSmoothedLongitude(location.getLongitude())
                .setReceivedAtTimestamp(Clock.now());
        return builder.build();
    }

    /** A fix with the estimated speed and smoothed position of a SpeedEstimator snapshot. */
    public static GPS copyGpsWithSpeed(GpsSnapshot snapshot) {
        return new GPS.Builder(snapshot.gps)
                .setEstimatedSpeed(snapshot.confidence)
                .setSmoothedLatitude(snapshot.minBound)
                .setSmoothedLongitude(snapshot.maxBound)
                .build();
    }

    public static boolean isValidSpeed(GPS gps) {
        // The range is 0 inclusive to 90 exclusive, so the -1 "no speed" marker is rejected.
        return gps.estimatedSpeed >= 0 && gps.estimatedSpeed < 90.0;
    }

    @Nullable
    public static String getCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service, or an empty network country, the default locale is used; if
        // that is empty too, "" is returned.
        String country = telephony == null ? null : telephony.getNetworkCountryIso();
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // Upper-cased with the ROOT locale so the result does not depend on the device language,
        // for example "de" becomes "DE".
        return country == null ? null : country.toUpperCase(Locale.ROOT);
    }

    // ---- drives

    public static int toInsurancePeriod(@Nullable SignalPeriod period) {
        // A null period maps to 0.
        return period == null ? 0 : period.getValue();
    }

    @Nullable
    public static TripEndReason parseTripEndReason(@Nullable String reason) {
        if (reason == null) {
            return null;
        }
        // This is an exact, case-sensitive match on enum names; an unknown name returns null
        // instead of throwing as valueOf would.
        for (TripEndReason value : TripEndReason.values()) {
            if (value.name().equals(reason)) {
                return value;
            }
        }
        return null;
    }

    public static CollisionOrder parseAccidentIntent(Intent intent) {
        // A missing extra passes -1 to fromCode.
        return CollisionOrder.fromCode(intent.getIntExtra("accident_callback_key", -1));
    }

    /** Trip distance (m): the sum of the distances between its fixes. */
    public static double computeTripDistance(DataStore store, Trip trip) {
        // Fewer than two fixes give 0. Every trip query here uses timestampEnd + 1 as the upper
        // bound; findLastTapEnd passes its end unchanged.
        List<GPS> points = store.query(GPS.class, trip.timestamp, trip.timestampEnd + 1, -1);
        double distance = 0;
        for (int i = 1; i < points.size(); i++) {
            GPS a = points.get(i - 1);
            GPS b = points.get(i);
            distance += haversineDistance(a.latitude, a.longitude, b.latitude, b.longitude);
        }
        return distance;
    }

    /** The trail points the trip processor saved for the trip (see JTripProcessorCallback). */
    public static List<TripTrail> getTripTrailPoints(DataStore store, long start, long end) {
        return store.query(TripTrail.class, start, end + 1, -1);
    }

    /** The trail points marked for a speed limit lookup. */
    public static List<SpeedLimitPoint> getSpeedLimitQueryPoints(DataStore store, long start, long end,
                                                                 List<TripTrail> trail) {
        List<SpeedLimitPoint> points = new ArrayList<>();
        for (TripTrail point : trail) {
            // Both ends are inclusive. The query begins at the point's own timestamp.
            if (point.isSpeedLimitPoint && point.timestamp >= start && point.timestamp <= end) {
                SpeedLimitPoint query = new SpeedLimitPoint();
                query.timestamp = point.timestamp;
                query.latitude = point.latitude;
                query.longitude = point.longitude;
                query.speedLimitBeginTimestamp = point.timestamp;
                query.course = point.course;
                points.add(query);
            }
        }
        return points;
    }

    /** The id of the vehicle tagged to the trip that started at the timestamp, or null. */
    @Nullable
    public static String getVehicleId(DataStore store, long tripTimestamp) {
        Vehicle vehicle = store.get(Vehicle.class, tripTimestamp);
        return vehicle == null ? null : vehicle.vehicleId;
    }

    public static MountType getPhonePosition(Trip trip) {
        // Strictly above half, so a fraction of exactly 0.5 gives Unknown.
        return trip.mountFraction > 0.5 ? MountType.Mount : MountType.Unknown;
    }

    public static TransportMode2 resolveTripType(DataStore store, Trip trip) {
        // A trip with no stored type counts as a drive.
        return trip.tripTypeV2 == null ? TransportMode2.Drive : trip.tripTypeV2;
    }

    /** Ends of the trip's events are clipped to the trip's end. */
    public static void finalizeTripEvents(GallevoCore core, DataStore store, Trip trip) {
        for (Event event : store.query(Event.class, trip.timestamp, trip.timestampEnd + 1, -1)) {
            // Only events that run past the trip are rewritten; their start stays as it was.
            if (event.timestampEnd > trip.timestampEnd) {
                store.update(new Event.Builder(event).setTimestampEnd(trip.timestampEnd).build());
            }
        }
    }

    /** End of the last screen tap in the range, or the range start without taps. */
    public static long findLastTapEnd(DataStore store, long start, long end) {
        // Never earlier than start, even when every tap ends before it.
        long last = start;
        for (PhoneScreenTap tap : store.query(PhoneScreenTap.class, start, end, -1)) {
            last = Math.max(last, tap.timestampEnd);
        }
        return last;
    }

    /** The settings the trip processor runs a trip with. */
    public static JSONObject getTripSettings(Trip trip, Context context) {
        JSONObject settings = new JSONObject();
        try {
            // A null vehicle type is written as "Unknown". A null country code removes the key,
            // because JSONObject.put drops the mapping for a null value.
            settings.put("vehicleType", trip.vehicleType == null ? VehicleType.Unknown.name() : trip.vehicleType.name());
            settings.put("countryCode", trip.countryCode);
            settings.put("highFreqGps", isFeatureEnabled(context));
        } catch (JSONException e) {
            Logger2.log("DriveSdkUtil", "getTripSettings", e.toString());
        }
        return settings;
    }

    /**
     * A partial trip has no country code, so this version writes only the vehicle type and
     * highFreqGps.
     */
    public static JSONObject getTripSettings(com.gallevo.sdk.data.PartialTrip trip, Context context) {
        JSONObject settings = new JSONObject();
        try {
            settings.put("vehicleType", trip.vehicleType == null ? VehicleType.Unknown.name() : trip.vehicleType.name());
            settings.put("highFreqGps", isFeatureEnabled(context));
        } catch (JSONException e) {
            Logger2.log("DriveSdkUtil", "getTripSettings", e.toString());
        }
        return settings;
    }

    /**
     * Scores a finished trip with the native trip scorer, from the trip's distance, non-idle
     * time, vehicle type, turns and country and its events grouped by detector, and saves the
     * scores and ratings as the trip's TripInsight.
     */
    public static void calculateTripScore(Context context, Trip trip, DataStore store) {
        CTripInfo tripInfo = new CTripInfo();
        tripInfo.setDistance(trip.distance);
        tripInfo.setNonIdleTimeMillisecond(trip.nonIdleTimeMillis);
        tripInfo.setVehicleType(trip.vehicleType == null ? VehicleType.Unknown : trip.vehicleType);
        // Clamped to 32767 before the cast so large counts do not wrap; for example, 40000 would
        // cast to -25536. Negative counts pass through unchanged.
        tripInfo.setNumTotalLeftTurns((short) Math.min(trip.numLeftTurns, Short.MAX_VALUE));
        tripInfo.setNumTotalRightTurns((short) Math.min(trip.numRightTurns, Short.MAX_VALUE));
        tripInfo.setCountryCode(trip.countryCode == null ? "" : trip.countryCode);

        Map<String, CEventList> eventsByDetector = new HashMap<>();
        for (Event event : store.query(Event.class, trip.timestamp, trip.timestampEnd + 1, -1)) {
            // Events without a detector id are grouped together under "".
            String detectorId = event.eventDetectorId == null ? "" : event.eventDetectorId;
            CEventList events = eventsByDetector.get(detectorId);
            if (events == null) {
                events = new CEventList();
                eventsByDetector.put(detectorId, events);
            }
            events.add(CollisionUtils.toNativeHandle(event));
        }
        CEventDataList eventData = new CEventDataList();
        // One CEventData per detector, in HashMap order, so the detector order is unspecified.
        for (Map.Entry<String, CEventList> entry : eventsByDetector.entrySet()) {
            CEventData data = new CEventData();
            data.setEventDetectorId(entry.getKey());
            data.setEvents(entry.getValue());
            eventData.add(data);
        }

        CTripScore score = new CTripScorer(new CTripScorer.Config()).computeScore(tripInfo, eventData);
        // Keyed by the trip's start timestamp, which is the key buildTripSummary and
        // populateDriveInfo read it back with.
        store.save(new TripInsight(
                score.getRapidAccelerationScore(), score.getRapidAccelerationRating(),
                score.getHardBrakeScore(), score.getHardBrakeRating(),
                score.getHardTurnScore(), score.getHardTurnRating(),
                score.getPhoneUseScore(), score.getPhoneUseRating(),
                score.getOverspeedingScore(), score.getOverspeedingRating(),
                score.getGallevoScore(), trip.timestamp));
    }

    public static TripSummary buildTripSummary(Trip trip, DataStore store) {
        TripSummary summary = new TripSummary();
        summary.timestamp = trip.timestamp;
        summary.trip = trip;
        summary.events = store.query(Event.class, trip.timestamp, trip.timestampEnd + 1, -1);
        summary.tripTrail = store.query(TripTrail.class, trip.timestamp, trip.timestampEnd + 1, -1);
        summary.tripInsight = store.get(TripInsight.class, trip.timestamp);
        summary.vehicle = store.get(Vehicle.class, trip.timestamp);
        return summary;
    }

    /** Fills a drive report from the stored trip; false when no valid trip starts there. */
    public static boolean populateDriveInfo(DataStore store, long tripTimestamp, DriveInfo info) {
        Trip trip = store.get(Trip.class, tripTimestamp);
        if (trip == null) {
            return false;
        }
        // The drive id is the start timestamp as a decimal string.
        info.driveId = Long.toString(trip.timestamp);
        info.trackingId = nullIfEmpty(trip.trackingId);
        info.sessionId = nullIfEmpty(trip.sessionId);
        info.startTimeMillis = trip.timestamp;
        info.endTimeMillis = trip.timestampEnd;
        info.distanceMeters = trip.distance;
        info.averageSpeed = trip.averageSpeed;
        info.maxSpeed = trip.maxSpeed;
        // Invalid trips are still filled in; only the return value tells them apart.
        info.driveType = trip.isValid ? GallevoDriveType.DRIVE : GallevoDriveType.INVALID;
        info.phonePosition = trip.phonePosition == MountType.Mount ? GallevoPhonePosition.MOUNT
                : GallevoPhonePosition.UNKNOWN;
        // Every type other than Motorcycle, Unknown included, is reported as CAR.
        info.vehicleType = trip.vehicleType == VehicleType.Motorcycle ? GallevoVehicleType.MOTORCYCLE
                : GallevoVehicleType.CAR;
        TripInsight insight = store.get(TripInsight.class, trip.timestamp);
        if (insight != null) {
            // Rounded to the nearest integer, so 72.5 becomes 73. Without an insight, the score is
            // left untouched.
            info.score.gallevoScore = (int) Math.round(insight.gallevoScore);
        }
        info.waypoints = new ArrayList<>();
        for (TripTrail point : store.query(TripTrail.class, trip.timestamp, trip.timestampEnd + 1, -1)) {
            info.waypoints.add(new LocationPointWithTimestamp(new LocationPoint(point.latitude, point.longitude),
                    point.timestamp));
        }
        info.events = new ArrayList<>();
        for (Event event : store.query(Event.class, trip.timestamp, trip.timestampEnd + 1, -1)) {
            GallevoEventType type = toPublicEventType(event.eventType);
            // Drops events that have no public type and events not flagged prod.
            if (type == null || !event.prod) {
                continue;
            }
            GallevoEvent publicEvent = new GallevoEvent();
            publicEvent.eventType = type;
            publicEvent.startTimestampMillis = event.timestamp;
            publicEvent.endTimestampMillis = event.timestampEnd;
            publicEvent.startLocation = new LocationPoint(event.latitudeStart, event.longitudeStart);
            publicEvent.endLocation = new LocationPoint(event.latitudeEnd, event.longitudeEnd);
            info.events.add(publicEvent);
        }
        return trip.isValid;
    }

    @Nullable
    private static GallevoEventType toPublicEventType(DriveEventType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case AggressiveAcceleration:
                return GallevoEventType.AGGRESSIVE_ACCELERATION;
            case HardBrake:
                return GallevoEventType.HARD_BRAKE;
            case HardTurn:
            // The three turn kinds merge into one public type.
            case HardLeftTurn:
            case HardRightTurn:
                return GallevoEventType.HARD_TURN;
            case OverSpeeding:
                return GallevoEventType.SPEEDING;
            case PhoneUse:
                return GallevoEventType.PHONE_HANDLING;
            case PhoneTap:
                return GallevoEventType.PHONE_SCREEN_INTERACTION;
            case StopSignViolation:
                return GallevoEventType.STOP_SIGN_VIOLATION;
            case Accident:
                return GallevoEventType.COLLISION;
            // Any other type is not reported publicly.
            default:
                return null;
        }
    }

    // ---- debug data of a trip

    public static void saveAdditionalDebugInfo(GallevoCore core, Trip trip, Context context) {
        Logger2.debug("DriveSdkUtil", "saveAdditionalDebugInfo", "Trip %d: distance %f, valid %b",
                trip.timestamp, trip.distance, trip.isValid);
    }

    /** Seconds each connected Bluetooth device was seen during the trip. */
    public static JSONObject buildBluetoothDebugData(Context context, GallevoCore core, DataStore store, Trip trip) {
        JSONObject durations = new JSONObject();
        for (com.gallevo.sdk.data.GallevoBluetoothDevice device
                : store.query(com.gallevo.sdk.data.GallevoBluetoothDevice.class, trip.timestamp,
                trip.timestampEnd + 1, -1)) {
            try {
                // Adds 1 for each stored record, keyed by the device's toString, so a device found
                // in n records maps to n.
                durations.put(device.toString(), durations.optLong(device.toString(), 0) + 1);
            } catch (JSONException e) {
                Logger2.log("DriveSdkUtil", "buildBluetoothDebugData", e.toString());
            }
        }
        return durations;
    }

    public static void addTripFeaturesDebugData(com.gallevo.sdk.cdetectorlib.CTripFeatures features, GallevoCore core, Trip trip, Context context) {
        Logger2.debug("DriveSdkUtil", "addTripFeaturesDebugData", "Trip %d features: %s",
                trip.timestamp, features);
    }

    public static void addVehicleTaggingDebugData(Context context, GallevoCore core, Trip trip,
                                                  @Nullable JSONObject bluetoothDurations) {
        Logger2.debug("DriveSdkUtil", "addVehicleTaggingDebugData", "Trip %d vehicle %s, bluetooth %s",
                trip.timestamp, core.getConnectedBluetoothStereoVehicleId(), bluetoothDurations);
    }

    public static void addVehicleTaggingDebugData(Context context, GallevoCore core, Trip trip,
                                                  DataStore store) {
        addVehicleTaggingDebugData(context, core, trip, (JSONObject) null);
    }
}
