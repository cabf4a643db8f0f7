/*
 * Holds one reverse-geocode result with the coordinates it was requested for and the time the
 * wrapper was created.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.address;

import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

public class AddressWrapper {
  private double latitude;
  private double longitude;
  private long reverseTime;
  private ReverseGeoResult reverseAddress;

  /**
   * The constructor takes longitude before latitude.
   */
  public AddressWrapper(double lon, double lat, ReverseGeoResult address) {
    // GeoAddressManager compares this creation time with the current time to decide when a new
    // lookup is due.
    this.reverseTime = System.currentTimeMillis();
    this.longitude = lon;
    this.latitude = lat;
    this.reverseAddress = address;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public long getReverseTime() {
    return reverseTime;
  }

  public ReverseGeoResult getReverseAddress() {
    return reverseAddress;
  }

  @Override
  public String toString() {
    return "AddressWrapper{" +
           "mLatitude=" + latitude +
           ", mLongitude=" + longitude +
           ", mReverseTime=" + reverseTime +
           ", mReverseAddress=" + reverseAddress +
           '}';
  }
}
