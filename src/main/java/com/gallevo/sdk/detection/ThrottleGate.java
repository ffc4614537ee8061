/*
 * Takes a trip state machine and integer events through a synchronized method, holding no state.
 */
package com.gallevo.sdk.detection;

public class ThrottleGate {

    public ThrottleGate(TripStateMachine tripStateMachine) {

    }

    public synchronized void onEvent(int event) {

    }

}
