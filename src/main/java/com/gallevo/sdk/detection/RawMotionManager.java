/*
 * Turns raw accelerometer, rotation-vector and pressure sensor events into SDK data objects and
 * hands each one to a MotionListener. onStart registers the three sensors and onStop stops
 * listening through the base class. onSensorChanged converts each event and posts the listener
 * call through CallbackDispatcher, so listeners run on the dispatcher thread rather than on the
 * sensor callback. All three methods synchronize on the manager.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.gallevo.sdk.data.AccidentMotion;
import com.gallevo.sdk.data.AccidentRawAccelerometer;
import com.gallevo.sdk.data.Barometer;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

public class RawMotionManager extends BaseMotionManager {
    private MotionListener listener;

    public RawMotionManager(Context context, MotionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public synchronized void onStart() {
        Logger2.log("RawMotionManager", "handleStart", "Started motion updates");
        // Periods are given in microseconds as fractions of MICROS_PER_SECOND: a hundredth for the
        // two motion sensors and a fifth for pressure, so pressure is requested twenty times less
        // often.
        registerSensor(Sensor.TYPE_ACCELEROMETER, (int )(0.01F * MICROS_PER_SECOND));
        registerSensor(Sensor.TYPE_ROTATION_VECTOR, (int )(0.01F * MICROS_PER_SECOND));
        registerSensor(Sensor.TYPE_PRESSURE, (int )(MICROS_PER_SECOND * 0.2F));
    }

    @Override
    public synchronized void onStop() {
        stopListening();
        Logger2.log("RawMotionManager", "handleStop", "Stopped motion updates");
    }

    @Override
    public synchronized void onSensorChanged(final SensorEvent sensorEvent) {
        // Null events, and events whose values contain NaN, are dropped without notifying the
        // listener.
        if (sensorEvent == null || sensorEvent.values == null) {
            return;
        }

        if (hasNaN(sensorEvent.values)) {
            return;
        }

        // Sensor timestamps are in nanoseconds; dividing by 1,000,000 gives milliseconds, which
        // Clock.toWallClock maps to the stored timestamp.
        long currTs = Clock.toWallClock(sensorEvent.timestamp / 1000000);
        Runnable task = null;

        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                float[] quaternionTemp = new float[4];
                // Rotation vector values hold the x, y and z parts of a unit quaternion, with the
                // scalar part in values[3] when it is supplied. Otherwise w is rebuilt as sqrt(1 -
                // x² - y² - z²), clamped to 0 when rounding makes that negative; for example, x =
                // 0.6 and y = z = 0 give w = 0.8.
                if(sensorEvent.values.length >= 4) {
                    quaternionTemp[0] = sensorEvent.values[3];
                } else {
                    quaternionTemp[0] = 1 - sensorEvent.values[0] * sensorEvent.values[0] - sensorEvent.values[1] * sensorEvent.values[1] - sensorEvent.values[2] * sensorEvent.values[2];
                    quaternionTemp[0] = quaternionTemp[0] > 0 ? (float) Math.sqrt(quaternionTemp[0]) : 0;
                }
                quaternionTemp[1] = sensorEvent.values[0];
                quaternionTemp[2] = sensorEvent.values[1];
                quaternionTemp[3] = sensorEvent.values[2];
                // Convert the quaternion (w, x, y, z) to roll, pitch and yaw.
                double[] rotation = new double[3];
                float qw = quaternionTemp[0];
                float qx = quaternionTemp[1];
                float qy = quaternionTemp[2];
                float qz = quaternionTemp[3];
                float negXSquared = -(qx * qx);
                float ySquared = qy * qy;
                float zSquared = qz * qz;
                float wSquared = qw * qw;
                // With the identity quaternion (w = 1), both atan2 numerators are 0 over
                // denominators of 1 and the asin argument is 0, so roll, pitch and yaw all come
                // out as 0.
                rotation[0] = Math.atan2((qy * qw + qx * qz) * 2.0F, negXSquared - ySquared + zSquared + wSquared);
                rotation[1] = Math.asin(-((qy * qz - qx * qw) * 2.0F));
                rotation[2] = Math.atan2((qz * qw + qx * qy) * 2.0F, negXSquared + ySquared - zSquared + wSquared);
                // Each sample is built and captured as a final value before posting, so the
                // listener receives values fixed when the event arrived.
                final AccidentMotion motion = new AccidentMotion.Builder()
                        .setRoll(rotation[0])
                        .setPitch(rotation[1])
                        .setYaw(rotation[2])
                        .setTimestamp(currTs)
                        .build();
                task = new Runnable() {
                    @Override
                    public void run() {
                        listener.onAccidentMotion(motion);
                    }
                };
                break;
            case Sensor.TYPE_ACCELEROMETER:
                final AccidentRawAccelerometer raw = new AccidentRawAccelerometer();
                raw.accelerationX = (double) sensorEvent.values[0];
                raw.accelerationY = (double) sensorEvent.values[1];
                raw.accelerationZ = (double) sensorEvent.values[2];
                raw.timestamp = currTs;
                task = new Runnable() {
                    @Override
                    public void run() {
                        listener.onRawAccelerometer(raw);
                    }
                };
                break;
            case Sensor.TYPE_PRESSURE:
                final Barometer barometer = new Barometer();
                barometer.pressure = (double) sensorEvent.values[0];
                barometer.timestamp = currTs;
                task = new Runnable() {
                    @Override
                    public void run() {
                        listener.onBarometer(barometer);
                    }
                };
                break;
            default:
                break;
        }
        // Other sensor types leave task null, so nothing is posted.
        if(task != null){
            CallbackDispatcher.postWithContext(getContext(), task);
        }
    }

    /**
     * Receives the converted samples on the dispatcher thread, with one call per accepted event.
     */
    public interface MotionListener {

        void onAccidentMotion(AccidentMotion motion);

        void onRawAccelerometer(AccidentRawAccelerometer raw);

        void onBarometer(Barometer barometer);

    }
}
