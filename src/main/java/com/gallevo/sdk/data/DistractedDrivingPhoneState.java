/*
 * Immutable snapshot of four phone-state flags (screen, unlock, call, hands-free) plus a receive
 * time, created through the nested Builder. The Builder's setters mutate its public fields and
 * return the builder for chaining, and build() then passes those fields to the private
 * constructor. The inherited timestamp is written directly by that constructor, while the copy
 * constructor leaves it to super(other). Equality and hashing cover the inherited state plus all
 * five local fields, so two snapshots that differ only in receivedAtTimestamp are distinct.
 */
package com.gallevo.sdk.data;

import androidx.annotation.Keep;

public class DistractedDrivingPhoneState extends DataPoint {
    public final boolean isScreenActive;
    public final boolean isUnlocked;
    public final boolean isCallOngoing;
    public final boolean isHandsFree;
    public final long receivedAtTimestamp;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() rather than instanceof means a subclass instance never equals a plain
        // DistractedDrivingPhoneState, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DistractedDrivingPhoneState that = (DistractedDrivingPhoneState) o;

        if (isScreenActive != that.isScreenActive) return false;
        if (isUnlocked != that.isUnlocked) return false;
        if (isCallOngoing != that.isCallOngoing) return false;
        if (isHandsFree != that.isHandsFree) return false;

        return receivedAtTimestamp == that.receivedAtTimestamp;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (isScreenActive ? 1 : 0);
        result = 31 * result + (isUnlocked ? 1 : 0);
        result = 31 * result + (isCallOngoing ? 1 : 0);
        result = 31 * result + (isHandsFree ? 1 : 0);
        // Folds the 64-bit time into 32 bits by XORing its high half into its low half, the same
        // scheme Long.hashCode uses.
        result = 31 * result + (int) (receivedAtTimestamp ^ (receivedAtTimestamp >>> 32));
        return result;
    }

    /**
     * Only reachable through Builder.build(), and no validation is done, so builder times that
     * were never set arrive here as -1.
     */
    private DistractedDrivingPhoneState(
            boolean isScreenActive,
            boolean isUnlocked,
            boolean isCallOngoing,
            boolean isHandsFree,
            long timestamp,
            long receivedAtTimestamp) {
        this.isScreenActive = isScreenActive;
        this.isUnlocked = isUnlocked;
        this.isCallOngoing = isCallOngoing;
        this.isHandsFree = isHandsFree;
        this.timestamp = timestamp;
        this.receivedAtTimestamp = receivedAtTimestamp;
    }

    /**
     * The inherited timestamp is not copied here; it is left to super(other).
     */
    public DistractedDrivingPhoneState(DistractedDrivingPhoneState other) {
        super(other);
        this.isScreenActive = other.isScreenActive;
        this.isUnlocked = other.isUnlocked;
        this.isCallOngoing = other.isCallOngoing;
        this.isHandsFree = other.isHandsFree;
        this.receivedAtTimestamp = other.receivedAtTimestamp;
    }

    /* Annotated with @Keep so that shrinking tools do not remove it. */
    @Keep
    public static Class<?> getBuilderClass() {
        return DistractedDrivingPhoneState.Builder.class;
    }

    @Override
    public int uploadSizeBytes() {
        // Fixed cost per record, independent of the flag values.
        return 17;
    }

    public static class Builder extends DataBuilder<DistractedDrivingPhoneState> {
        public boolean isScreenActive;
        public boolean isUnlocked;
        public boolean isCallOngoing;
        public boolean isHandsFree;
        public long receivedAtTimestamp;
        public long timestamp;

        /**
         * Times start at -1, so a build() without setTimestamp or setReceivedAtTimestamp yields -1
         * rather than 0 in those fields.
         */
        public Builder() {
            this.isScreenActive = false;
            this.isUnlocked = false;
            this.isCallOngoing = false;
            this.isHandsFree = false;
            this.receivedAtTimestamp = -1L;
            this.timestamp = -1L;
        }

        /**
         * Seeds the builder from an existing snapshot so a caller can change a few flags and build
         * a modified copy; the original is untouched because its fields are final.
         */
        public Builder(DistractedDrivingPhoneState distractedDrivingPhoneState) {
            this.isScreenActive = distractedDrivingPhoneState.isScreenActive;
            this.isUnlocked = distractedDrivingPhoneState.isUnlocked;
            this.isCallOngoing = distractedDrivingPhoneState.isCallOngoing;
            this.isHandsFree = distractedDrivingPhoneState.isHandsFree;
            this.timestamp = distractedDrivingPhoneState.timestamp;
            this.receivedAtTimestamp = distractedDrivingPhoneState.receivedAtTimestamp;
        }

        public Builder setScreenActiveStatus(boolean isScreenActive) {
            this.isScreenActive = isScreenActive;
            return this;
        }

        public Builder setUnlockStatus(boolean isUnlocked) {
            this.isUnlocked = isUnlocked;
            return this;
        }

        public Builder setCallStatus(boolean isCallOngoing) {
            this.isCallOngoing = isCallOngoing;
            return this;
        }

        public Builder setHandsFreeStatus(boolean isHandsFree) {
            this.isHandsFree = isHandsFree;
            return this;
        }

        public Builder setReceivedAtTimestamp(long receivedAtTimestamp) {
            this.receivedAtTimestamp = receivedAtTimestamp;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Each call creates a new instance from the current field values, so one builder can
         * produce several snapshots.
         */
        @Override
        public DistractedDrivingPhoneState build() {
            return new DistractedDrivingPhoneState(
                    isScreenActive,
                    isUnlocked,
                    isCallOngoing,
                    isHandsFree,
                    timestamp,
                    receivedAtTimestamp);
        }
    }
}
