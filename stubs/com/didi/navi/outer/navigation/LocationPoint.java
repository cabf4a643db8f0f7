// Stand-in for the navigation engine's class of this name (the engine is not in this program): a plain
// holder that keeps what the code sets so it can be read back; it computes nothing.
package com.didi.navi.outer.navigation;

/**
 * One located point handed to the route search (DriverRouteParam from/to, the recent GPS points).
 */
public class LocationPoint {
    public double longitude;
    public double latitude;
    public long time;
    public float direction;
    public float accuracy;
    public float speed;
    public double altitude;
    public String provider;
    public int locationType;
    public long localTime;
    public String flpStrategy;
    public int satelliteNum;

    @Override
    public String toString() {
        return longitude + "," + latitude + "," + time + "," + direction + "," + accuracy + "," + speed
                + "," + altitude + "," + provider + "," + locationType + "," + localTime;
    }
}
