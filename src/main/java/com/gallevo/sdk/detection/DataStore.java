package com.gallevo.sdk.detection;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.DistractedDrivingPhoneState;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.GallevoBluetoothDevice;
import com.gallevo.sdk.data.GeofenceBreach;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PauseTrackingInfo;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.data.ScannedBeaconInfo;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripAdditionalInfo;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.data.Vehicle;
import com.gallevo.sdk.data.AccidentRawAccelerometer;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DataTypeRegistry;
import com.gallevo.sdk.utilities.Logger2;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The per-driver SQLite store of the SDK's data points (fixes, motion, events, trips, ...), with
 * the stores of upload watermarks, pending callbacks, collision upload requests, debug data and
 * map grids kept in the same database. Points are stored as JSON, one row per class and
 * timestamp, so saving a point with the timestamp of a stored one replaces it.
 */
public class DataStore implements TrackingMarker {
    public enum SortOrder { ASC, DESC }

    private static final String TABLE = "data_points";
    /**
     * One store per driver id, kept until closeAll; current is whichever store was opened last.
     */
    private static final Map<String, DataStore> stores = new HashMap<>();
    private boolean connectionsReset;
    private static DataStore current;

    private final Context context;
    private final String driverId;
    private final SQLiteDatabase database;
    private final Gson gson = new Gson();
    private final Watermarks watermarks;
    private final SdkCallbackDataStore callbackStore;
    private final CollisionUploadRequestDataStore collisionUploadRequestDataStore;
    private final DebugDataStore debugDataStore;
    private final EventQueue eventQueue = new EventQueue();
    private BaseGridDataStore gridStore;
    private BaseGridDataStore stopSignStore;
    private volatile boolean writeEnabled = true;
    /** The last recognized activity and whether one arrived since the drive manager started. */
    public volatile com.gallevo.sdk.data.RecognizedActivity currentActivity;
    public volatile boolean isActivityReceived;
    /** Set when a point was saved since the last upload pass. */
    public volatile boolean dataSaved;

    private DataStore(Context context, String driverId) {
        this.context = context.getApplicationContext();
        this.driverId = driverId;
        // onUpgrade does nothing, so raising the version number alone changes no tables.
        this.database = new SQLiteOpenHelper(this.context, getDatabaseName(driverId), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The (type, timestamp) key is what makes save replace a stored point of the same
                // class and time.
                db.execSQL("CREATE TABLE " + TABLE + " (type TEXT NOT NULL, timestamp INTEGER NOT NULL,"
                        + " data TEXT NOT NULL, PRIMARY KEY (type, timestamp))");
                db.execSQL("CREATE TABLE watermarks (type TEXT PRIMARY KEY, value INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // The sub-stores share this connection, so closing the store closes it for them too.
        this.watermarks = new Watermarks(database);
        this.callbackStore = new SdkCallbackDataStore(database);
        this.collisionUploadRequestDataStore = new CollisionUploadRequestDataStore(database);
        this.debugDataStore = new DebugDataStore(database);
    }

    /** Opens (once per driver) the store of a driver and makes it the current one. */
    public static synchronized DataStore open(Context context, String driverId) {
        // Reopening an id returns the existing instance rather than a second connection to the
        // same file.
        DataStore store = stores.get(driverId);
        if (store == null) {
            store = new DataStore(context, driverId);
            stores.put(driverId, store);
        }
        // Opening any driver's store, even one already open, makes it the current one.
        current = store;
        return store;
    }

    /** The store of the driver the SDK is set up for, or null before setup. */
    public static synchronized DataStore getInstance() {
        return current;
    }

    @Nullable
    public static synchronized DataStore getForDriver(@Nullable String driverId) {
        return driverId == null ? null : stores.get(driverId);
    }

    /** Closes every open store (teardown). */
    public static synchronized void closeAll() {
        for (DataStore store : stores.values()) {
            store.close();
        }
        // Stores opened after this get new instances and new connections.
        stores.clear();
        current = null;
    }

    public static String getDatabaseName(String driverId) {
        // For driver id "d1" this gives gallevo_d1.db: one file per driver.
        return "gallevo_" + driverId + ".db";
    }

    public String getDatabaseName() {
        return getDatabaseName(driverId);
    }

    public static File getDatabaseFile(Context context, String driverId) {
        return context.getDatabasePath(getDatabaseName(driverId));
    }

    public String getDriverId() {
        return driverId;
    }

    /**
     * The store stays registered; later saves and point queries on it are skipped by their isOpen
     * checks.
     */
    public void close() {
        if (database.isOpen()) {
            database.close();
        }
    }

    // ---- writing

    public void setWriteEnabled(boolean enabled) {
        this.writeEnabled = enabled;
    }

    /** Marks that the activity and geofence connections were re-established by the reset job. */
    public void setConnectionsReset(boolean reset) {
        this.connectionsReset = reset;
    }

    public void save(DataPoint point) {
        save(point, false);
    }

    /** Stores the point (replacing a stored point of its class and timestamp). */
    public void save(DataPoint point, boolean preserve) {
        // When disabled or closed, the point is dropped silently and not broadcast.
        if (!writeEnabled || !database.isOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        // Rows are keyed by the fully qualified class name, so moving or renaming a point class
        // hides its stored rows from queries.
        values.put("type", point.getClass().getName());
        values.put("timestamp", point.timestamp);
        values.put("data", gson.toJson(point));
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Only a stored point sets this; commit or flush with clear resets it.
        dataSaved = true;
        // Broadcast after the insert, so a receiver that queries the store finds the point.
        broadcast(point);
    }

    /**
     * Hands a live sensor point on to the trip manager (DataPointReceiver) and the event detectors
     * (EventManager), on the saving thread.
     */
    private void broadcast(DataPoint point) {
        Class<?> klass = point.getClass();
        if (klass == GPS.class || klass == HighFreqGps.class || klass == Motion.class
                || klass == DistractedDrivingPhoneState.class || klass == PhoneScreenTap.class) {
            // Receivers listen for these exact actions: com.gallevo.sdk.GPS, .HighFreqGps,
            // .Motion, .DistractedDrivingPhoneState and .PhoneTap.
            String name = klass == PhoneScreenTap.class ? "PhoneTap" : klass.getSimpleName();
            LocalBroadcaster.getInstance(context).send(
                    new Intent("com.gallevo.sdk." + name).putExtra("DATA_POINT_EXTRA_KEY", point));
        }
    }

    public void add(DataPoint point) {
        save(point);
    }

    public void add(DataPoint point, boolean preserve) {
        save(point, preserve);
    }

    public void insert(DataPoint point) {
        save(point);
    }

    public void update(DataPoint point) {
        save(point);
    }

    public void saveEvent(Event event) {
        save(event);
    }

    public void saveEventPreserved(Event event) {
        save(event, true);
    }

    public void saveMotion(Motion motion) {
        save(motion);
    }

    public void saveAccelerometer(AccidentRawAccelerometer sample) {
        save(sample);
    }

    public void storeGps(GPS gps, boolean isEstimated) {
        save(gps);
    }

    public void addGps(GPS gps) {
        save(gps);
    }

    public void addVehicle(Vehicle vehicle) {
        save(vehicle);
    }

    public void addScannedBeaconInfo(ScannedBeaconInfo info) {
        save(info);
    }

    public void savePauseTrackingInfo(PauseTrackingInfo info) {
        save(info);
    }

    public void saveGeofenceBreach(GeofenceBreach breach) {
        save(breach);
    }

    public void saveBluetoothDevice(GallevoBluetoothDevice device) {
        save(device);
    }

    public void saveTripTrail(List<TripTrail> trail) {
        for (TripTrail point : trail) {
            save(point);
        }
    }

    public void saveSnapshot(ClientSnapshot snapshot) {
        save(snapshot);
    }

    /** Writes are immediate; these only clear the pending-data flag when asked to. */
    public void commit(boolean clear) {
        if (clear) {
            dataSaved = false;
        }
    }

    public void flush(boolean clear) {
        commit(clear);
    }

    public void markDirty(boolean dirty) {
        dataSaved = dirty;
    }

    // ---- reading

    /** Points of a class in [start, end), oldest first; maxCount &lt;= 0 means no limit. */
    public <T extends DataPoint> ArrayList<T> query(Class<T> klass, long start, long end, int maxCount) {
        return query(klass, start, end, maxCount, SortOrder.ASC);
    }

    public <T extends DataPoint> ArrayList<T> query(Class<T> klass, long start, long end, int maxCount,
                                               SortOrder order) {
        ArrayList<T> result = new ArrayList<>();
        if (!database.isOpen()) {
            return result;
        }
        // Timestamps are bound as text; the column's INTEGER affinity makes SQLite compare them as
        // numbers. A null LIMIT returns every row.
        try (Cursor cursor = database.query(TABLE, new String[]{"data"},
                "type = ? AND timestamp >= ? AND timestamp < ?",
                new String[]{klass.getName(), Long.toString(start), Long.toString(end)},
                null, null, "timestamp " + order.name(), maxCount > 0 ? Integer.toString(maxCount) : null)) {
            while (cursor.moveToNext()) {
                result.add(gson.fromJson(cursor.getString(0), klass));
            }
        }
        return result;
    }

    public <T extends DataPoint> ArrayList<T> getRange(Class<T> klass, long start, long end, int maxCount) {
        return query(klass, start, end, maxCount);
    }

    public <T extends DataPoint> ArrayList<T> getDataPoints(Class<T> klass, long start, long end, int maxCount) {
        return query(klass, start, end, maxCount);
    }

    public <T extends DataPoint> ArrayList<T> getDataPoints(Class<T> klass, long start, long end, int maxCount,
                                                       SortOrder order) {
        return query(klass, start, end, maxCount, order);
    }

    public <T extends DataPoint> ArrayList<T> getDataPointsSorted(Class<T> klass, long start, long end,
                                                             int maxCount, SortOrder order) {
        return query(klass, start, end, maxCount, order);
    }

    public <T extends DataPoint> ArrayList<T> getPointsInRange(Class<T> klass, long start, long end, int maxCount) {
        return query(klass, start, end, maxCount);
    }

    public <T extends DataPoint> ArrayList<T> getPointsInRange(Class<T> klass, long start, long end, int maxCount,
                                                               SortOrder order) {
        return query(klass, start, end, maxCount, order);
    }

    /** Upload settings of the store: the trip watermark. */
    public Settings getSettings() {
        // Reads the watermark once; the returned Settings does not follow later changes.
        return new Settings(watermarks.getTripWatermark());
    }

    /** The upload part of the SDK configuration, or null before one was received. */
    @Nullable
    public UploadSdkConfig getUploadSdkConfig() {
        SdkConfig config = GallevoCore.getInstance(context).getSdkConfig();
        return config == null ? null : config.uploadSdkConfig;
    }

    public static class Settings {
        public final long tripWatermark;

        Settings(long tripWatermark) {
            this.tripWatermark = tripWatermark;
        }
    }

    public <T extends DataPoint> ArrayList<T> loadRange(Class<T> klass, long start, long end, int maxCount) {
        return query(klass, start, end, maxCount);
    }

    /** Points of a class in [start, end), a batch at a time (see DataPointIterator). */
    public <T extends DataPoint> ArrayList<T> loadPoints(Class<T> klass, long start, long end, int batchSize) {
        return query(klass, start, end, batchSize);
    }

    /** The pending upload requests of collisions (the same store as collisionUploadRequestDataStore). */
    public CollisionUploadRequestDataStore getUploadRequestStore() {
        return collisionUploadRequestDataStore;
    }

    /** Points of an upload data type in [start, end). */
    public List<? extends DataPoint> loadPoints(EventType type, long start, long end, int maxCount) {
        Class<? extends DataPoint> klass = DataTypeRegistry.classForType(type);
        // A type without a registered class gives an empty list, not an error.
        if (klass == null) {
            return new ArrayList<>();
        }
        return query(klass, start, end, maxCount);
    }

    public List<? extends DataPoint> getDataPointsByType(EventType type, long start, long end, int maxCount) {
        return loadPoints(type, start, end, maxCount);
    }

    /** High frequency fixes in [start, end) whose horizontal accuracy is within maxAccuracyMeters. */
    public ArrayList<HighFreqGps> getDataPointsByType(long start, long end, int maxCount, int maxAccuracyMeters) {
        ArrayList<HighFreqGps> result = new ArrayList<>();
        // The accuracy filter runs in memory after loading every fix in range, so maxCount limits
        // the matches, not the rows read.
        for (HighFreqGps gps : query(HighFreqGps.class, start, end, -1)) {
            if (gps.horizontalAccuracy <= maxAccuracyMeters) {
                result.add(gps);
                if (maxCount > 0 && result.size() >= maxCount) {
                    break;
                }
            }
        }
        return result;
    }

    @Nullable
    public <T extends DataPoint> T get(Class<T> klass, long timestamp) {
        // [timestamp, timestamp + 1) matches that exact millisecond, and the key allows at most
        // one point per class there.
        List<T> points = query(klass, timestamp, timestamp + 1, 1);
        return points.isEmpty() ? null : points.get(0);
    }

    @Nullable
    public <T extends DataPoint> T getByTimestamp(Class<T> klass, long timestamp) {
        return get(klass, timestamp);
    }

    @Nullable
    public <T extends DataPoint> T load(Class<T> klass, long timestamp) {
        return get(klass, timestamp);
    }

    public List<GPS> getGpsPoints(long start, long end, int maxCount, int minAccuracyMeters) {
        List<GPS> result = new ArrayList<>();
        // A fix is kept when its accuracy is at most the given limit, filtered in memory as above.
        for (GPS gps : query(GPS.class, start, end, -1)) {
            if (gps.horizontalAccuracy <= minAccuracyMeters) {
                result.add(gps);
                if (maxCount > 0 && result.size() >= maxCount) {
                    break;
                }
            }
        }
        return result;
    }

    /** Fixes in [start, end), oldest first when ascending, else newest first. */
    public ArrayList<GPS> getGpsPoints(long start, long end, int maxCount, boolean ascending) {
        return query(GPS.class, start, end, maxCount, ascending ? SortOrder.ASC : SortOrder.DESC);
    }

    /** The DVP features saved with the trip in [start, end); null when none were saved. */
    @Nullable
    public String getDvpFeatures(long start, long end) {
        List<TripAdditionalInfo> infos = query(TripAdditionalInfo.class, start, end, 1);
        return infos.isEmpty() ? null : infos.get(0).tripFeaturesForDvp;
    }

    public List<GPS> loadGps(long start, long end, int maxCount) {
        return query(GPS.class, start, end, maxCount);
    }

    /** Fixes in [start, end) whose horizontal accuracy is at most maxAccuracy. */
    public ArrayList<GPS> loadGps(long start, long end, int maxCount, int maxAccuracy) {
        ArrayList<GPS> result = new ArrayList<>();
        for (GPS gps : query(GPS.class, start, end, -1)) {
            if (gps.horizontalAccuracy <= maxAccuracy) {
                result.add(gps);
                if (maxCount > 0 && result.size() >= maxCount) {
                    break;
                }
            }
        }
        return result;
    }

    /** Events of one type in [start, end). */
    public List<Event> getEvents(long start, long end, DriveEventType type, int maxCount) {
        List<Event> result = new ArrayList<>();
        // Filtered by type in memory; maxCount counts matching events only.
        for (Event event : query(Event.class, start, end, -1)) {
            if (event.eventType == type) {
                result.add(event);
                if (maxCount > 0 && result.size() >= maxCount) {
                    break;
                }
            }
        }
        return result;
    }

    public List<Event> getEvents(long start, long end) {
        return query(Event.class, start, end, -1);
    }

    /** Events in [start, end); without prodOnly every event, with it only production events. */
    public List<Event> loadEvents(long start, long end, int maxCount, boolean prodOnly) {
        List<Event> result = new ArrayList<>();
        for (Event event : query(Event.class, start, end, -1)) {
            if (!prodOnly || event.prod) {
                result.add(event);
                if (maxCount > 0 && result.size() >= maxCount) {
                    break;
                }
            }
        }
        return result;
    }

    /** Vehicles recorded for the trip that started at the given time. */
    public List<Vehicle> getVehicles(long tripTimestamp) {
        // The key allows one Vehicle per timestamp, so this list holds at most one.
        return query(Vehicle.class, tripTimestamp, tripTimestamp + 1, -1);
    }

    public List<Vehicle> getVehiclesForTrip(long tripTimestamp) {
        return getVehicles(tripTimestamp);
    }

    /** The first trip that started in [start, end), or null. */
    @Nullable
    public Trip getTripAfter(long start, long end) {
        // Ascending with a limit of 1 gives the earliest trip in range.
        List<Trip> trips = query(Trip.class, start, end, 1);
        return trips.isEmpty() ? null : trips.get(0);
    }

    public ClientSnapshot getClientSnapshot() {
        ClientSnapshot snapshot = getLatestSnapshot();
        // A new empty snapshot is returned when none was saved, so this never returns null.
        return snapshot == null ? new ClientSnapshot() : snapshot;
    }

    @Nullable
    public ClientSnapshot getLatestSnapshot() {
        // Newest first over all timestamps, so this is the latest snapshot saved.
        List<ClientSnapshot> snapshots = query(ClientSnapshot.class, 0, Long.MAX_VALUE, 1, SortOrder.DESC);
        return snapshots.isEmpty() ? null : snapshots.get(0);
    }

    /**
     * The trip's fixes as the native trip evaluators read them: a JSON array of
     * [timestamp, latitude, longitude, speed]; null when the trip has no fixes.
     */
    @Nullable
    public String getTripData(long start, long end) {
        // end + 1 makes the trip's end time inclusive, unlike the other range reads.
        List<GPS> points = query(GPS.class, start, end + 1, -1);
        if (points.isEmpty()) {
            return null;
        }
        org.json.JSONArray array = new org.json.JSONArray();
        for (GPS gps : points) {
            org.json.JSONArray row = new org.json.JSONArray();
            // Each row reads e.g. [1000, 48.1, 11.5, 13.9]: timestamp, latitude, longitude, speed.
            row.put(gps.timestamp);
            try {
                row.put(gps.latitude);
                row.put(gps.longitude);
                row.put(gps.estimatedSpeed);
            } catch (org.json.JSONException e) {
                // org.json rejects NaN and infinite doubles; such a fix is left out rather than
                // failing the whole array.
                continue;
            }
            array.put(row);
        }
        return array.toString();
    }

    // ---- deleting

    /** Deletes points of a class in [start, end). */
    public int deleteRange(Class<? extends DataPoint> klass, long start, long end, int maxCount) {
        if (!database.isOpen()) {
            return 0;
        }
        return database.delete(TABLE, "type = ? AND timestamp >= ? AND timestamp < ?",
                new String[]{klass.getName(), Long.toString(start), Long.toString(end)});
    }

    /** Deletes at most batchSize points of a class in [start, end), oldest first (all when batchSize &lt;= 0). */
    public int deleteDataPoints(Class<? extends DataPoint> klass, long start, long end, int batchSize) {
        // A non-positive batch size, or a closed database, falls back to deleteRange; in the
        // closed case nothing is deleted.
        if (batchSize <= 0 || !database.isOpen()) {
            return deleteRange(klass, start, end, batchSize);
        }
        // DELETE takes no LIMIT in default SQLite builds, so the oldest rows are picked by rowid
        // in a subquery.
        return database.delete(TABLE, "rowid IN (SELECT rowid FROM " + TABLE
                        + " WHERE type = ? AND timestamp >= ? AND timestamp < ? ORDER BY timestamp LIMIT ?)",
                new String[]{klass.getName(), Long.toString(start), Long.toString(end), Integer.toString(batchSize)});
    }

    public int deleteDataPoints(EventType type, long start, long end, int batchSize) {
        Class<? extends DataPoint> klass = DataTypeRegistry.classForType(type);
        // A type without a registered class deletes nothing.
        return klass == null ? 0 : deleteDataPoints(klass, start, end, batchSize);
    }

    public int deleteOlderThan(long timestamp) {
        if (!database.isOpen()) {
            return 0;
        }
        // Covers every point class; the watermarks table is not touched.
        return database.delete(TABLE, "timestamp < ?", new String[]{Long.toString(timestamp)});
    }

    // ---- sub-stores

    public Watermarks getWatermarks() {
        return watermarks;
    }

    public SdkCallbackDataStore getCallbackStore() {
        return callbackStore;
    }

    public SdkCallbackDataStore getSdkCallbackDataStore() {
        return callbackStore;
    }

    /** The map grid cells (GIS data) downloaded for public transport detection. */
    public synchronized BaseGridDataStore getGridStore() {
        if (gridStore == null) {
            // Created on first use; synchronized so only one instance wraps the database.
            gridStore = new TransitStore(context, database);
        }
        return gridStore;
    }

    /** The stop-sign map grid cells downloaded for stop-sign violation detection. */
    public synchronized BaseGridDataStore getGridDataStore() {
        if (stopSignStore == null) {
            stopSignStore = new StopSignEventStore(context, database, driverId);
        }
        return stopSignStore;
    }

    public void processGps(GPS gps) {
        save(gps);
    }

    public void saveGps(GPS gps) {
        save(gps);
    }

    public void saveGps(GPS gps, boolean isEstimated) {
        save(gps);
    }

    public void insertDetectorInfo(com.gallevo.sdk.data.DetectorInfo info) {
        save(info);
    }

    public CollisionUploadRequestDataStore collisionUploadRequestDataStore() {
        return collisionUploadRequestDataStore;
    }

    public DebugDataStore getDebugDataStore() {
        return debugDataStore;
    }

    public EventQueue getEventQueue() {
        return eventQueue;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public Context getContext() {
        return context;
    }

    /** Upload and cleanup watermarks per data type (-1 when none is stored). */
    public static class Watermarks {
        private final SQLiteDatabase database;

        Watermarks(SQLiteDatabase database) {
            this.database = database;
        }

        public long getUploadWatermark(EventType type) {
            try (Cursor cursor = database.query("watermarks", new String[]{"value"}, "type = ?",
                    new String[]{type.name()}, null, null, null)) {
                return cursor.moveToFirst() ? cursor.getLong(0) : -1L;
            }
        }

        public void setUploadWatermark(EventType type, long value) {
            ContentValues values = new ContentValues();
            // Keyed by enum name, so renaming an EventType constant makes its watermark read as
            // -1.
            values.put("type", type.name());
            values.put("value", value);
            // Replacing on the type key keeps one watermark per type, and the last write wins.
            database.insertWithOnConflict("watermarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        /** The trip upload watermark. */
        public long getTripWatermark() {
            return getUploadWatermark(EventType.Trip);
        }
    }


    @Override
    public String toString() {
        return "DataStore{driverId=" + driverId + ", at=" + Clock.now() + "}";
    }
}
