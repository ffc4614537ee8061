package network.xyo.coin.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Robolectric runs each test in one process, so static state such as XyoPanelManagerData or the
 * Koin context carries from test to test unless it is reset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShakeEventListenerTest {

    private static SensorEvent reading(float x) {
        return SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, 0f, 0f})
                .build();
    }

    /**
     * Each call uses a fresh listener and counts its shakes, so no readings carry over from an
     * earlier call.
     */
    private static int shakes(float... readings) {
        ShakeEventListener listener = new ShakeEventListener();
        AtomicInteger count = new AtomicInteger();
        listener.setOnShakeListener(count::incrementAndGet);
        for (float x : readings) {
            listener.onSensorChanged(reading(x));
        }
        return count.get();
    }

    @Test
    public void fiveQuickStrongDirectionChangesMakeOneShake() {
        assertEquals(1, shakes(100f, -100f, 100f, -100f, 100f));
    }

    @Test
    public void weakOrTooFewReadingsMakeNoShake() {
        // Direction changes, but swings of 50 and -40 are too weak to count, even over six
        // readings.
        assertEquals(0, shakes(50f, -40f, 50f, -40f, 50f, -40f));
        // Strong swings, but four readings give no shake where five give one.
        assertEquals(0, shakes(100f, -100f, 100f, -100f));
    }
}
