/*
 * Pairs a text with a long timestamp and makes it Parcelable; writeToParcel writes text then
 * timestamp, and the private parcel constructor reads them back in that same order, so the two
 * must change together.
 */
package com.gallevo.sdk.detection;

import android.os.Parcel;
import android.os.Parcelable;

public class TimedString implements Parcelable {
    private String text;
    private long timestamp;

    public TimedString(String _text, long timeStamp) {
        this.text = _text;
        this.timestamp = timeStamp;
    }

    private TimedString(Parcel parcel) {
        this.text = parcel.readString();
        this.timestamp = parcel.readLong();
    }

    public String getText() {
        return text;
    }

    /**
     * The primitive is boxed, so this never returns null.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public static final Creator<TimedString> CREATOR = new Creator<TimedString>() {
        public TimedString createFromParcel(Parcel parcel) {
            return new TimedString(parcel);
        }

        public TimedString[] newArray(int size) {
            return new TimedString[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Null text is written as a null string, which readString gives back as null.
        dest.writeString(this.text == null ? null : this.text);
        dest.writeLong(this.timestamp);
    }
}
