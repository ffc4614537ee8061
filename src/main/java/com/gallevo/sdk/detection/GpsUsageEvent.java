/*
 * Packs a GPS usage state, a timestamp, a source string and an integer code into a Parcelable
 * event and sends it as a local broadcast. broadcast builds the event and puts it into an Intent
 * whose action and extra key are both "gps_usage_event", so a receiver filtering on that action
 * reads the event back under the same key. writeToParcel and the private Parcel constructor must
 * handle the fields in the same order: state name, timestamp, source, code.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class GpsUsageEvent implements Parcelable {
  public enum UsageState {
    afterTripEnd, inTrip, falseInDetection
  }

  private UsageState state;
  private long timestamp;
  private String source;
  private int code;

  public static void  broadcast(Context context, UsageState state, long timestamp, String source,
                                int code) {
    LocalBroadcaster b = LocalBroadcaster.getInstance(context);
    GpsUsageEvent event = new GpsUsageEvent(state, timestamp, source, code);
    Intent intent = new Intent();
    intent.setAction("gps_usage_event");
    // The event travels as a Parcelable extra, so it is rebuilt through CREATOR wherever the
    // Intent is unparceled.
    intent.putExtra("gps_usage_event", event);
    b.sendBroadcast(intent);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // The enum goes over the wire by its name rather than its ordinal, so reordering UsageState
    // constants does not change what a parcel decodes to.
    parcel.writeString(state == null ? null : state.name());
    parcel.writeLong(timestamp);
    parcel.writeString(source);
    parcel.writeInt(code);
  }

  public GpsUsageEvent(UsageState state,
                        long timestamp,
                        String source,
                        int code) {
    this.state = state;
    this.timestamp = timestamp;
    this.source = source;
    this.code = code;
  }

  private GpsUsageEvent(Parcel parcel) {
    // valueOf maps the written name back to the constant, so renaming a constant breaks decoding
    // of parcels written with the old name.
    state = UsageState.valueOf(parcel.readString());
    timestamp = parcel.readLong();
    source = parcel.readString();
    code = parcel.readInt();
  }
  
  /**
   * Parcel and Intent extras use this to rebuild events; newArray returns a typed GpsUsageEvent
   * array of the requested length.
   */
  public static final Creator<GpsUsageEvent> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel parcel) {
      return new GpsUsageEvent(parcel);
    }

    @Override
    public Object[] newArray(int i) {
      return new GpsUsageEvent[i];
    }
  };

  public long getTimestamp() {
    return timestamp;
  }

  public String getStateName() {
    return state.name();
  }

  public int getCode() {
    return code;
  }

  public String getSource() {
    return source;
  }
}
