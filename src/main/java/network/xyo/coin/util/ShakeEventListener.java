/*
 * Detects a shake from three-axis sensor events. It counts strong readings, whose summed axis
 * change from the last accepted reading exceeds 95, and each must come less than 200 ms after the
 * previous one. Five of them within 400 ms of the first fire the OnShakeListener and clear the
 * state. A longer gap clears the state without firing.
 */
package network.xyo.coin.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public  class ShakeEventListener implements SensorEventListener {

    private  static final int    MIN_FORCE    = 95;
    private  static final int    MIN_DIRECTION_CHANGE               = 5;
    private  static final int    MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE        = 200;
    private  static final int    MAX_TOTAL_DURATION_OF_SHAKE = 400;


    private long                    mFirstDirectionChangeTime = 0;
    private long                    mLastDirectionChangeTime;
    private int                     mDirectionChangeCount = 0;

    private OnShakeListener         mShakeListener;

    private float                   lastX=0, lastY=0, lastZ=0;

    public void setOnShakeListener(  OnShakeListener listener)
    {
      this.mShakeListener = listener;
    }

    public interface OnShakeListener
    {
      void onShake();
    }

    public ShakeEventListener()
    {
        super();
    }

    private void resetShakeParameters()
    {
      mFirstDirectionChangeTime = 0;
      mDirectionChangeCount = 0;
      mLastDirectionChangeTime = 0;
      lastX = 0;
      lastY = 0;
      lastZ = 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {

      float x = event.values[0];
      float y = event.values[1];
      float z = event.values[2];

      // Only the sum is compared, so opposite changes on two axes cancel. After a reset the base
      // is zero, so a reading summing to 120 gives 120, which passes.
      float totalMovement = Math.abs(x + y + z - lastX - lastY - lastZ);

      if(totalMovement > MIN_FORCE) {

        long now = System.currentTimeMillis();

        // The first strong reading opens the window with a gap of 0, so it counts as change one.
        if(mFirstDirectionChangeTime == 0) {
          mFirstDirectionChangeTime = now;
          mLastDirectionChangeTime = now;
        }

        long lastChangeWasAgo = now - mLastDirectionChangeTime;

        if(lastChangeWasAgo < MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE) {

          mLastDirectionChangeTime = now;
          mDirectionChangeCount++;

          lastX = x;
          lastY = y;
          lastZ = z;

          if(mDirectionChangeCount >= MIN_DIRECTION_CHANGE) {

            long totalDuration = now - mFirstDirectionChangeTime;
            // Once this passes 400 ms nothing can fire until a 200 ms gap resets the count.
            if(totalDuration < MAX_TOTAL_DURATION_OF_SHAKE) {
              mShakeListener.onShake();
              resetShakeParameters();
            }
          }
        } else {
          // The late reading is dropped too, so the next strong reading starts afresh.
          resetShakeParameters();
        }
      }
    }
}
