/*
 * Routes accelerometer events to a ShakeEventListener and calls the supplied callback on each
 * shake. onCreate must run before toggle, onResume or onPause, because they use the lateinit
 * mSensorManager.
 */
package network.xyo.coin.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

class ShakeSensor {
    lateinit var mSensorManager: SensorManager
    private var callback: (() -> Unit)? = null
    private val mSensorListener: ShakeEventListener = ShakeEventListener()

    fun onCreate(context: Context, callback: () -> Unit) {
        this.callback = callback
        mSensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensorListener.setOnShakeListener(shakeListener)
    }

    fun toggle(enabled: Boolean) {
        if (enabled) {
            onResume(true)
        } else {
            onPause()
        }
    }

    /**
     * With enabled false nothing is registered and any existing registration stays; only onPause
     * removes it.
     */
    fun onResume(enabled: Boolean) {
        if (enabled) {
            mSensorManager.registerListener(
                mSensorListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    fun onPause() {
        mSensorManager.unregisterListener(mSensorListener)
    }
    /**
     * This is set up at construction, so it already exists when onCreate hands it to
     * mSensorListener.
     */
    private val shakeListener = object : ShakeEventListener.OnShakeListener {
        override fun onShake() {
            callback?.invoke()
        }
    }
}
