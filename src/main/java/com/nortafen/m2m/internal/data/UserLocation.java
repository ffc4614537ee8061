/*
 * Holds one position fix as boxed fields and converts it to and from the platform Location. The
 * Location constructor copies a fix in, getLocation builds a new Location from the fields, and the
 * copy constructor duplicates another instance. equals compares only longitude and latitude within
 * a tolerance, which is why hashCode returns a constant. Instances are Serializable, so field
 * changes affect any stored or passed copies.
 */
package com.nortafen.m2m.internal.data;

import android.location.Location;

import com.nortafen.m2m.internal.log.Log;

import java.io.Serializable;
import java.util.Date;

public class UserLocation implements Serializable {
  /**
   * Kept fixed so that instances serialized earlier still deserialize after the class changes.
   */
  private static final long serialVersionUID = 20170821180213L;
  private Double longitude = 0.;
  private Double latitude = 0.;
  private Double accuracy = 100_000.;
  private Double altitude = 100_000.;
  /**
   * A fresh instance gets the current time in date but 0 in timestamp, so the two disagree until
   * they are set.
   */
  private Date date = new Date();
  private Long timestamp = 0L;
  private Float speed = 0.0f;
  private Float bearing = 0.0f;

  public UserLocation(final UserLocation loc) {
    if (loc != null) {
      longitude = loc.longitude;
      latitude = loc.latitude;
      altitude = loc.altitude;
      accuracy = loc.accuracy;
      // The Date reference is shared with the source, not cloned.
      date = loc.date;
      timestamp = loc.timestamp;
      speed = loc.speed;
      bearing = loc.bearing;
    } else {
      Log.GEO.d("IMLOCATION", "UserLocation is null");
    }
  }

  public UserLocation() {

  }

  /**
   * loc must be non-null. date is built from the same getTime value as timestamp, so here the two
   * always agree.
   */
  public UserLocation(Location loc) {
    longitude = loc.getLongitude();
    latitude = loc.getLatitude();
    accuracy = (double) loc.getAccuracy();
    altitude = loc.getAltitude();
    timestamp = loc.getTime();
    bearing = loc.getBearing();
    speed = loc.getSpeed();
    date = new Date(loc.getTime());
  }

  public Double getAccuracy() {
    return accuracy;
  }

  public Double getAltitude() {
    return altitude;
  }

  public Float getBearing() {
    return bearing;
  }

  public Date getDate() {
    return date;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public Float getSpeed() {
    return speed;
  }

  public Long getTimestamp() {
    return timestamp;
  }

  public void setAccuracy(final Double acc) {
    this.accuracy = acc;
  }

  public void setAltitude(final Double alt) {
    this.altitude = alt;
  }

  public void setBearing(final Float bearing) {
    this.bearing = bearing;
  }

  public void setDate(final Date d) {
    this.date = d;
  }

  public void setLatitude(final Double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(final Double longitude) {
    this.longitude = longitude;
  }

  public void setSpeed(final Float sp) {
    this.speed = sp;
  }

  public void setTimestamp(final Long timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * Accuracy, altitude, time, speed and bearing are ignored. Example: longitudes 37.6000001 and
   * 37.6000005 differ by 4e-7, which is below 1e-6, so they count as equal if the latitudes also
   * match.
   */
  @Override public boolean equals(Object obj) {
    if (obj == null ||
        !(obj instanceof UserLocation)) {
      return false;
    }
    final UserLocation other = (UserLocation) obj;
    // сравниваем до минимально значимых цифр 0.000001 дает нам 0,1 метра достаточно
    final Double otherLongitude = other.getLongitude();
    final Double otherLatitude = other.getLatitude();

    return
        longitude != null &&
            (Math.abs(otherLongitude - longitude) < 1e-6) &&
            latitude != null &&
            (Math.abs(otherLatitude - latitude) < 1e-6)
        ;
  }

  /**
   * Equality uses a tolerance, so fixes in different rounding cells can still be equal. Only a
   * constant hash stays consistent with equals.
   */
  @Override public int hashCode() {
    return 0;
  }

  /**
   * Every field is unboxed, so a null passed to a setter makes this throw NullPointerException.
   * date is not carried over, only timestamp, and accuracy is narrowed to float.
   */
  public Location getLocation() {
    Location location = new Location("inMarket GeoFencing");
    location.setLongitude(longitude);
    location.setLatitude(latitude);
    location.setAccuracy(accuracy.floatValue());
    location.setAltitude(altitude);
    location.setTime(timestamp);
    location.setBearing(bearing);
    location.setSpeed(speed);
    return location;
  }

  @Override
  public String toString() {
    // Example output: "lat/lon:55.75,37.61;acc:10.0;time:0;datetime:" followed by the Date's own
    // text.
    return "lat/lon:" + latitude + "," + longitude + ";acc:" + accuracy + ";time:" + timestamp + ";datetime:" + date;
  }
}
