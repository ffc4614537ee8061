/*
 * Read-only snapshot of a named state, holding active and enabled flags plus start and end times,
 * that can be passed between components as a Parcel. writeToParcel and the private Parcel
 * constructor must write and read the fields in the same order: name, active, enabled, startTime,
 * endTime. CREATOR connects the constructor to the framework's unparcelling.
 */
package com.gallevo.sdk.detection;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableState implements Parcelable {

  private String name;
  private boolean active;
  private boolean enabled;
  private long startTime;
  private long endTime;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    // Booleans are written as the ints 1 or 0; the reader treats any nonzero value as true.
    dest.writeInt(this.active ? 1 : 0);
    dest.writeInt(this.enabled ? 1 : 0);
    dest.writeLong(this.startTime);
    dest.writeLong(this.endTime);
  }

  /**
   * The framework finds this field by name when unparcelling, so it must stay public static and be
   * named CREATOR.
   */
  public static final Parcelable.Creator<ParcelableState> CREATOR = new Parcelable.Creator<ParcelableState>() {
    @Override
    public ParcelableState createFromParcel(Parcel source) {
      return new ParcelableState(source);
    }

    @Override
    public ParcelableState[] newArray(int size) {
      return new ParcelableState[size];
    }
  };

  public ParcelableState(String name, boolean active, boolean enabled, long startTime, long endTime) {
    this.active = active;
    this.enabled = enabled;
    this.startTime = startTime;
    this.endTime = endTime;
    this.name = name;
  }

  private ParcelableState(Parcel in) {
    name = in.readString();
    active = in.readInt() != 0;
    enabled = in.readInt() != 0;
    startTime = in.readLong();
    endTime = in.readLong();
  }

  public String getName() {
    return name;
  }

  public boolean isActive() {
    return active;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public long getStartTime() {
    return startTime;
  }

  public long getEndTime() {
    return endTime;
  }
}
