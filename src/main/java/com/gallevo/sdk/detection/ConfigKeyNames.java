package com.gallevo.sdk.detection;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Config key names for sensor sources.
 */

final public class ConfigKeyNames {

    // Static mapping from SensorSource --> config key name.
    public final static Map<SensorSource, String> keyNames;

    static {
        // Only these two sources have key names; lookups for other sources return null.
        Map<SensorSource, String> temp = new HashMap<>();

        temp.put(SensorSource.CollisionCallbackDelay, "CollisionCallbackDelay");
        temp.put(SensorSource.LocationManager, "locationManager");

        keyNames = Collections.unmodifiableMap(temp);
    }
}
