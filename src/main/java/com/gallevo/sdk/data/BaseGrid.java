/*
 * Represents one whole-degree map cell, keyed by floored latitude and longitude, and loads that
 * cell's binary blob. loadAsync first asks the BaseGridDataStore for a stored copy; on a hit it
 * copies the blob and reports true at once. On a miss it schedules fetchGisData through the
 * TaskScheduler, saves the result into the store and posts the outcome back through
 * CallbackDispatcher. Subclasses decide where the blob comes from by supplying the id, URL,
 * headers and fallback blob.
 */
package com.gallevo.sdk.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.gallevo.sdk.detection.BaseGridDataStore;
import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.detection.ResultCallback2;
import com.gallevo.sdk.manager.TaskScheduler;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.HttpResponse;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.HTTPHelperFunctions;

import kotlinx.coroutines.Job;

import okhttp3.Headers;

public abstract class BaseGrid {
    public final long latitudeCell;
    public final long longitudeCell;

    public long lastUpdateTime;
    public long lastFetchTime;
    public byte[] blobData;

    public BaseGrid(GPS gps) {
        // Floor, not a cast, picks the cell, so negative coordinates round downward: latitude 37.7
        // gives cell 37, and longitude -122.4 gives cell -123, not -122.
        latitudeCell = (long) Math.floor(gps.latitude);
        longitudeCell = (long) Math.floor(gps.longitude);
    }

    /**
     * Identity is the cell plus the concrete class, so grids of different subclasses over the same
     * cell are unequal; blob and timestamps are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseGrid baseGrid = (BaseGrid) o;
        if (latitudeCell != baseGrid.latitudeCell) {
            return false;
        }
        return longitudeCell == baseGrid.longitudeCell;
    }

    @Override
    public int hashCode() {
        // Folds each long cell index into an int by XOR of its high and low halves, hashing the
        // same two fields that equals compares.
        int result = (int) (latitudeCell ^ (latitudeCell >>> 32));
        result = 31 * result + (int) (longitudeCell ^ (longitudeCell >>> 32));
        return result;
    }

    /**
     * Takes the cell indices directly instead of flooring a GPS fix; lastUpdateTime is stamped
     * with the current clock, not taken from an argument.
     */
    public BaseGrid(long latitudeCell, long longitudeCell, long lastFetchTime, byte[] blobData) {
        this.latitudeCell = latitudeCell;
        this.longitudeCell = longitudeCell;
        this.lastFetchTime = lastFetchTime;
        this.lastUpdateTime = Clock.now();
        this.blobData = blobData;
    }

    public interface Callback {
        void onResult(boolean result);
    }

    public void loadAsync(@NonNull final Context context,
                   @NonNull final BaseGridDataStore dataStoreHelper,
                   @NonNull TaskScheduler scheduler,
                   @NonNull final String userId,
                   @NonNull final Callback callback) {
        // A non-null grid from the store short-circuits the load, and the callback then runs
        // synchronously on the caller's thread. The fetch path below delivers it through the
        // dispatcher instead, so callers must handle both.
        final BaseGrid gridFromDb = dataStoreHelper.updateLastVisit(this);
        if (gridFromDb != null) {
            blobData = gridFromDb.blobData;
            callback.onResult(true);
            return;
        }
        DriveSdkUtil.checkCurrentLooper();
        final Context appContext = context.getApplicationContext();
        scheduler.launch(new ResultCallback2<Job>() {
            @Override
            public void onResult(Job job) {
                // Runs inside the scheduled job, and the Job argument is not used. The fetch gets
                // the caller's context, while only the result posting uses the application
                // context.
                boolean fetchSuccessful = fetchGisData(BaseGrid.this, context, userId);
                if (fetchSuccessful) {
                    Logger2.log("BaseGrid$1", "run", "Data fetched for grid", new Object[0]);
                    // A fetched blob that cannot be stored is dropped from this grid, but the
                    // reported result stays fetchSuccessful.
                    if (!dataStoreHelper.insertPoint(BaseGrid.this)) {
                        Logger2.log("BaseGrid$1", "run", "Error saving grid data. Ignoring", new Object[0]);
                        blobData = null;
                    }
                } else {
                    // Reached for any status other than 200 or 400; the grid is handed to the
                    // store's fallback saver with its fields unchanged.
                    dataStoreHelper.maybeSaveWithDefaultBlob(BaseGrid.this);
                    Logger2.log("BaseGrid$1", "run", "Data fetch unsuccessful for grid", new Object[0]);
                }
                CallbackDispatcher.postWithContext(appContext, new GridCallbackTask(callback, fetchSuccessful));
            }
        });
    }

    /**
     * Downloads the blob into the given grid and reports whether the grid now holds usable data.
     * Status 200 stores the body, and status 400 substitutes the subclass's default blob while
     * still counting as success. Any other status returns false and leaves the grid untouched.
     */
    public static boolean fetchGisData(BaseGrid gisGridData, Context context, String userId) {
        boolean dataFetched = false;
        Logger2.log("BaseGrid", "fetchGisData", "Downloading GisGrid", new Object[0]);
        HttpResponse response = HTTPHelperFunctions.get(gisGridData.getUrl(), context, gisGridData.getGridId(), userId, gisGridData.getHeaders());
        if (response.statusCode == 200) {
            gisGridData.blobData = response.bytes;
            // The chained assignment stamps both times with one clock reading, so they are equal
            // after a fetch.
            gisGridData.lastFetchTime = gisGridData.lastUpdateTime = Clock.now();
            dataFetched = true;
        } else if (response.statusCode == 400) {
            Logger2.log("BaseGrid", "fetchGisData", "Blob download failed, using default blob", new Object[0]);
            gisGridData.blobData = gisGridData.getDefaultBlob();
            gisGridData.lastFetchTime = gisGridData.lastUpdateTime = Clock.now();
            dataFetched = true;
        }
        return dataFetched;
    }

    /**
     * Passed to the HTTP helper together with the URL, user id and headers on each download.
     */
    public abstract String getGridId();
    public abstract String getUrl();
    public abstract Headers getHeaders();
    public abstract byte[] getDefaultBlob();
}
