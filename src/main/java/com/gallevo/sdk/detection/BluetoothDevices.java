/*
 * Keeps a record of connected Bluetooth devices in GallevoCore, using two JSON maps: generated ids
 * map each address to a stable device id, and active devices map each id to the time it was last
 * seen connected. updateConnectedBluetoothDevices finds connected devices in two ways. On API 23
 * and later it queries GATT and GATT_SERVER connections through BluetoothManager. It then requests
 * A2DP and HEADSET profile proxies, which report back asynchronously to a listener. Queried
 * devices go through updateDeviceConnections, which supplies a configured vehicle id where the
 * address matches one, then to updateConnectedBluetoothDeviceInfo, which writes both maps.
 * getBluetoothDeviceFromId reverses the address-to-id map.
 */
package com.gallevo.sdk.detection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.gallevo.sdk.GallevoVehicleInfo;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.PermissionChecks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothDevices {

  /**
   * Does nothing when the activity config is invalid. It queries devices only when the
   * active-device map is empty, so a trip that already has recorded devices keeps them and
   * triggers no new query.
   */
  public static void refreshBeforeTripStart(Context context) {
    GallevoCore gallevoCore = GallevoCore.getInstance(context);

    if (!SdkConfigHelpers.isActivityConfigValid(gallevoCore.getSdkConfig())) {
      Logger2.log("BluetoothManager", "updateConnectedBluetoothDevicesBeforeTripStart",
          "Bluetooth data collection not enabled.");
      return;
    }

    try {
      // The JSONException caught below can only come from getActiveBluetoothDevices, because
      // JSONObject.length() itself throws none.
      int activeBluetoothDeviceCount = gallevoCore.getActiveBluetoothDevices().length();
      if (activeBluetoothDeviceCount == 0) {
        Logger2.log("BluetoothManager", "updateConnectedBluetoothDevicesBeforeTripStart",
            "Fetching connected bluetooth devices");
        updateConnectedBluetoothDevices(context, Clock.now());

      }
    } catch (JSONException exception) {
      Logger2.log(
          "BluetoothManager",
          "updateConnectedBluetoothDevicesBeforeTripStart",
          exception,
          "Unable to fetch connected bluetooth devices");
    }
  }

  /**
   * Null entries are skipped. Each remaining device gets its configured vehicle id when its
   * address is mapped; otherwise null is passed, so a random id is generated the first time that
   * address is seen.
   */
  public static void updateDeviceConnections(
      List<BluetoothDevice> connectedDevices, Context context, long intentTime) {

    GallevoCore gallevoCore = GallevoCore.getInstance(context);

    // Extract bluetooth-vehicle mapping.
    List<GallevoVehicleInfo> vehicleList = gallevoCore.getVehicleInfoList();
    // Maps address to vehicle id; if two vehicles share an address, the later one in the list
    // wins.
    HashMap<String, String> bluetoothVehicleMapping = new HashMap<>();
    for (GallevoVehicleInfo vehicle : vehicleList) {
      bluetoothVehicleMapping.put(vehicle.bluetoothAddress, vehicle.vehicleId);
    }

    for (BluetoothDevice device : connectedDevices) {
      if (device != null) {
        String bluetoothAddress = device.getAddress();
        if (bluetoothVehicleMapping.containsKey(bluetoothAddress)) {
          String vehicleDeviceId = bluetoothVehicleMapping.get(bluetoothAddress);
          BluetoothDevices.updateConnectedBluetoothDeviceInfo(context, device, intentTime,
              vehicleDeviceId);
        } else {
          BluetoothDevices.updateConnectedBluetoothDeviceInfo(context, device, intentTime, null);
        }
      }
    }
  }

  /**
   * Records the currently connected bluetooth devices.
   *
   * @param intentTime time recorded for the connected devices
   */
  public static void updateConnectedBluetoothDevices(Context context, long intentTime) {
    // Without permission nothing is recorded by either the GATT path or the profile-proxy path.
    if (!PermissionChecks.hasPermission(context)) {
      return;
    }
    // Returns a list of devices with at least one profile connected.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int[] states = {BluetoothProfile.STATE_CONNECTED};
      BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(
          Context.BLUETOOTH_SERVICE);
      List<Integer> profiles = Arrays.asList(
          BluetoothProfile.GATT,
          BluetoothProfile.GATT_SERVER
      );
      // Each profile is queried on its own. A device connected on both profiles is processed
      // twice; the second pass finds the id saved by the first and only rewrites the same time.
      for (Integer profile : profiles) {
        Logger2.log(
            "BluetoothManager",
            "updateConnectedBluetoothDevices",
            "Connected for bluetooth profile: %d",
            profile);
        // A SecurityException for one profile is logged and the loop moves on to the next profile.
        try {
          List<BluetoothDevice> connectedDevices =
              bluetoothManager.getDevicesMatchingConnectionStates(
                  profile, states);
          updateDeviceConnections(connectedDevices, context, intentTime);
        } catch (SecurityException exception) {
          Logger2.log(
              "BluetoothManager",
              "updateConnectedBluetoothDevices",
              "Could not get connected bluetooth devices due to the following error: %s",
              exception.getMessage());
        }
      }
    }
    // This path runs on every API level, including after the GATT queries above.
    ArrayList<Integer> profileList = new ArrayList<>(
        Arrays.asList(BluetoothProfile.A2DP, BluetoothProfile.HEADSET)
    );
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // Unlike the GATT path, profile proxies are requested only when an adapter exists and is
    // enabled.
    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
      // One listener, built with this call's time, serves both requests; getProfileProxy answers
      // asynchronously, so these devices are recorded after this method returns.
      BluetoothProfile.ServiceListener profileListener =
          new BluetoothProfileListener(context, intentTime);
      for (Integer profile : profileList) {
        bluetoothAdapter.getProfileProxy(
            context, profileListener, profile);
      }
    }
  }

  /**
   * Builds ids of the form driverId-bt-n with n from 0 to 99, for example "d1-bt-42" for driver
   * "d1". It draws again while any existing generated id equals the candidate. A JSONException is
   * logged and the initial value is returned.
   */
  private static String generateDeviceId(Context context) {
    String deviceId = "";
    GallevoCore gallevoCore = GallevoCore.getInstance(context);
    Random random = new Random();
    try {
      JSONObject generatedBluetoothDeviceIds = gallevoCore.getGeneratedBluetoothDeviceIds();
      do {
        deviceId = String.format(
            "%1$s-bt-%2$s",
            gallevoCore.getDriverId(),
            random.nextInt(100));
      } while (hasDeviceId(generatedBluetoothDeviceIds, deviceId));
      Logger2.log("BluetoothManager", "generateBluetoothDeviceId",
          "Generated device id for bluetooth device: " + deviceId);
    } catch (JSONException ex) {
      Logger2.log("BluetoothManager", "generateBluetoothDeviceId", ex,
          "Could not generate device id for bluetooth device");
    }
    return deviceId;
  }

  /**
   * Scans the map's values, which are ids, not its keys, which are addresses; the cost is linear
   * in the number of known devices.
   */
  private static boolean hasDeviceId(JSONObject deviceIds, String deviceId) throws JSONException {
    Iterator<String> addresses = deviceIds.keys();
    while (addresses.hasNext()) {
      if (deviceIds.getString(addresses.next()).equals(deviceId)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Will generate a new deviceId if one does not already exist for this device.
   *
   * @param device            will be used for the bluetooth address.
   * @param intentTime        last time this device was updated.
   * @param generatedDeviceId - used only for configured devices. Pass null for others.
   */
  public static void updateConnectedBluetoothDeviceInfo(
      Context context, BluetoothDevice device, long intentTime, String generatedDeviceId) {
    String deviceAddressKey = device.getAddress();
    GallevoCore gallevoCore = GallevoCore.getInstance(context);
    try {
      JSONObject activeBluetoothDevices;
      activeBluetoothDevices = gallevoCore.getActiveBluetoothDevices();
      JSONObject deviceIds = gallevoCore.getGeneratedBluetoothDeviceIds();
      String deviceId;
      // An id already stored for this address wins over a passed vehicle id, so a configured id
      // only takes effect the first time an address is seen.
      if (deviceIds.has(deviceAddressKey)) {
        deviceId = deviceIds.getString(deviceAddressKey);
      } else {
        // Generate device id if one does not exist already.
        deviceId = generatedDeviceId != null ? generatedDeviceId : generateDeviceId(context);
        deviceIds.put(deviceAddressKey, deviceId);
      }
      // Keyed by id, so each reconnect overwrites the previous time rather than adding an entry.
      activeBluetoothDevices.put(deviceId, intentTime);

      // Both maps are written back only after every step succeeded; a JSONException earlier leaves
      // both stored maps unchanged.
      gallevoCore.setActiveBluetoothDevices(activeBluetoothDevices);
      gallevoCore.setGeneratedBluetoothDeviceIds(deviceIds);
    } catch (JSONException exception) {
      Logger2.log(
          "BluetoothManager",
          "updateConnectedBluetoothDeviceInfo",
          exception,
          "Bluetooth connection update failed for " +
              device.getName() +
              " at: " +
              intentTime);
    }
  }

  /**
   * Given a device id of bluetooth connected device, returns corresponding
   * {@link BluetoothDevice}
   *
   * @param info - GallevoCore instance
   * @return corresponding {@link BluetoothDevice}
   */
  public static BluetoothDevice getBluetoothDeviceFromId(GallevoCore info, String deviceId) {
    try {
      JSONObject generatedBluetoothDeviceIds = info.getGeneratedBluetoothDeviceIds();
      BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
        Iterator addresses = generatedBluetoothDeviceIds.keys();
        while (addresses.hasNext()) {
          String bluetoothAddress = (String) addresses.next();
          if (generatedBluetoothDeviceIds.getString(bluetoothAddress).equals(deviceId)) {
            return bluetoothAdapter.getRemoteDevice(bluetoothAddress);
          }
        }
      }
    } catch (JSONException e) {
      Logger2.log("BluetoothManager", "getBluetoothDeviceFromDeviceId", e,
          "Could not get corresponding bluetooth device for device id: " + deviceId);
    }
    return null;
  }
}
