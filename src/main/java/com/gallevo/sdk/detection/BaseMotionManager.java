/*
 * Base for sensor listeners whose subclasses supply onStart and onStop hooks. start and stop read
 * the started flag under the instance lock, return at once if already in the requested state, run
 * the hook, then flip the flag. registerSensor subscribes this listener to the default sensor of a
 * type at a given rate. stopListening removes every registration of this listener. Sensor
 * callbacks arrive on the handler taken from SensorUpdateHandler at construction.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.gallevo.sdk.utilities.Logger2;

public abstract class BaseMotionManager implements SensorEventListener {
  /**
   * Computed as 10^6, which is 1,000,000, then cast to int.
   */
  public static final int MICROS_PER_SECOND = (int) Math.pow(10, 6);
  private SensorManager sensorManager;
  private Handler handler;
  private boolean started;
  private Context context;

  public BaseMotionManager(Context context) {
    // Keeps the application context so the manager does not hold on to a shorter-lived context
    // passed in.
    this.context = context.getApplicationContext();
    this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    this.handler = SensorUpdateHandler.getHandler();
  }

  public boolean hasSensor(int sensorType) {
    // getDefaultSensor returns null when the device has no sensor of that type.
    return sensorManager.getDefaultSensor(sensorType) != null;
  }

  public void start() {
    boolean alreadyStarted;
    synchronized (this) {
      alreadyStarted = this.started;
    }
    if (alreadyStarted) {
      return;
    }
    // The hook runs before started is set, so a hook that throws leaves the manager marked stopped
    // and a later start runs it again.
    onStart();
    this.started = true;
    Logger2.log("BaseMotionManager", "start", getClass() + ":Started motion updates");
  }

  public abstract void onStart();

  public void stop() {
    boolean alreadyStopped;
    synchronized (this) {
      alreadyStopped = !this.started;
    }
    if (alreadyStopped) {
      return;
    }
    onStop();
    this.started = false;
  }

  public abstract void onStop();

  public synchronized boolean registerSensor(int sensorType, int rate) {
    // Returns false when registration fails, including when the device has no default sensor of
    // this type and getDefaultSensor yields null.
    return sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensorType), rate, handler);
  }

  public synchronized void stopListening() {
    sensorManager.unregisterListener(this);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /**
   * Returns at the first NaN, and an empty array gives false.
   */
  public boolean hasNaN(float[] values) {
    for (float value : values) {
      if (Float.isNaN(value)) {
        return true;
      }
    }
    return false;
  }

  public Context getContext() {
    return context;
  }
}
