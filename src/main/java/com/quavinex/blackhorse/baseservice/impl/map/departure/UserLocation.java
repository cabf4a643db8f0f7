/*
 * Mutable holder for a location fix; the controller reads its latitude and longitude to move the
 * camera.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

public final class UserLocation {

    public double longitude;

    public double latitude;

    public float accuracy;

    public float bearing;

    public float speed;

    public String provider;

    public double altitude;

    public long timestamp;

    public int locationType;


}
