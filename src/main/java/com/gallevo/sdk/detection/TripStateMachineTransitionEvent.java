package com.gallevo.sdk.detection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One trip state machine transition (previous state name, new state name), broadcast by
 * TripStateMachine and counted by TripStateMachineTransitionMetricGenerator.
 */
public class TripStateMachineTransitionEvent implements Parcelable {
    private String fromState;
    /**
     * Holds the name of the state being entered, not an event name.
     */
    private String event;

    /**
     * Only the enum names are kept, so the parcel carries two plain strings.
     */
    public TripStateMachineTransitionEvent(DriveState fromState, DriveState toState) {
        this.fromState = fromState.name();
        this.event = toState.name();
    }

    /**
     * Reads in the order writeToParcel writes: fromState, then event. Change both together.
     */
    private TripStateMachineTransitionEvent(Parcel parcel) {
        this.fromState = parcel.readString();
        this.event = parcel.readString();
    }

    public String getFromState() {
        return fromState;
    }

    public String getEvent() {
        return event;
    }

    public static final Creator<TripStateMachineTransitionEvent> CREATOR =
            new Creator<TripStateMachineTransitionEvent>() {
        public TripStateMachineTransitionEvent createFromParcel(Parcel parcel) {
            return new TripStateMachineTransitionEvent(parcel);
        }

        public TripStateMachineTransitionEvent[] newArray(int size) {
            return new TripStateMachineTransitionEvent[size];
        }
    };

    /**
     * 0, because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromState);
        dest.writeString(this.event);
    }
}
