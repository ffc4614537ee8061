package com.gallevo.sdk.detection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.BaseGrid;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * This is an abstraction for storing and retrieving base grids from the database and the disk.
 *
 * This class is getting initialized with detctor specific implementation of the following details
 * 1. How to initialize a instance of the things that it stores. e.g. Road grid or city grid
 * 2. Table name in the database where all the grid points information is kept.
 * 3. File name prefix used in the disk for saving blobs of information.
 */
public abstract class BaseGridDataStore {

  /**
   * Rows whose fetch time is older than this are purged on every insert and are ignored by
   * updateLastVisit.
   */
  @VisibleForTesting
  public static final long RETENTION_MILLIS = TimeUnit.DAYS.toMillis(60);

  public SQLiteDatabase database;

  public Context context;

  public BaseGridDataStore(Context context, @NonNull SQLiteDatabase database) {
    this.context = context;
    this.database = database;
  }

  public abstract String getTableName();

  /**
   * Initializes a specific point type.
   *
   * @return an instance of that point type
   */
  public abstract BaseGrid newPoint(long latitudeCell, long longitudeCell);


  public abstract String getFilePrefix();

  @VisibleForTesting
  public static String blobFileName(BaseGrid point, String filePrefix) {
    // The file name is built from the prefix and both cell indices, e.g. prefix "road_" with cells
    // 12 and -7 gives "road_12_-7.json".
    return filePrefix + point.latitudeCell + '_' + point.longitudeCell + ".json";
  }

  public File blobDirectory() {
    return DriveSdkUtil.getSdkDirectory(context);
  }

  /**
   * Saves a record with the default blob if the grid is not stored yet, otherwise refreshes
   * its fetch time.
   */
  public void maybeSaveWithDefaultBlob(BaseGrid grid) {
    // A stored point is returned only if its blob file can also be read; a row with a missing blob
    // is treated as not stored.
    BaseGrid point = findPoint(grid);
    if (point == null) { //First time fetching the point
      // 59 days back against the 60 day retention leaves the placeholder about one day before it
      // is purged.
      long timestamp = Clock.now() - TimeUnit.DAYS.toMillis(59); // Backdated fetch time, so the record expires one day from now
      BaseGrid dummy = newPoint(grid.latitudeCell, grid.longitudeCell);
      dummy.lastFetchTime = timestamp;
      dummy.blobData = grid.getDefaultBlob();
      boolean success = insertPoint(dummy);
      if (!success) {
        Logger2.log(
            "BaseGridDataStore", "maybeSaveGridWithDefaultBlob",
            "Error saving dummy blob for grid");
      }
    } else {  // Grid already exists in the sql. Just refresh the last fetch time
      // Rewrites the existing blob too, and because insertPoint replaces by key,
      // lastVisitTimestamp is rewritten from point.lastUpdateTime.
      point.lastFetchTime = Clock.now();
      insertPoint(point);
    }
  }

  /**
   * This method only updates the lastVisitTimestamp of the point.
   */
  @Nullable
  public BaseGrid updateLastVisit(BaseGrid grid) {
    BaseGrid maybePoint = findPoint(grid);
    if (maybePoint == null) {
      return null;
    }
    // An expired row is reported as absent even though it has not been deleted yet.
    if (maybePoint.lastFetchTime < Clock.now() - RETENTION_MILLIS) {
      return null;
    } else {
      ContentValues values = new ContentValues();
      // maybePoint was just built by readPoint, so its lastUpdateTime is now, the visit time; the
      // argument grid, built from a fix, carries none.
      values.put("lastVisitTimestamp", maybePoint.lastUpdateTime);
      String[] bindArgs = toKeyArgs(grid);
      database.update(getTableName(), values, "gridLat = ? AND gridLong = ?", bindArgs);
      return maybePoint;
    }
  }

  public void resetTable() {
    SdkConfigHelpers.dropTableIfExists(database, getTableName());
    createTable();
  }

  /**
   * Stores a (new) point to the local database and the file system. Also keeps the local sqlite table size
   * under control by cleaning up rows which were fetched more than RETENTION_MILLIS ago and rows
   * visited before the six most recently visited ones.
   */
  public boolean insertPoint(BaseGrid point) {
    // Purging runs before the new row is written, so the new point itself is never removed by this
    // pass.
    int deletedRows = deleteOldPoints("fetchTimestamp < ?",
        String.valueOf(Clock.now() - RETENTION_MILLIS));
    try (final Cursor lastVisitCursor = database.query(
        getTableName(),
        new String[]{"lastVisitTimestamp"},
        "",
        null,
        null,
        null,
        "lastVisitTimestamp DESC",
        String.valueOf(6))) {
      // Only when six rows exist does the sixth-newest visit become the cutoff; rows visited
      // strictly earlier are deleted, while ties with it survive.
      if (lastVisitCursor != null
          && lastVisitCursor.getCount() == 6
          && lastVisitCursor.moveToLast()) {
        deletedRows += deleteOldPoints("lastVisitTimestamp < ?",
            String.valueOf(lastVisitCursor.getLong(0)));
      }
    }
    Logger2.log("BaseGridDataStore", "insert",
        "Removed %d points",
        deletedRows);

    Logger2.log("BaseGridDataStore", "insert",
        "Saving point with lastVisitTimestamp:%d",
        point.lastUpdateTime);
    final String blobFile = blobFileName(point, getFilePrefix());
    final File saveFile = new File(blobDirectory(), blobFile);

    try {
      // The blob is written before the row so a row never points at a blob that failed to save; on
      // failure nothing is inserted.
      DriveSdkUtil.writeFile(saveFile, point.blobData, false);
    } catch (IOException e) {
      return false;
    }
    ContentValues values = new ContentValues();
    values.put("gridLat", point.latitudeCell);
    values.put("gridLong", point.longitudeCell);
    values.put("fetchTimestamp", point.lastFetchTime);
    values.put("lastVisitTimestamp", point.lastUpdateTime);
    // The primary key is (gridLat, gridLong), so REPLACE overwrites an existing cell rather than
    // adding a duplicate.
    database.insertWithOnConflict(getTableName(), null, values,
        SQLiteDatabase.CONFLICT_REPLACE);
    return true;
  }

  private static String[] toKeyArgs(BaseGrid point) {
    return new String[]{
        String.valueOf(point.latitudeCell),
        String.valueOf(point.longitudeCell)
    };
  }

  private BaseGrid findPoint(BaseGrid grid) {
    String[] keyArgs = toKeyArgs(grid);
    try (final Cursor pointCursor =
             database.query(getTableName(), null, "gridLat = ? AND gridLong = ?", keyArgs, null, null, null)) {
      if (pointCursor == null) {
        return null;
      }
      return readPoint(pointCursor);
    }
  }

  public void createTable() {
    StringBuilder tableCreationCommand = new StringBuilder();
    database.execSQL(
        tableCreationCommand
            .append("CREATE TABLE ")
            .append(getTableName())
            .append("(")
            .append("gridLat").append(" INTEGER, ")
            .append("gridLong").append(" INTEGER, ")
            .append("fetchTimestamp").append(" INTEGER, ")
            .append("lastVisitTimestamp").append(" INTEGER, ")
            .append("PRIMARY KEY (")
            .append("gridLat").append(", ")
            .append("gridLong")
            .append("))")
            .toString());
  }

  /**
   * Creates the object from the given cursor
   *
   * Note: If point is not found in the database this will return null.
   */
  private BaseGrid readPoint(@Nullable Cursor pointCursor) {
    BaseGrid point = null;
    // Only the first matching row is read; the primary key allows at most one.
    if (pointCursor.getCount() != 0 && pointCursor.moveToNext()) {
      long latitudeCell =
          pointCursor.getLong(SdkConfigHelpers.getColumnIndexOrThrow(pointCursor, "gridLat"));
      long longitudeCell =
          pointCursor.getLong(SdkConfigHelpers.getColumnIndexOrThrow(pointCursor, "gridLong"));

      point = newPoint(latitudeCell, longitudeCell);
      point.lastFetchTime = pointCursor.getLong(
          SdkConfigHelpers.getColumnIndexOrThrow(pointCursor, "fetchTimestamp"));
      final String blobFile = blobFileName(point, getFilePrefix());
      try (final FileInputStream inputStream = new FileInputStream(new File(blobDirectory(), blobFile))) {
        point.blobData = DriveSdkUtil.readStreamAsBytes(inputStream);
      } catch (IOException e) {
        Logger2.log("BaseGridDataStore", "instantiatePoint",
            "Failed reading the blob file: " + e
        );
        point = null;
      }
    }
    return point;
  }

  @VisibleForTesting
  public int deleteOldPoints(String whereClause, String... args) {
    try (final Cursor cursor = database.query(
        getTableName(),
        new String[]{"gridLat", "gridLong"},
        whereClause,
        args,
        null,
        null,
        null)) {
      if (cursor == null) {
        return 0;
      }
      // Blob files are deleted before the rows, because the rows are needed to know which files to
      // remove.
      while (cursor.moveToNext()) {
        BaseGrid point = newPoint(cursor.getLong(0), cursor.getLong(1));
        point.blobData = null;
        point.lastFetchTime = 0;
        context.deleteFile(blobFileName(point, getFilePrefix()));
      }
    }

    // The same where clause and arguments are reused so the deleted rows match the files removed
    // above.
    return database.delete(getTableName(), whereClause, args);
  }

}
