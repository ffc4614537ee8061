package com.gallevo.sdk.detection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable snapshot of the state of a trip.
 */
public class TripState implements Parcelable {
    private final DriveState state;
    private final long startTime;
    private final TripEventSource trigger;
    /**
     * Sequence number of the state within its trip.
     */
    private final int sequence; // Current sequence number for this trip.
    private final String label;
    private final int priority;
    private final int sourceId;
    private final long duration;
    private final String tag;

    /**
     * Creates a trip state.
     *
     * @param state         The state of the trip.
     * @param startTime     The start time of the trip.
     * @param trigger       The trigger of this state.
     * @param sourceId      The source id for the trip.
     */
    public TripState(DriveState state, long startTime, TripEventSource trigger, int sequence, String label, int priority, int sourceId, long duration, String tag) {
        // Every field is stored as given; null state, trigger, label or tag are accepted.
        this.state = state;
        this.startTime = startTime;
        this.trigger = trigger;
        this.sequence = sequence;
        this.label = label;
        this.priority = priority;
        this.sourceId = sourceId;
        this.duration = duration;
        this.tag = tag;
    }

    /**
     * Get the source ID of the trip.
     *
     * @return An integer denoting the source Id of the trip.
     */
    public int getSourceId() {
        return sourceId;
    }

    /**
     * Get the time at which this trip started.
     *
     * @return A long value representing the trip start time.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Get the state of the trip.
     *
     * @return {@link DriveState} denoting the state of the trip.
     */
    public DriveState getState() {
        return state;
    }

    /**
     * Get the label of the trip.
     *
     * @return A String representing the label of the trip.
     */
    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order; both must change together.
        dest.writeString(state == null ? null : state.name());
        dest.writeLong(startTime);
        // A null enum is written as a null string.
        dest.writeString(trigger != null ? trigger.name() : null);
        dest.writeInt(sequence);
        dest.writeString(label);
        dest.writeInt(priority);
        dest.writeInt(sourceId);
        dest.writeLong(duration);
        dest.writeString(tag);
    }

    /**
     * Get the current sequence number of the trip.
     *
     * @return An integer representing the sequence number of the trip.
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * Get the priority of the trip.
     *
     * @return An integer representing the priority of the trip.
     */
    public int getPriority() { return priority; }

    /**
     * Get the duration of the trip.
     *
     * @return A long representing the duration of the trip.
     */
    public long getDuration() {
        return duration;
    }

    public String getTriggerName() {
        // Throws NullPointerException when the trigger is null.
        return this.trigger.name();
    }

    /**
     * Get the tag for this trip.
     *
     * @return A String tag for this trip.
     */
    public String getTag() {
        return tag;
    }

    public static final Parcelable.Creator<TripState> CREATOR =
            new Parcelable.Creator<TripState>() {
                @Override
                public TripState createFromParcel(Parcel source) {
                    return new TripState(source);
                }

                @Override
                public TripState[] newArray(int size) {
                    return new TripState[size];
                }
            };

    private TripState(Parcel in) {
        // A state written as null is read back as null; the same holds for trigger.
        String stateName = in.readString();
        this.state = stateName == null ? null : DriveState.valueOf(stateName);
        this.startTime = in.readLong();
        String triggerName = in.readString();
        this.trigger = triggerName == null ? null : TripEventSource.valueOf(triggerName);
        this.sequence = in.readInt();
        this.label = in.readString();
        this.priority = in.readInt();
        this.sourceId = in.readInt();
        this.duration = in.readLong();
        this.tag = in.readString();
    }
}
