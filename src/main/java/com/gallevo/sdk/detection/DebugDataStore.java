package com.gallevo.sdk.detection;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows live in one table of type, timestamp, key and value; key and value hold JSON object text.
 * entryCount mirrors the row count only as far as this instance's own inserts and deletes keep it
 * in step.
 */
public class DebugDataStore {
  private static final String TABLE_NAME_DEBUG_DATA = "debugData";
  private static final String KEY = "key";
  private static final String VALUE = "value";
  private static final String TYPE = "type";
  private static final String TIMESTAMP = "timestamp";
  private static final String createTableQuery = String.format(Locale.US,
      "CREATE TABLE %s (" +
          "%s TEXT, " +
          "%s INTEGER, " +
          "%s TEXT, " +
          "%s TEXT)",
      TABLE_NAME_DEBUG_DATA,
      TYPE,
      TIMESTAMP,
      KEY,
      VALUE);
  private static final String selectAllQuery = String.format(Locale.US,
      // columns to read out
      "SELECT %s, %s, %s, %s " +
          // from table
          "FROM %s" +
          // ordered by
          " ORDER BY %s ASC",
      TYPE,
      KEY,
      VALUE,
      TIMESTAMP,
      TABLE_NAME_DEBUG_DATA,
      TIMESTAMP);
  /**
   * Picks out rows whose value text is longer than 900000 characters so they can be logged before
   * deletion; value_length is read back by that alias.
   */
  private static final String selectBigValuesQuery = String.format(Locale.US,
      // columns to read out
      "SELECT %s, %s, length(%s) AS %s " +
          // from table
          "FROM %s " +
          "WHERE length(%s) > %d " +
          "ORDER BY %s ASC",
      TYPE,
      TIMESTAMP,
      VALUE,
      "value_length",
      TABLE_NAME_DEBUG_DATA,
      VALUE,
      900000,
      TIMESTAMP);
  @VisibleForTesting
  public int entryCount;
  @NonNull
  private final SQLiteDatabase database;

  /**
   * Constructs the store with the provided database.
   *
   * @param database the SQLiteDatabase to read and write with
   */
  public DebugDataStore(@NonNull final SQLiteDatabase database) {
    this.database = database;
  }

  @NonNull
  private List<DebugEntry> readItems(@Nullable final Cursor cursor) {
    // An empty list is returned for a null cursor, and whatever was read so far is returned if a
    // row is too big for the cursor window.
    List<DebugEntry> items = new ArrayList<>(0);
    try {
      if (cursor == null) return items;
      items = new ArrayList<>(cursor.getCount());
      for (boolean hasItems = cursor.moveToFirst(); hasItems; hasItems = cursor.moveToNext()) {
        final String key = cursor.getString(SdkConfigHelpers.getColumnIndex(cursor, KEY));
        final String value = cursor.getString(SdkConfigHelpers.getColumnIndex(cursor, VALUE));
        final String type = cursor.getString(SdkConfigHelpers.getColumnIndex(cursor, TYPE));
        final long timestamp = cursor.getLong(SdkConfigHelpers.getColumnIndex(cursor, TIMESTAMP));
        final DebugEntry considerEntry;
        // A row whose key or value is not a JSON object is logged and skipped rather than failing
        // the whole read.
        try {
          final JSONObject keyJson = new JSONObject(key);
          final JSONObject valueJson = new JSONObject(value);
          considerEntry = new DebugEntry(type, keyJson, valueJson, timestamp);
        } catch (JSONException e) {
          Logger2.log(
              "DebugDataStore",
              "getItemsFromCursor",
              "Unable to parse entry from debug database: %s",
              e.getMessage());
          continue;
        }
        items.add(considerEntry);
      }
    } catch (SQLiteBlobTooBigException ex) {
      Logger2.log("DebugDataStore", "getItemsFromCursor",
              ex, "Unable to read entry from debug data store");
    }
    return items;
  }

  // Once 400 entries are stored, delete the oldest 200.
  private void trimToLimit() {
    // With 400 or more rows, the 200th oldest timestamp becomes the cutoff. Rows sharing that
    // timestamp are removed too, so more than 200 may go.
    if (entryCount >= 400) {
      List<DebugEntry> items = loadAll();
      if (items.size() >= 200) {
        DebugEntry itemToDeleteFrom = items.get(199);
        deleteOlderThan(itemToDeleteFrom.getTimestamp());
      }
    }
  }

  /**
   * Read all entries from the DebugDataStore.
   *
   * @return a list of DebugEntry objects read from the database
   */
  @NonNull
  public List<DebugEntry> loadAll() {
    // Rows come back oldest first, which trimToLimit relies on when it picks index 199.
    try (final Cursor cursor = database.rawQuery(selectAllQuery, null)) {
      final List<DebugEntry> list = readItems(cursor);
      return list;
    }
  }

  /**
   * Load the latest diagnostic entry whose key has diagnosticType 0. If no
   * such entry is found then it returns null.
   */
  @Nullable
  public DebugEntry loadLatestDiagnostic() {
    // Matches the raw key text, so it only finds keys serialized exactly as "diagnosticType":0,
    // with no space after the colon. A value such as 01 would also match.
    Cursor cursor = database.query(false, TABLE_NAME_DEBUG_DATA,
            new String[]{TYPE, KEY, VALUE, TIMESTAMP},
            TYPE + "=? AND " + KEY + " LIKE ?",
            new String[]{"SdkDiagnostic", "%\"diagnosticType\":" + 0 + "%"},
            null, null, TIMESTAMP + " desc", "1");
    try {
      final List<DebugEntry> list = readItems(cursor);
      if (!list.isEmpty()) {
        return list.get(0);
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Delete all entries from the DebugDataStore that
   * have a timestamp <= upTo timestamp.
   *
   * @param upTo the timestamp to delete all entries before
   */
  public void deleteOlderThan(long upTo) {
    // The count drops by however many rows were actually removed, so it stays usable for
    // trimToLimit.
    entryCount -= database.delete(TABLE_NAME_DEBUG_DATA, TIMESTAMP + " <= " + upTo, null);
  }

  /**
   * Delete the entries of the given type from the DebugDataStore that
   * have a timestamp <= upTo timestamp.
   *
   * @param upTo the timestamp to delete the entries before
   * @param type the type of the entries to delete
   */
  public void deleteOlderThan(long upTo, String type) {
    entryCount -= database.delete(TABLE_NAME_DEBUG_DATA, TIMESTAMP + " <= ? AND " + TYPE + " = ?",
        new String[]{String.valueOf(upTo), type});
  }

  /**
   * Delete all entries from the DebugDataStore that
   * have a timestamp >= greaterThanTimestamp and <= lessThanTimestamp.
   *
   * @param greaterThanTimestamp the lower bound of the timestamps to delete
   * @param lessThanTimestamp the upper bound of the timestamps to delete
   */
  public void deleteRange(long greaterThanTimestamp, long lessThanTimestamp) {
    entryCount -= database.delete(TABLE_NAME_DEBUG_DATA, TIMESTAMP + " >= " + greaterThanTimestamp + " AND " +
                                  TIMESTAMP + " <= " + lessThanTimestamp, null);
  }

  /**
   * Count the stored entries, log and delete all entries whose value
   * is longer than 900000 characters, then trim to the entry limit.
   */
  public void trimAndLogBigEntries() {
    int total = 0;
    // Resyncs entryCount with the real table size, since rows may have been added by another
    // instance or an earlier run.
    try (final Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME_DEBUG_DATA, null)) {
      if (cursor != null) {
        cursor.moveToFirst();
        total = cursor.getInt(0);
      }
    }
    entryCount = total;

    try (final Cursor cursor = database.rawQuery(selectBigValuesQuery, null)) {
      boolean hasItems = cursor.moveToFirst();
      final int numberOfItems = cursor.getCount();
      if (numberOfItems != 0) {
        Logger2.log(
            "DebugDataStore",
            "logAndDeleteBigValueEntries",
            String.format(Locale.US, "%d entries with big value JSON found, deleting them.",
                numberOfItems));
      }
      for (; hasItems; hasItems = cursor.moveToNext()) {
        Logger2.log("DebugDataStore",
            "logAndDeleteBigValueEntries",
            "%s=%s, %s=%d, %s=%d",
            TYPE, cursor.getString(SdkConfigHelpers.getColumnIndex(cursor, TYPE)),
            TIMESTAMP, cursor.getLong(SdkConfigHelpers.getColumnIndex(cursor, TIMESTAMP)),
            "value_length", cursor.getInt(SdkConfigHelpers.getColumnIndex(cursor, "value_length")));
      }
    }
    // Counts from the fresh total minus the rows deleted here, rather than adjusting the old
    // in-memory count.
    entryCount = total - database.delete(TABLE_NAME_DEBUG_DATA,
        String.format(Locale.US,
            "length(%s) > %d",
            VALUE,
            900000),
        null);
    trimToLimit();
  }

  /**
   * Save the DebugEntry to the DebugDataStore, unless its value is too big.
   */
  public void save(DebugEntry item) {
    // Length is checked in UTF-8 bytes here, while the cleanup query measures characters.
    // Multi-byte text can therefore be rejected here even if it would pass the query's limit.
    if (item.getValue().getBytes(StandardCharsets.UTF_8).length >= 900000) {
      Logger2.log("DebugDataStore", "save", String.format(Locale.US,
          "Value JSON of Item type %s is too big, skipping save", item.getType()));
    } else {
      // The stored timestamp is the save time, not the entry's own timestamp field.
      final long timestamp = Clock.now();
      final ContentValues values = new ContentValues();
      values.put(TYPE, item.getType());
      values.put(TIMESTAMP, timestamp);
      values.put(KEY, item.getKey());
      values.put(VALUE, item.getValue());
      database.insert(TABLE_NAME_DEBUG_DATA, null, values);
      entryCount++;
      trimToLimit();
    }
  }

  /**
   * Create the Table.
   */
  public void createTable() {
    database.execSQL(createTableQuery);
  }

  /**
   * Debug entry class for {@link DebugDataStore}.
   */
  public static class DebugEntry {
    private JSONObject keyJson;
    private JSONObject valueJson;
    private String type;
    /**
     * -1 marks an entry that was built in memory and never read back from the store.
     */
    private long timestamp = -1;

    private DebugEntry(String type, JSONObject key, JSONObject value, long timestamp) {
      this.type = type;
      this.keyJson = key;
      this.valueJson = value;
      this.timestamp = timestamp;
    }

    public DebugEntry(String type, JSONObject key, JSONObject value) {
      this(type, key, value, -1L);
    }

    /**
     * Get the key of the item, as a JSONObject.
     *
     * @return the key JSONObject
     */
    @NonNull
    public JSONObject getKeyObject() {
      return keyJson;
    }

    /**
     * Get the String representation of the JSONObject key.
     *
     * @return the String representation of the key JSONObject
     */
    @NonNull
    public String getKey() {
      return keyJson.toString();
    }

    /**
     * Get the timestamp that this entry was saved.
     *
     * @return the saved timestamp
     */
    public long getTimestamp() {
      return timestamp;
    }

    /**
     * Get the type of this entry.
     *
     * @return the type of this entry
     */
    @NonNull
    public String getType() {
      return type;
    }

    /**
     * Get the value of the entry, as a JSONObject.
     *
     * @return the value JSONObject
     */
    @NonNull
    public JSONObject getValueObject() {
      return valueJson;
    }

    /**
     * Get the String representation of the JSONObject value.
     *
     * @return the String representation of the value JSONObject
     */
    @NonNull
    public String getValue() {
      return valueJson.toString();
    }
  }
}
