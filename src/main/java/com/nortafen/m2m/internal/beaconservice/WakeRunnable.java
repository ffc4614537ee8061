/*
 * Carries a target and two arguments for a deferred static call. Kind 0 casts them to a
 * ScanSyncReceiver, a Context and an AppInfo and runs the wake-time evaluation. Any other kind
 * passes a beacon list and a Region to the consumer's ranged-beacon notifier. Arguments that do
 * not match the casts for their kind make run throw ClassCastException.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.content.Context;

import org.altbeacon.beacon.Region;

import java.util.List;

public final class WakeRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public WakeRunnable(Object target, Object first, Object second, int kind){
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }
    @Override
    public final void run() {
        switch(kind){
            case 0:
                ScanSyncReceiver.dispatchWakeUpdate( (ScanSyncReceiver)target, (Context)first, (ScanSyncReceiver.AppInfo)second);
                return;
            default:
                BeaconConsumerImpl.notifyRangedBeaconsInRegion( (BeaconConsumerImpl)target, (List)first, (Region)second);
                return;
        }
    }
}
