/*
 * Chooses which event detectors to run, using the v4 section of the SDK config and the current
 * vehicle type. It keeps at most one production detector per event type and falls back to a
 * default id when every configured production entry for a type fails
 * CollisionUtils.isValidDetector. Valid non-production detectors are then appended unless they
 * repeat the production id for their type. Missing config, or an empty detector list, yields an
 * empty list.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.cdetectorlib.VehicleType;
import android.content.Context;

import androidx.annotation.NonNull;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.cdetectorlib.TripEventType;
import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI;
import com.gallevo.sdk.utilities.CollisionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final public class DetectorSelector {
  @NonNull
  public static List<EnabledEventDetector> selectDetectors(Context context,
                                                           SdkConfig config) {
    if (config == null ||
      config.eventDetectionConfig == null ||
      config.eventDetectionConfig.v4Config == null) {
      return Collections.emptyList();
    }

    V4Config v4Config = config.eventDetectionConfig.v4Config;
    String[] defaultDetectorIds = CollisionUtils.ALLOWED_IDS;
    VehicleType vehicleType = GallevoCore.getInstance(context).getCurrentVehicleType();
    // A missing or Unknown vehicle type is treated as Car, which also decides the default ids
    // chosen below.
    if (vehicleType == null || vehicleType == VehicleType.Unknown) {
      vehicleType = VehicleType.Car;
    }

    List<EnabledEventDetector> configDetectors;
    // Motorcycle detectors apply only when the secondary feature is enabled; otherwise motorcycles
    // use the car list.
    if (vehicleType == VehicleType.Motorcycle &&
      SdkConfigHelpers.isSecondaryFeatureEnabled(config)) {
      configDetectors = v4Config.motorcycleEventDetectors;
    } else {
      configDetectors = v4Config.carEventDetectors;
    }

     if (configDetectors == null || configDetectors.isEmpty()) {
      return Collections.emptyList();
    }

    Set<EnabledEventDetector> nonProdDetectorsFromConfig = new HashSet<>();
    Map<DriveEventType, EnabledEventDetector> prodDetectorsFromConfig = new HashMap<>();
    Set<DriveEventType> prodDetectorsToAssign = new HashSet<>();

    for (EnabledEventDetector enabledEventDetector: configDetectors) {
      String detectorId = enabledEventDetector.eventDetectorId;
      DriveEventType eventType = enabledEventDetector.eventType;
      // Entries lacking an id, an event type or a prod flag are ignored.
      if (eventType == null || detectorId == null ||
        enabledEventDetector.isProd == null) {
        continue;
      }

      if (!Boolean.TRUE.equals(enabledEventDetector.isProd)) {
        nonProdDetectorsFromConfig.add(enabledEventDetector);
        continue;
      }

      // The first valid production entry for a type wins, and later production entries for that
      // type are skipped.
      if (prodDetectorsFromConfig.containsKey(eventType)) {
        continue;
      }
      // A valid id claims the type and cancels any default request left by an earlier invalid
      // entry, while an invalid id queues the type for a default. For example, entries (X, bad)
      // then (X, good) leave X mapped to good with nothing left to assign.
      if (CollisionUtils.isValidDetector(detectorId)) {
        prodDetectorsFromConfig.put(eventType, enabledEventDetector);
        prodDetectorsToAssign.remove(eventType);
      } else {
        prodDetectorsToAssign.add(eventType);
      }
    }

    for (DriveEventType eventType : prodDetectorsToAssign) {
      RuntimeException exception =
        new RuntimeException(String.format("Getting default detector for event type: %s" +
          " when vehicle type is %s",
          eventType.name(), vehicleType.name()));
      String detectorId = null;
      // For cars, three event-type ordinals map to fixed detector ids; every other case goes to
      // the native lookup below.
      if (vehicleType == VehicleType.Car) {
        switch (eventType.ordinal()) {
          case 2:
            detectorId = "sdk_hard_brake_v1";
            break;
          case 7:
            detectorId = "sdk_phoneuse_v1";
            break;
          case 17:
            detectorId = "sdk_phone_tap_v2";
            break;
        }
      }
      if (detectorId == null) {
        // The native lookup takes the vehicle type code and the trip event type code; a type with
        // no trip event mapping gets no default.
        TripEventType tripEventType = CollisionUtils.toTripEventType(eventType);
        if (tripEventType != null) {
          detectorId = cdetectorlibJNI.sa65689f__SWIG_0(
            CollisionUtils.toVehicleTypeCode(vehicleType).getValue(),
            tripEventType.getValue());
        }
      }
      // When no default id is found, the event type ends up with no production detector.
      if (detectorId == null || detectorId.isEmpty()) {
        continue;
      }
      // Defaults are built as production detectors with an empty config string.
      EnabledEventDetector enabledEventDetector =
        new EnabledEventDetector.EnabledEventDetectorBuilder()
          .setEventDetectorId(detectorId)
          .setEventType(eventType)
          .setIsProd(true)
          .setConfig("")
          .build();
      prodDetectorsFromConfig.put(eventType, enabledEventDetector);
    }

    // Values come from a HashMap, so the order of production detectors in the result is not fixed.
    List<EnabledEventDetector> finalConfigDetectors = new ArrayList<>(prodDetectorsFromConfig.values());
    for (EnabledEventDetector nonProdDetector : nonProdDetectorsFromConfig) {
      String detectorId = nonProdDetector.eventDetectorId;
      // A non-production entry is dropped when its id is invalid or equals the production id
      // chosen for the same event type.
      if (!CollisionUtils.isValidDetector(detectorId) ||
        (prodDetectorsFromConfig.containsKey(nonProdDetector.eventType) &&
          detectorId.equals(prodDetectorsFromConfig.get(nonProdDetector.eventType).eventDetectorId))) {
        continue;
      }
      finalConfigDetectors.add(nonProdDetector);
    }
    return finalConfigDetectors;
  }
}
