/*
 * Probes the device once for five motion and position sensors and for the GPS feature. Each result
 * is stored as a name-keyed map holding an "available" flag plus optional string details. That
 * snapshot is then served as JSON or through per-sensor boolean queries. fromContext is the only
 * code that fills the map, and it writes every key that the accessors read.
 */
package com.gallevo.sdk.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.gallevo.sdk.utilities.Logger2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
  /**
   * Maps a sensor name to its details; each details map holds a Boolean under "available", and any
   * extras are Strings.
   */
  private Map<String, Map<String, Object>> sensors = new HashMap<>();

  /**
   * Extras are copied after the flag, so an extras entry keyed "available" would replace it.
   */
  private void putSensor(String sensorType, boolean available, Map<String, String> extras) {
    Map<String, Object> sensorInfo = new HashMap<>();
    sensorInfo.put("available", available);
    if (extras != null) {
      sensorInfo.putAll(extras);
    }
    sensors.put(sensorType, sensorInfo);
  }

  public static DeviceInfo fromContext(Context context) {
    DeviceInfo info = new DeviceInfo();

    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    {
      Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (sensor != null) {
        // getMaximumRange returns a float that is widened here: 19.6133f widens to about
        // 19.613300323486328 and the four-decimal pattern prints "19.6133", while 8.0 prints "8".
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        double maxRange = sensor.getMaximumRange();
        HashMap<String, String> details = new HashMap<>();
        DecimalFormat format = new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.US));
        details.put("maxRange", format.format(maxRange));
        info.putSensor("accelerometer", true, details);
      } else {
        info.putSensor("accelerometer", false, null);
      }
    }

    {
      Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
      if (sensor != null) {
        info.putSensor("magnetometer", true, null);
      } else {
        info.putSensor("magnetometer", false, null);
      }
    }

    {
      Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
      if (sensor != null) {
        info.putSensor("gravity", true, null);
      } else {
        info.putSensor("gravity", false, null);
      }
    }

    {
      Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
      if (sensor != null) {
        info.putSensor("gyroscope", true, null);
      } else {
        info.putSensor("gyroscope", false, null);
      }
    }

    {
      Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
      if (sensor != null) {
        info.putSensor("proximity", true, null);
      } else {
        info.putSensor("proximity", false, null);
      }
    }

    {
      // GPS is judged from the declared system feature, not from SensorManager.
      PackageManager pm = context.getPackageManager();
      if (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
        info.putSensor("gps", true, null);
      } else {
        info.putSensor("gps", false, null);
      }
    }

    return info;
  }

  /**
   * Produces
   * {"sensors":{"gyroscope":{"available":true},"accelerometer":{"available":true,"maxRange":"19.6133"},...}},
   * with keys in HashMap iteration order rather than insertion order. Any JSONException discards
   * the partial result and yields "{}".
   */
  public String toJson() {
    JSONObject json = new JSONObject();
    try {
      JSONObject sensorsJson = new JSONObject();
      for (String key : sensors.keySet()) {
        JSONObject sensorJson = new JSONObject();
        Map<String, Object> sensorInfo = sensors.get(key);
        for (String infoKey : sensorInfo.keySet()) {
          sensorJson.put(infoKey, sensorInfo.get(infoKey));
        }
        sensorsJson.put(key, sensorJson);
      }
      json.put("sensors", sensorsJson);
    } catch (JSONException e) {
      Logger2.debug("DeviceInfo", "toJson",
          "Building device info failed with exception: " + e.toString());
      return "{}"; // Fallback to empty json
    }
    return json.toString();
  }

  private boolean isSensorAvailable(String sensorType) {
    // Unboxes the stored Boolean; it relies on the key having been written by fromContext.
    return (boolean) sensors.get(sensorType).get("available");
  }

  public boolean isAccelerometerAvailable() {
    return isSensorAvailable("accelerometer");
  }

  public boolean isMagnetometerAvailable() {
    return isSensorAvailable("magnetometer");
  }

  public boolean isGravityAvailable() {
    return isSensorAvailable("gravity");
  }

  public boolean isGyroscopeAvailable() {
    return isSensorAvailable("gyroscope");
  }

  public boolean isProximityAvailable() {
    return isSensorAvailable("proximity");
  }

  public boolean isGpsAvailable() {
    return isSensorAvailable("gps");
  }

  @Override
  public int hashCode() {
    // The hash follows the whole sensor map, so two snapshots with the same availability and
    // ranges hash alike.
    return sensors.hashCode();
  }
}
