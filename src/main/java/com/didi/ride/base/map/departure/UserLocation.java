/*
 * Device location fix: coordinates, accuracy and the provider that produced it.
 */
package com.didi.ride.base.map.departure;

public final class UserLocation {
    public float accuracy;
    public double lat;
    public double lng;
    public String provider;
}
