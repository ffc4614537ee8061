/*
 * Holds the service's beacon scanning state in memory: beacons seen while ranging and while naked
 * ranging, per-beacon cooldowns, feral beacons and the current sleep interval. The two beaconSeen
 * methods record a beacon once per key, with a timestamp in seconds, and count repeat sightings.
 * Ranged sightings are dropped while that beacon's cooldown Date still lies in the future. Feral
 * cooldowns are loaded from and saved to a cache-directory file. Getters hand out the live maps,
 * and the methods here lock on each map while changing it.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.content.Context;

import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.IoUtil;
import org.altbeacon.beacon.BeaconManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceState {

    private static final String TAG="inmarket.ServiceState";


    private Map<String,IBeacon>  feralBeacons;           // beacons found that we don't know about

    private boolean isRanging;
    private boolean isNakedRanging;
    private List<IBeacon> nakedRanges;
    private Map<String,IBeacon>  nakedRangedBeacons;                // beacons discovered while naked ranging.
    /**
     * Holds the Date after which a ranged beacon key may be recorded again. An entry is removed
     * only when a later sighting finds that its time has passed.
     */
    private Map<String,Date> iBeaconCooldown;
    /**
     * Values are Longs keyed by beacon key. This class only clears, loads and saves them.
     */
    private Map<String,Long> feralBeaconCooldown;


    private final Map<String,IBeacon>  iBeaconRanged;              // beacons discovered while ranging.

    /**
     * Starts at 30. ScanSyncReceiver.AppInfo reads it when advertising this app to others.
     */
    private int currentSleepInterval;


    public ServiceState()
    {
        feralBeacons = new HashMap<String,IBeacon>();
        isRanging = false;
        isNakedRanging = false;
        nakedRanges = new ArrayList<IBeacon>();
        nakedRangedBeacons= new HashMap<String, IBeacon>();
        iBeaconCooldown= new HashMap<String, Date>();
        feralBeaconCooldown = new HashMap<String, Long>();
        iBeaconRanged = new HashMap<String, IBeacon>();
        currentSleepInterval = 30;  	// default sleep interval
    }

    public void beaconSeenDuringNakedRanging(IBeacon beacon)
    {
        // keyFor supplies the map key, so sightings of the same beacon identity merge into one
        // entry.
        String id = beacon.keyFor();
        synchronized(getNakedRangedBeacons())
        {
            if(!getNakedRangedBeacons().containsKey(id))
            {
                Log.BT.v("inmarket.RANGING", "beacon "+id +" will be sent to the /i-beacon/notify endpoint.");

                // The first sighting stores a new IBeacon stamped with the current time in whole
                // seconds, for example 5999 ms becomes 5.
                IBeacon beaconToAdd = new IBeacon(beacon);
                beaconToAdd.setTimestamp(new Date().getTime()/1000);
                getNakedRangedBeacons().put(id, beaconToAdd);
            }
            else
            {
                // A repeat sighting only increments the stored count, so the timestamp stays at
                // the first sighting's time.
                IBeacon beaconToAdd = getNakedRangedBeacons().get(id);
                beaconToAdd.setCount(beaconToAdd.getCount()+1);
                getNakedRangedBeacons().put(id, beaconToAdd);
                Log.BT.v("inmarket.RANGING", "beacon "+id +" already to be sent to the /i-beacon/notify endpoint.");
            }
        }
    }

    public void beaconSeenDuringRanging(IBeacon beacon)
    {
        String id = beacon.keyFor();
        // Locks are taken ranged map first, then cooldown map. Any code that holds both must take
        // them in the same order to avoid deadlock.
        synchronized(getIBeaconRanged())
        {
            synchronized(getIBeaconCooldown()) {
                if (getIBeaconCooldown().containsKey(id)) {

                    Date cooldown = getIBeaconCooldown().get(id);
                    Date now = new Date();
                    // A passed cooldown is removed and the sighting is then recorded. An active
                    // cooldown returns early, neither adding nor counting the sighting.
                    if (now.after(cooldown)) {
                        Log.BT.d("inmarket.RANGING", "IBeacon " + id + " has been cool for " + (now.getTime() - cooldown.getTime()) + " milliseconds now.");
                        getIBeaconCooldown().remove(id);	// remove from cooldown list, not cooling down anymore...
                    }
                    else
                    {
                        Log.BT.d("inmarket.RANGING", "IBeacon " + id + " has NOT cooled down yet, still " + (cooldown.getTime() - now.getTime()) + " milliseconds to go.");
                        return; // get out now, cooldown has not been reached
                    }
                }
            }

            if(!getIBeaconRanged().containsKey(id))
            {
                Log.BT.v("inmarket.RANGING", "beacon "+id +" will be sent to the /i-beacon/notify endpoint.");
                IBeacon beaconToAdd = new IBeacon(beacon);
                beaconToAdd.setTimestamp(new Date().getTime()/1000);
                getIBeaconRanged().put(id, beaconToAdd);
            }
            else
            {
                IBeacon beaconToAdd = getIBeaconRanged().get(id);
                beaconToAdd.setCount(beaconToAdd.getCount()+1);
                getIBeaconRanged().put(id, beaconToAdd);

                Log.BT.v("inmarket.RANGING", "beacon "+id +" already to be sent to the /i-beacon/notify endpoint.");
            }
        }
    }



    public void loadFeralBeaconCooldown(Context context) {

        synchronized(feralBeaconCooldown) {
            // Clearing first means the loaded file alone defines the map, and a null result leaves
            // it empty.
            feralBeaconCooldown.clear();

            @SuppressWarnings("unchecked")
            Map<String, Long> fbC = (Map<String, Long>) IoUtil.deserializeObject(new File(context.getApplicationContext().getCacheDir(), "feralBeaconCoolDown"));

            if (fbC != null)
                feralBeaconCooldown.putAll(fbC);
        }
    }

    public void saveFeralBeaconCooldown(Context context) {
        synchronized(feralBeaconCooldown) {
            File fbC = new File(context.getCacheDir(), "feralBeaconCoolDown");
            // The map is serialized while its lock is held, so no update can interleave with the
            // write.
            IoUtil.serializeObject(fbC, (Serializable) feralBeaconCooldown);
        }
    }


    public int getCurrentSleepInterval() {
        return currentSleepInterval;
    }

    public Map<String, Long> getFeralBeaconCooldown() {
        return feralBeaconCooldown;
    }

    public Map<String, IBeacon> getFeralBeacons() {
        return feralBeacons;
    }

    public Map<String, Date> getIBeaconCooldown() {
        return iBeaconCooldown;
    }

    public Map<String, IBeacon> getIBeaconRanged() {
        return iBeaconRanged;
    }

    public Map<String,IBeacon> getNakedRangedBeacons() {
        return nakedRangedBeacons;
    }

    public List<IBeacon> getNakedRanges() {
        return nakedRanges;
    }

    public Boolean isNakedRanging() {
        return isNakedRanging;
    }

    /**
     * @return whether the BeaconManager is currently ranging any regions
     */
    public boolean isRanging(Context context){
        BeaconManager manager = BeaconManager.getInstanceForApplication(context);
        // Derived at call time from BeaconManager's ranged regions: true when at least one region
        // is being ranged.
        return (manager.getRangedRegions().size() > 0);
    }

    public void setCurrentSleepInterval(int currentSleepInterval) {
        this.currentSleepInterval = currentSleepInterval;
    }
    public void setNakedRanging(Boolean isNakedRanging) {
        // The Boolean argument is unboxed into a primitive field, so passing null throws
        // NullPointerException.
        this.isNakedRanging = isNakedRanging;
    }

}
