/*
 * Defers one of three static calls until the task runs. Kind 0 runs a posted BeaconService task,
 * kind 1 runs its posted callback, and any other kind fires a consumer's ranging timeout. The
 * target is cast to suit the kind, so a mismatched target throws ClassCastException.
 */
package com.nortafen.m2m.internal.beaconservice;

public final class BeaconServiceTask implements Runnable {
    public final int kind;
    public final Object target;

    public BeaconServiceTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BeaconService.runPostedTask((BeaconService) target);
                return;
            case 1:
                BeaconService.runPostedCallback((BeaconService) target);
                return;
            default:
                BeaconConsumerImpl.onRangingTimeout((BeaconConsumerImpl) target);
                return;
        }
    }
}
