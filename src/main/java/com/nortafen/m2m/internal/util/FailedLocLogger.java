/*
 * Keeps a list of UserLocation entries whose upload failed, saved with Java serialization to a
 * private app file. One instance per process holds the list in memory. The first addLocation loads
 * the file, and each later add appends to the list and rewrites the whole file on ExecutorUtil's
 * general task pool. The lock shared by addLocation and _save stops serialization from reading the
 * list while it is being changed.
 */
package com.nortafen.m2m.internal.util;

import android.content.Context;

import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * A class used to log failed Calls to log M2M network calls
 */
public class FailedLocLogger {

  private static final String FILENAME = "locationloc";

  private static final String TAG = "inmarket.FailedLocLogger";
  private ArrayList<UserLocation> locations = null;
  private static FailedLocLogger instance;
  private Object lock = new Object();
  private Context context;

  private FailedLocLogger(Context context) {
    this.context = context;
  }

  /**
   * The context from the first call is kept for the life of the process, and later contexts are
   * ignored.
   */
  public static synchronized FailedLocLogger logger(Context context) {
    if (instance == null) {
      instance = new FailedLocLogger(context);
    }
    return instance;
  }

  public void addLocation(UserLocation loc) {
    if (loc != null) {
      // The list is kept in memory under the lock, so each add builds on the earlier ones even
      // before they have reached the file.
      synchronized (lock) {
        if (locations == null) {
          locations = getFailedLocationLocs();
        }
        locations.add(loc);
        save(locations);
      }
    }
  }

  @SuppressWarnings("unchecked")
  public ArrayList<UserLocation> getFailedLocationLocs() {
    ArrayList<UserLocation> retVal = new ArrayList<UserLocation>();

    try {
      FileInputStream fIn = context.openFileInput(FILENAME);
      ObjectInputStream in = new ObjectInputStream(fIn);
      ArrayList<UserLocation> result = (ArrayList<UserLocation>) in
          .readObject();
      if (result != null) {
        retVal.addAll(result);
      }
      in.close();

    } catch (FileNotFoundException e) {
      Log.e(TAG, "Exception: " + e.getLocalizedMessage());
    } catch (Exception e) {
      Log.e(TAG, "Exception", e);
    }
    return retVal;
  }


  /**
   * Opens the file for overwrite, so each write replaces the old contents with the full list.
   */
  private void _save(ArrayList<UserLocation> locations) {
    try {
      FileOutputStream fOut = context.openFileOutput(FILENAME,
          Context.MODE_PRIVATE);
      ObjectOutputStream out = new ObjectOutputStream(fOut);
      synchronized (lock) {
        out.writeObject(locations);
      }
      out.close();
      Log.v(TAG, "Success writing " + locations.size()
          + " locations to 'locationloc' to local storage directory");
    } catch (Exception e) {
      Log.e(TAG, "Error writing LocationLogger to "
          + StringUtil.asLiteral(FILENAME), e);
    }

  }

  /**
   * Returns without waiting. The write happens later on a pool thread and uses the same list
   * object, so it includes any adds made before it takes the lock.
   */
  private void save(ArrayList<UserLocation> locations) {

    ExecutorUtil.executeTask(new Runnable() {
      @Override
      public void run() {
        _save(locations);
      }
    });


  }

}
