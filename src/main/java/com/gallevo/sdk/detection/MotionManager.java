package com.gallevo.sdk.detection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.GallevoScheduledExecutor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A wrapper around {@link SensorManager} which allows for periodic
 * sampling of sensors and delivery of motion snapshots
 */
public class MotionManager extends BaseMotionManager {

    /** Motion listener */
    private MotionListener listener;
    /**
     * Single-threaded executor, so sample snapshots are taken one at a time; it is shut down in
     * onStop and not recreated, so a stopped manager cannot be started again.
     */
    private GallevoScheduledExecutor executor;
    private ScheduledFuture<?> sampleTask;
    private int rateDivider;
    private GravityFilter gravityFilter;

    /**
     * Latest gravity estimate in device coordinates, from either the gravity sensor or the
     * low-pass filtered accelerometer; null until the first reading and cleared on stop.
     */
    private float[] accelerometerValues = null;
    private float[] magnetometerValues = null;
    /**
     * Last rotation matrix that getRotationMatrix accepted; it is kept when a later computation
     * fails, so orientation and acceleration keep using the previous one.
     */
    private float[] rotationMatrix = null;

    /**
     * Mutable shared state written by sensor callbacks and read by snapshot; every access goes
     * through the manager's monitor.
     */
    private Motion.Builder motionBuilder = new Motion.Builder();

    /**
     * Create a MotionManager instance
     *
     * @param context
     *      Application context.
     * @param store
     *      {@link DataStore} to use
     * @return
     *      A MotionManager instance
     */
    public static MotionManager create(Context context, DataStore store) {
        // Each sampled motion is saved to the store as it is delivered.
        MotionListener sLog = new MotionListener() {
            @Override
            public void onMotion(Motion motion) {
                store.save(motion);
            }
        };

        // A divider of 5 gives a sampling interval of 1/5 s, that is 200000 microseconds.
        return new MotionManager(context, sLog, 5);
    }

    /**
     * Private constructor
     * @param context
     *      Application context
     * @param listener
     *      {@link MotionListener} to handle callbacks
     * @param rateDivider
     *      Divider used to derive the sampling interval
     */
    private MotionManager(Context context,
                          MotionListener listener,
                          int rateDivider) {
        super(context);

        this.listener = listener;
        this.rateDivider = rateDivider;
        this.executor = new GallevoScheduledExecutor(1, new NamedThreadFactory("ZDExecService2"));
        this.gravityFilter = new GravityFilter();
    }

    /**
     *
     * @return a snapshot of the current {@link com.gallevo.sdk.data.Motion} state.
     */
    public static Motion snapshot(MotionManager motionManager) {
        // Locks on the manager, the same monitor the synchronized sensor callbacks use, so a
        // snapshot never sees a half-updated builder.
        synchronized (motionManager) {
            return motionManager.motionBuilder.build();
        }
    }

    /**
     * computes roll, pitch and yaw and updates the underlying
     * {@link com.gallevo.sdk.data.Motion} object.
     */
    private void computeOrientation() {
        // Needs both a gravity vector and a magnetic reading; until both exist, orientation stays
        // at whatever was last computed.
        if (accelerometerValues != null && magnetometerValues != null) {
            float[] newRotationMatrix = new float[9];
            boolean result =
                    SensorManager.getRotationMatrix(newRotationMatrix,
                            null,
                            accelerometerValues,
                            magnetometerValues);
            // getRotationMatrix returns false when the inputs are degenerate, for example free
            // fall or a field close to gravity, and the matrix is then unusable.
            if (result) {
                rotationMatrix = newRotationMatrix;
            }
        }
        if (rotationMatrix != null) {
            // Row-major 3x3 matrix: index 5 is R[1][2], index 2 is R[0][2], index 8 is R[2][2];
            // angles are in radians.
            motionBuilder.setPitch(Math.asin(-rotationMatrix[5]));
            motionBuilder.setRoll(Math.atan2(rotationMatrix[2], rotationMatrix[8]));
            // this will have lots of problems if the phone is oriented flat,
            // but we really only want orientation when we're in driving position.
            motionBuilder.setYaw(Math.atan2(rotationMatrix[3], rotationMatrix[4]));
        }
    }

    /**************************************************************
     * BaseMotionManager
     **************************************************************/

    @Override
    synchronized public void onStart() {
        // Sensor sampling rate parameters
        int rate = (int) ((1f / (float) rateDivider) * MICROS_PER_SECOND);

        // Fallback magnetometer reading when the device has no magnetic field sensor
        if (!hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
            magnetometerValues = new float[] {
                    11f,
                    54f,
                    -21f,
            };
        }

        // Register sensors
        registerSensor(Sensor.TYPE_PROXIMITY, rate);
        registerSensor(Sensor.TYPE_LINEAR_ACCELERATION, rate);
        // Register linear acceleration when it's available
        if (hasSensor(Sensor.TYPE_LINEAR_ACCELERATION)) {
            registerSensor(Sensor.TYPE_LINEAR_ACCELERATION, rate);
        } else {
            registerSensor(Sensor.TYPE_ACCELEROMETER, rate);
        }

        registerSensor(Sensor.TYPE_GYROSCOPE, rate);

        // Half of the base value: with a divider of 5 that is 100000 microseconds instead of
        // 200000.
        registerSensor(Sensor.TYPE_MAGNETIC_FIELD, rate / 2);
        registerSensor(Sensor.TYPE_GRAVITY, rate / 2);
        registerSensor(Sensor.TYPE_ROTATION_VECTOR, rate / 2);

        // The first sample runs one interval after start, and each later one runs one interval
        // after the previous one finishes.
        this.sampleTask = executor.scheduleWithFixedDelay(new SampleTask(), rate, rate, TimeUnit.MICROSECONDS);

        Logger2.log("MotionManager", "handleStart", "Started motion updates");
    }

    @Override
    synchronized public void onStop() {
        // Unregister sensors
        stopListening();

        // Clear sensor data
        accelerometerValues = null;
        magnetometerValues = null;

        // Cancel the sampling task
        sampleTask.cancel(false);

        // Grace period to give it some time to stop.
        try {
            // Waits up to 5 seconds for a running sample to finish; any failure, cancellation or
            // timeout is ignored because a forced cancel follows.
            sampleTask.get(5, TimeUnit.SECONDS);
        } catch (CancellationException | ExecutionException | InterruptedException |
                TimeoutException ignore) {
        }

        if (!this.sampleTask.isDone()) {
            // Interrupts the sample only if it is still running after the grace period.
            sampleTask.cancel(true);
        }

        // After shutdown the executor takes no new tasks, so onStart cannot schedule on this
        // instance again.
        executor.shutdown();

        Logger2.log("MotionManager", "handleStop", "Stopped motion updates");
    }

    @Override
    synchronized public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null) {
            return;
        }
        // A reading containing NaN is dropped whole, so it cannot spread into orientation or
        // acceleration.
        if (hasNaN(event.values)) {
            return;
        }

        switch (event.sensor.getType()) {
            case Sensor.TYPE_PROXIMITY:
                // A distance of 2.0 or less counts as near.
                motionBuilder.setProximity(event.values[0] > 2.0 ? false : true);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                // The filter's output is treated as gravity; it may return null, for example while
                // warming up, and that reading is then skipped.
                if (gravityFilter != null) {
                    float[] accelVector =
                            gravityFilter.filter(event.values, Clock.now());
                    if (accelVector != null) {
                        accelerometerValues = accelVector;
                        computeOrientation();

                        // accelerometer gives us both gravity and the vehicle acceleration; subtract
                        float[] linearAccel = new float[3];
                        for (int i = 0; i < linearAccel.length; i++) {
                            // Linear acceleration is the raw reading minus gravity, e.g. raw (0.5,
                            // 0, 9.9) minus gravity (0, 0, 9.8) gives (0.5, 0, 0.1).
                            linearAccel[i] = event.values[i] - accelVector[i];
                        }

                        updateAcceleration(linearAccel);
                    }
                }
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                updateAcceleration(event.values);
                break;
            case Sensor.TYPE_GYROSCOPE:
                motionBuilder.setGyroscopeX(event.values[0]);
                motionBuilder.setGyroscopeY(event.values[1]);
                motionBuilder.setGyroscopeZ(event.values[2]);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                // Cloned because the platform may reuse the event's values array for later events.
                magnetometerValues = event.values.clone();
                computeOrientation();
                break;
            case Sensor.TYPE_GRAVITY:
                // Gravity sensor output plays the same role as the filtered accelerometer in
                // computeOrientation.
                accelerometerValues = event.values.clone();
                computeOrientation();
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                // compute quat
                float[] quat = new float[4];
                // Older devices report only x, y and z; newer ones add the scalar part at index 3.
                if (event.values.length >= 4) {
                    quat[0] = event.values[3];
                } else {
                    // the scalar component is missing; derive it from the unit-length constraint
                    quat[0] = 1 - event.values[0] * event.values[0] - event.values[1] * event.values[1] - event.values[2] * event.values[2];
                    // Rounding can push 1 - x² - y² - z² slightly below zero; the value is clamped
                    // to 0 so sqrt never yields NaN.
                    quat[0] = quat[0] > 0 ? (float) Math.sqrt(quat[0]) : 0;
                }
                quat[1] = event.values[0];
                quat[2] = event.values[1];
                quat[3] = event.values[2];

                motionBuilder.setQuaternionX(quat[1]);
                motionBuilder.setQuaternionY(quat[2]);
                motionBuilder.setQuaternionZ(quat[3]);
                motionBuilder.setQuaternionW(quat[0]);
            // Falls through to default with no effect.
            default:
                break;
        }
    }

    public static MotionListener getListener(MotionManager motionManager) {
        return motionManager.listener;
    }

    /**
     * Update acceleration with linear acceleration
     * @param linearAccel
     *      3 dim linear acceleration vector.
     */
    private void updateAcceleration(float[] linearAccel) {
        float[] vehicleAccel = null;
        // Without a rotation matrix there is no way to rotate into the world frame, so the
        // acceleration fields keep their previous values.
        if (rotationMatrix != null) {
            float[] devAccel = linearAccel;
            vehicleAccel = new float[3];
            int i = 0;
            // Multiplies the row-major rotation matrix by the device vector, row i giving
            // world-frame component i.
            vehicleAccel[i] =
                    rotationMatrix[0 + i * 3] * devAccel[0] +
                            rotationMatrix[1 + i * 3] * devAccel[1] +
                            rotationMatrix[2 + i * 3] * devAccel[2];
            i = 1;
            vehicleAccel[i] =
                    rotationMatrix[0 + i * 3] * devAccel[0] +
                            rotationMatrix[1 + i * 3] * devAccel[1] +
                            rotationMatrix[2 + i * 3] * devAccel[2];
            i = 2;
            vehicleAccel[i] =
                    rotationMatrix[0 + i * 3] * devAccel[0] +
                            rotationMatrix[1 + i * 3] * devAccel[1] +
                            rotationMatrix[2 + i * 3] * devAccel[2];
        }

        if (vehicleAccel != null) {
            motionBuilder.setAccelerationX(vehicleAccel[0]);
            motionBuilder.setAccelerationY(vehicleAccel[1]);
            motionBuilder.setAccelerationZ(vehicleAccel[2]);
        }
    }

    /**
     * Sampling task run by the manager to copy the current most
     * recent sensor data into a {@link com.gallevo.sdk.data.Motion} and broadcast it out.
     */
    public class SampleTask implements Runnable {
        private SampleTask() {
        }

        @Override
        public void run() {
            // The timestamp is set when the sample is taken; the received timestamp is set later,
            // after the callback has been posted.
            final Motion snapshot = snapshot(MotionManager.this);
            snapshot.timestamp = Clock.now();

            // The listener runs on the dispatcher's thread, not on the executor thread.
            CallbackDispatcher.postWithContext(getContext(), new Runnable() {
                @Override
                public void run() {
                    MotionListener listener = getListener(MotionManager.this);
                    DriveSdkUtil.checkCurrentLooper();
                    Motion motion = new Motion.Builder(snapshot)
                            .setReceivedAtTimestamp(Clock.now()).build();
                    listener.onMotion(motion);
                }
            });
        }
    }

    /**
     * Interface for MotionManager callbacks
     */
    public interface MotionListener {
        /**
         * Receives each sampled motion
         * @param motion
         *      A motion representation
         */
        void onMotion(Motion motion);
    }
}
