/*
 * Wraps a consumer, a beacon and a kind code in a Runnable so that a beacon-seen notification can
 * be posted to run later. Kind 0 goes to the callback notifier, and any other value goes to the
 * plain notifier.
 */
package com.nortafen.m2m.internal.beaconservice;

import org.altbeacon.beacon.Beacon;

public final class BeaconConsumerTask implements Runnable {
    public final int kind;
    public final BeaconConsumerImpl consumer;
    public final Beacon beacon ;
    public BeaconConsumerTask(BeaconConsumerImpl consumer, Beacon b, int kind){
        this.kind = kind;
        this.consumer = consumer;
        beacon = b;
    }
    @Override
    public final void run() {
        switch(kind){
            case 0:
                BeaconConsumerImpl.notifyFeralBeaconSeenFromCallback( consumer, beacon );
                return;
            default:
                BeaconConsumerImpl.notifyFeralBeaconSeen( consumer, beacon );
                return;
        }
    }
}
