/*
 * Describes one detected driving event as an immutable value built through the nested Builder: its
 * type, detector id, start and end times, severity, optional payload and start/end coordinates.
 * The event start lives in the inherited timestamp, which the private constructor fills from the
 * builder's timestamp field. equals and hashCode cover every local field plus inherited state, and
 * both compare doubles by bit pattern so they stay consistent with each other. Two fixed upload
 * size estimates are exposed, one general and one for accidents.
 */
package com.gallevo.sdk.data;

import androidx.annotation.Keep;

import com.gallevo.sdk.detection.DriveEventType;

public class Event extends DataPoint {
    public final DriveEventType eventType;
    public final String eventDetectorId;
    public final long timestampEnd;
    public final boolean prod;

    public final int severity;

    @Deprecated
    public final String message = null;

    public final String data;

    public final double latitudeStart;

    public final double longitudeStart;

    public final double latitudeEnd;

    public final double longitudeEnd;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Event event = (Event) o;

        if (severity != event.severity) return false;
        // Double.compare treats NaN as equal to itself and separates 0.0 from -0.0, matching the
        // doubleToLongBits values hashed below; a plain == would break that agreement.
        if (Double.compare(event.latitudeStart, latitudeStart) != 0) return false;
        if (Double.compare(event.longitudeStart, longitudeStart) != 0) return false;
        if (Double.compare(event.latitudeEnd, latitudeEnd) != 0) return false;
        if (Double.compare(event.longitudeEnd, longitudeEnd) != 0) return false;
        if (timestampEnd != event.timestampEnd) return false;
        if (prod != event.prod) return false;
        if (eventType != event.eventType) return false;
        if (message != null ? !message.equals(event.message) : event.message != null)
            return false;
        if (data != null ? !data.equals(event.data) : event.data != null) return false;
        return eventDetectorId != null ? eventDetectorId.equals(event.eventDetectorId) : event.eventDetectorId == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (eventType != null ? eventType.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + severity;
        result = 31 * result + (eventDetectorId != null ? eventDetectorId.hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(latitudeStart);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitudeStart);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(latitudeEnd);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitudeEnd);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (int) (timestampEnd ^ (timestampEnd >>> 32));
        result = 31 * result + (prod ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the type, detector id and the two times; severity, data and coordinates are
        // left out, so two unequal events can print the same text.
        StringBuilder event = new StringBuilder();
        event.append("Event{");
        event.append("Type=").append(eventType).append(", ");
        event.append("id='").append(eventDetectorId).append('\'').append(", ");
        event.append("ts=").append(timestamp).append(", ");
        event.append("tsEnd=").append(timestampEnd);
        event.append("} ");
        return event.toString();
    }

    /* Annotated with @Keep so that shrinking tools do not remove it. */
    @Keep
    public static Class<?> getBuilderClass() {
        return Event.Builder.class;
    }

    /**
     * timestampStart is stored in the inherited timestamp field rather than in a field of its own.
     */
    private Event(
            DriveEventType eventType,
            String eventDetectorId,
            long timestampStart,
            long timestampEnd,
            boolean prod,
            int severity,
            String data,
            double latitudeStart,
            double longitudeStart,
            double latitudeEnd,
            double longitudeEnd) {

        this.eventType = eventType;
        this.eventDetectorId = eventDetectorId;
        this.timestamp = timestampStart;
        this.timestampEnd = timestampEnd;
        this.prod = prod;
        this.severity = severity;
        this.data = data;
        this.latitudeStart = latitudeStart;
        this.longitudeStart = longitudeStart;
        this.latitudeEnd = latitudeEnd;
        this.longitudeEnd = longitudeEnd;
    }

    @Override
    public int uploadSizeBytes() {
        return 184;
    }

    /**
     * Fixed larger estimate, separate from uploadSizeBytes(); which one applies is up to the
     * caller.
     */
    public int uploadSizeBytesForAccident() {
        return 1500;
    }

    public static class Builder extends DataBuilder<Event> {
        public DriveEventType eventType;
        public String eventDetectorId;
        public long timestamp;
        public long timestampEnd;
        public int severity;
        public String data;
        public double latitudeStart;
        public double longitudeStart;
        public double latitudeEnd;
        public double longitudeEnd;
        public boolean prod;

        /**
         * Leaves every field at its Java default: null type, id and data, zero times and severity,
         * 0.0 coordinates, and prod false.
         */
        public Builder() {
        }

        /**
         * Copies all eleven builder fields, so build() on an unchanged builder yields an event
         * that matches the source in every local field and in timestamp.
         */
        public Builder(Event event) {
            this.data = event.data;
            this.eventType = event.eventType;
            this.eventDetectorId = event.eventDetectorId;
            this.latitudeStart = event.latitudeStart;
            this.longitudeStart = event.longitudeStart;
            this.latitudeEnd = event.latitudeEnd;
            this.longitudeEnd = event.longitudeEnd;
            this.prod = event.prod;
            this.severity = event.severity;
            this.timestamp = event.timestamp;
            this.timestampEnd = event.timestampEnd;
        }

        /**
         * Sets the end equal to the start, so an event built without setTimestampEnd has zero
         * duration; for example, timestamp 1000 gives both timestamp and timestampEnd 1000.
         */
        public Builder(DriveEventType eventType, String eventDetectorId, long timestamp,
                boolean prod) {
            this.eventType = eventType;
            this.eventDetectorId = eventDetectorId;
            this.timestampEnd = timestamp;
            this.timestamp = timestamp;
            this.prod = prod;
        }

        public Builder setSeverity(int severity) {
            this.severity = severity;
            return this;
        }

        public Builder setTimestampEnd(long timestamp) {
            this.timestampEnd = timestamp;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        /**
         * Latitude comes first here, matching the field order in the constructor.
         */
        public Builder setStartLocation(double latitude, double longitude) {
            this.latitudeStart = latitude;
            this.longitudeStart = longitude;
            return this;
        }

        public Builder setEndLocation(double latitude, double longitude) {
            this.latitudeEnd = latitude;
            this.longitudeEnd = longitude;
            return this;
        }

        @Override
        public Event build() {
            // Argument order must match the private constructor's parameters exactly, because the
            // two long times and the four double coordinates share types and a swap would still
            // compile.
            return new Event(eventType, eventDetectorId, timestamp, timestampEnd, prod, severity,
                             data,
                             latitudeStart, longitudeStart, latitudeEnd, longitudeEnd);
        }
    }
}
