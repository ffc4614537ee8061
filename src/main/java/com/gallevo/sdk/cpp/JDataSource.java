package com.gallevo.sdk.cpp;

import com.gallevo.sdk.cdetectorlib.CDataSourceIf;
import com.gallevo.sdk.cdetectorlib.CGps;
import com.gallevo.sdk.cdetectorlib.CGpsList;
import com.gallevo.sdk.cdetectorlib.CMotion;
import com.gallevo.sdk.cdetectorlib.CMotionList;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.detection.DataStore;

/**
 * Serves the native trip processor the fixes and motion samples saved in a DataStore, oldest
 * first, at most desiredCount of them (0 or less: all). With includeHalfPoints the half-second
 * (high frequency) fixes are served instead of the one-second fixes.
 */
public class JDataSource extends CDataSourceIf {
    private final DataStore dataStore;

    public JDataSource(DataStore dataStore) {
        super();
        this.dataStore = dataStore;
    }

    @Override
    public CGpsList getGps(long from, long to, boolean includeHalfPoints, int desiredCount) {
        // HighFreqGps extends GPS, so one loop handles both streams. Half-second fixes are served
        // instead of the one-second ones, never mixed with them.
        Class<? extends GPS> type = includeHalfPoints ? HighFreqGps.class : GPS.class;
        CGpsList list = new CGpsList();
        for (GPS gps : dataStore.query(type, from, to, desiredCount)) {
            // The course is cut to a whole number toward zero (e.g. 359.7 becomes 359). Only
            // estimatedSpeed is passed, not rawSpeed.
            list.add(new CGps(gps.latitude, gps.longitude, (int) gps.course, gps.estimatedSpeed,
                    0, 0, 0, 0, gps.timestamp, gps.horizontalAccuracy));
        }
        return list;
    }

    @Override
    public CMotionList getMotion(long from, long to, boolean includeHalfPoints, int desiredCount) {
        CMotionList list = new CMotionList();
        for (Motion motion : dataStore.query(Motion.class, from, to, desiredCount)) {
            // includeHalfPoints does not change which motion samples are read. Attitude and
            // quaternion values are not passed on.
            list.add(new CMotion(motion.accelerationX, motion.accelerationY, motion.accelerationZ,
                    0, 0, 0, motion.gyroscopeX, motion.gyroscopeY, motion.gyroscopeZ, false,
                    motion.timestamp));
        }
        return list;
    }
}
