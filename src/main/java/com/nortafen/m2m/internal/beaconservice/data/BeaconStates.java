/*
 * Tracks when each beacon was last seen, in two separate maps for owned and feral beacons, and
 * persists the whole object by Java serialization to a file in the app cache directory.
 * singleton(context) must be called first: it restores the last saved state or starts empty, and
 * it sets the transient context that save() needs. Each sighting reports whether the beacon was
 * cool, meaning absent or not seen within its cooldown, and then stamps it with the current time.
 * The trim methods drop and return entries whose cooldown has passed, and M2MSvcConfig supplies a
 * cooldown in seconds for each map.
 */
package com.nortafen.m2m.internal.beaconservice.data;

import android.content.Context;

import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.IoUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BeaconStates implements Serializable {
    public static final long serialVersionUID = 20170838161904L;
    public static final String BEACON_STATES_FILE = "beaconStates.ser";
    private static transient final String TAG = "inmarket.BeaconStates";

    /**
     * Transient, so it is not written to the cache file; singleton sets it again after every load
     * and on every later call.
     */
    private transient Context context;
    /**
     * Both maps are keyed by IBeacon.keyFor(), so sightings with the same UUID, major and minor
     * but different MAC addresses share one entry.
     */
    private HashMap<String, IBeacon> ourBeacons = new HashMap<>();
    private HashMap<String, IBeacon> feralBeacons = new HashMap<>();

    private static transient BeaconStates instance;

    private BeaconStates() {

    }

    /**
     * Coolness is checked against the stored entry before that entry is overwritten, so the result
     * reflects the previous sighting. The new object then replaces the entry, and the whole state,
     * both maps included, is written to disk.
     */
    private synchronized boolean _beaconSeen(long expireSeconds, HashMap<String, IBeacon> beacons, IBeacon iBeacon) {
        boolean result = isCool(expireSeconds, beacons, iBeacon);
        iBeacon.setTimestamp(new Date().getTime());
        beacons.put(iBeacon.keyFor(), iBeacon);
        this.save();
        return result;
    }

    private synchronized List<IBeacon> _trim(long expireSeconds, HashMap<String, IBeacon> beacons) {
        Log.v(TAG, "entering trim with " + beacons.size() + " beacons and expire at " + expireSeconds);
        List<IBeacon> trimmed = new ArrayList<>();
        // Entries are removed through the iterator, so the map can shrink while it is walked
        // without a ConcurrentModificationException.
        Iterator i = beacons.entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry<String, IBeacon> entry = (Map.Entry) i.next();
            Date lastSeen = new Date(entry.getValue().getTimestamp());
            Log.v(TAG, "beacon " + entry.getValue() + " last seen at " + lastSeen);
            if (isCool(expireSeconds, beacons, entry.getValue())) {
                trimmed.add(entry.getValue());
                Log.v(TAG, "beacon is now cool " + entry.getValue());
                i.remove();
            }
        }

        this.save();
        Log.v(TAG, "leaving trim with " + beacons.size() + " beacons, trimming " + trimmed.size() + " beacons, and expire at " + expireSeconds);
        return trimmed;
    }

    /**
     * Cool means there is no stored entry for the key, or the entry was last seen before now minus
     * expireSeconds. Example: expireSeconds 300 and now 1,000,000 ms give a cut-off of 700,000 ms,
     * so an entry stamped 650,000 is cool and one stamped 800,000 is not. The stored entry's
     * timestamp decides, not the argument's.
     */
    private synchronized boolean isCool(long expireSeconds, HashMap<String, IBeacon> beacons, IBeacon iBeacon) {

        Date now = new Date();
        Date expire = new Date();
        expire.setTime(now.getTime() - expireSeconds * 1000);
        Log.v(TAG, "entering isCool at " + now + ", and cool if last seen before " + expire);
        IBeacon entry = beacons.get(iBeacon.keyFor());
        boolean isCool = (entry == null || entry.getTimestamp() < expire.getTime());

        Log.v(TAG, "beacon " + iBeacon + " is " + (isCool ? "cool" : "not cool"));

        return isCool;
    }

    private static synchronized BeaconStates load(Context context) {
        return (BeaconStates) IoUtil.deserializeObject(new File(context.getCacheDir(), BEACON_STATES_FILE));
    }

    private synchronized void save() {
        IoUtil.serializeObject(new File(this.context.getCacheDir(), BEACON_STATES_FILE), this);
    }

    /**
     * Reads the file only while no instance exists, falling back to an empty state when load
     * returns null; every call replaces the context.
     */
    public static synchronized BeaconStates singleton(Context context) {
        if (instance == null) {
            instance = load(context);

            if (instance == null) {
                instance = new BeaconStates();
            }

            instance.context = context;
        } else {
            instance.context = context;
        }

        return instance;
    }

    public boolean feralBeaconSeen(IBeacon iBeacon) {
        return _beaconSeen(M2MSvcConfig.instance(instance.context).getFeralBeaconCooldown(), feralBeacons, iBeacon);
    }

    public boolean ourBeaconSeen(IBeacon iBeacon) {
        return _beaconSeen(M2MSvcConfig.instance(instance.context).getIBeaconCooldown(), ourBeacons, iBeacon);
    }

    public List<IBeacon> trimExpiredFeralBeacons() {
        return _trim(M2MSvcConfig.instance(instance.context).getFeralBeaconCooldown(), feralBeacons);
    }

    public List<IBeacon> trimExpiredOurBeacons() {
        return _trim(M2MSvcConfig.instance(instance.context).getIBeaconCooldown(), ourBeacons);
    }

}
