package com.nortafen.m2m.internal.geofence;

import android.content.Context;

import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.IoUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Process-wide location manager state, saved as one serialized object in the app cache directory
 * so the values survive restarts. The context and the file time are transient and are never
 * written.
 */
public class LocationManagerState implements Serializable
{

    /**
     * Existing state files only deserialize while this value stays the same. If deserialization
     * fails, restore keeps the current in-memory values.
     */
    private static final long serialVersionUID = -1456498832982377124L;

    private static LocationManagerState instance;

    private static String LOG_TAG = "inmarket.LocationManagerState";
    private static String STATE_FILE = "LocationManagerState.State.ser";

    private transient Context context = null;
    /**
     * Compared with the state file's last-modified time in restore. Starting at 0 means a state
     * file that exists is read on the first restore.
     */
    private transient long lastFileMTime = 0;

    private StoreLocation lastBoundaryRegion = null;
    /**
     * The capacity of 300 is only a sizing hint. The list still grows past it.
     */
    private ArrayList<StoreLocation> lastNetworkRequestedBatch = new ArrayList<>(300);
    private UserLocation lastUserLocation = null;
    private Double lastUserSpeed = null;
    private UserLocation lastSuccessfulLocationsRequestedAt = null;
    /**
     * These are boxed types, so values copied in by restore may be null if the file holds null.
     */
    private Long lastSuccessfulLocationsRequestTime = 0L;
    private Integer locationUpdatesFailingToTriggerFetch = 0;
    private Integer locationRefreshRetryCount = 0;
    /**
     * Not transient, so the lock is serialized with the state. Restore copies only the data
     * fields, so the lock in a deserialized copy is never used.
     */
    private ReadWriteLock readWriteLock;

    /**
     * Instantiates a new location manager state.
     *
     * @param context Context
     */
    private LocationManagerState(final Context context)
    {
        this.context = context;
        this.readWriteLock = new ReentrantReadWriteLock();
    }

    /**
     * Singleton.
     *
     * @param context the context
     * @return the location manager state
     */
    public synchronized static LocationManagerState singleton(final Context context)
    {

        // The instance is created lazily under the class lock. Only the first call reads the
        // persisted state.
        if (LocationManagerState.instance == null)
        {
            instance = new LocationManagerState(context);
            instance.restore();
        }

        // The context is replaced on every call, so later cache-dir lookups use the most recent
        // caller's context.
        instance.context = context;

        return instance;
    }

    /**
     * Writes this state to the cache file.
     */
    public synchronized void commit()
    {
        // Overwrites the file with the whole object, including the batch list and the lock.
        File stateFile = new File(this.context.getCacheDir(), LocationManagerState.STATE_FILE);
        IoUtil.serializeObject(stateFile, this);
    }

    /**
     * Reloads the persisted state from the cache file, if present.
     */
    public synchronized void restore()
    {
        // The write lock blocks anyone holding the read lock from getReadWriteLock while fields
        // are replaced. The monitor is held as well.
        this.getReadWriteLock().writeLock().lock();

        try
        {
            File stateFile = new File(this.context.getCacheDir(), LocationManagerState.STATE_FILE);

            if (!stateFile.exists())
            {
                Log.GEO.v(LOG_TAG,
                          "restore() - state file does not exist, so returning");

                return;
            }

            // The file is reloaded only when its last-modified time differs from lastFileMTime.
            if (stateFile.lastModified() != this.lastFileMTime)
            {

                LocationManagerState stateIn = (LocationManagerState) IoUtil
                        .deserializeObject(stateFile);

                // A null result leaves every current field unchanged.
                if (stateIn != null)
                {
                    Log.GEO.v(LOG_TAG,
                              "restore() - successfully loaded last state; copying to current");
                    lastBoundaryRegion = stateIn.lastBoundaryRegion;
                    // Takes the deserialized list reference directly rather than copying it.
                    lastNetworkRequestedBatch = stateIn.lastNetworkRequestedBatch;
                    lastUserLocation = stateIn.lastUserLocation;
                    lastUserSpeed = stateIn.lastUserSpeed;
                    lastSuccessfulLocationsRequestedAt = stateIn.lastSuccessfulLocationsRequestedAt;
                    lastSuccessfulLocationsRequestTime = stateIn.lastSuccessfulLocationsRequestTime;
                    locationUpdatesFailingToTriggerFetch = stateIn.locationUpdatesFailingToTriggerFetch;
                    locationRefreshRetryCount = stateIn.locationRefreshRetryCount;
                    lastFileMTime = stateFile.lastModified();
                }

            }
            else
            {
                Log.GEO.v(LOG_TAG,
                          "restore() - file modified time has not changed, so will not reload");

            }

        }
        finally
        {
            this.getReadWriteLock().writeLock().unlock();
        }

    }

    /**
     * Sets the last boundary region.
     *
     * @param boundaryRegion the boundary region
     * @return the location manager state
     */
    public synchronized LocationManagerState setLastBoundaryRegion(final StoreLocation boundaryRegion)
    {
        this.lastBoundaryRegion = boundaryRegion;
        return this;
    }

    /**
     * Sets the last network requested batch.
     *
     * @param lastRnetworkRequestedBatch the last network requested batch
     * @return the location manager state
     */
    public synchronized LocationManagerState setLastNetworkRequestedBatch(final ArrayList<StoreLocation> lastRnetworkRequestedBatch)
    {
        // Stores the caller's list reference, so later changes the caller makes to that list show
        // up here.
        this.lastNetworkRequestedBatch = lastRnetworkRequestedBatch;
        return this;
    }

    /**
     * Sets the last successful locations request time.
     *
     * @param lastSuccessfulLocationsRequestTime the last successful locations request time
     * @return the location manager state
     */
    public synchronized LocationManagerState setLastSuccessfulLocationsRequestTime(final long lastSuccessfulLocationsRequestTime)
    {
        this.lastSuccessfulLocationsRequestTime = lastSuccessfulLocationsRequestTime;
        return this;
    }

    /**
     * Sets the last successful locations requested at.
     *
     * @param lastSuccessfulLocationsRequestedAt the last successful locations requested at
     * @return the location manager state
     */
    public synchronized LocationManagerState setLastSuccessfulLocationsRequestedAt(final UserLocation lastSuccessfulLocationsRequestedAt)
    {
        this.lastSuccessfulLocationsRequestedAt = lastSuccessfulLocationsRequestedAt;
        return this;
    }

    /**
     * Sets the last user location.
     *
     * @param lastUserLocation the last user location
     * @return the location manager state
     */
    public synchronized LocationManagerState setLastUserLocation(final UserLocation lastUserLocation)
    {
        this.lastUserLocation = lastUserLocation;
        return this;
    }

    /**
     * Sets the last user speed.
     *
     * @param userSpeed the user speed
     * @return the location manager state
     */
    public synchronized LocationManagerState setLastUserSpeed(final Double userSpeed)
    {
        this.lastUserSpeed = userSpeed;
        return this;
    }

    /**
     * Sets the location refresh retry count.
     *
     * @param locationRefreshRetryCount the location refresh retry count
     * @return the location manager state
     */
    public synchronized LocationManagerState setLocationRefreshRetryCount(final Integer locationRefreshRetryCount)
    {
        this.locationRefreshRetryCount = locationRefreshRetryCount;
        return this;
    }

    /**
     * Sets the location updates failing to trigger fetch.
     *
     * @param locationUpdatesFailingToTriggerFetch the location updates failing to trigger fetch
     * @return the location manager state
     */
    public synchronized LocationManagerState setLocationUpdatesFailingToTriggerFetch(final Integer locationUpdatesFailingToTriggerFetch)
    {
        this.locationUpdatesFailingToTriggerFetch = locationUpdatesFailingToTriggerFetch;
        return this;
    }

    /**
     * Gets the last boundary region.
     *
     * @return the last boundary region
     */
    public StoreLocation getLastBoundaryRegion()
    {
        return this.lastBoundaryRegion;
    }

    /**
     * Gets the last network requested location batch.
     *
     * @return the last network requested batch
     */
    public synchronized ArrayList<StoreLocation> getLastNetworkRequestedBatch()
    {
        // Returns a copy so callers cannot change the stored list. The ArrayList copy constructor
        // throws if a null list was stored.
        return new ArrayList<StoreLocation>(lastNetworkRequestedBatch);
    }

    /**
     * Gets the last successful locations request time.
     *
     * @return the last successful locations request time
     */
    public long getLastSuccessfulLocationsRequestTime()
    {
        // Unboxing throws if a restored file held null for this field.
        return this.lastSuccessfulLocationsRequestTime;
    }

    /**
     * Gets the last successful locations requested at.
     *
     * @return the last successful locations requested at
     */
    public UserLocation getLastSuccessfulLocationsRequestedAt()
    {
        return this.lastSuccessfulLocationsRequestedAt;
    }

    /**
     * Gets the last user location.
     *
     * @return the last user location
     */
    public UserLocation getLastUserLocation()
    {
        return this.lastUserLocation;
    }

    /**
     * Gets the last user speed.
     *
     * @return the last user speed
     */
    public Double getLastUserSpeed()
    {
        return this.lastUserSpeed;
    }

    /**
     * Gets the location refresh retry count.
     *
     * @return the location refresh retry count
     */
    public Integer getLocationRefreshRetryCount()
    {
        return this.locationRefreshRetryCount;
    }

    /**
     * Gets the location updates failing to trigger fetch.
     *
     * @return the location updates failing to trigger fetch
     */
    public Integer getLocationUpdatesFailingToTriggerFetch()
    {
        return locationUpdatesFailingToTriggerFetch;
    }

    /**
     * Gets the read write lock.
     *
     * @return the read write lock
     */
    public ReadWriteLock getReadWriteLock()
    {
        return this.readWriteLock;
    }

}
