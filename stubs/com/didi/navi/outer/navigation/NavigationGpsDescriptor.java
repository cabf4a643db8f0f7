// Stand-in for the navigation engine's class of this name (the engine is not in this program): a plain
// holder that keeps what the code sets so it can be read back; it computes nothing.
package com.didi.navi.outer.navigation;

/**
 * One GPS point as the engine takes it; {@code NavigationGlobal} keeps the last ones.
 */
public class NavigationGpsDescriptor {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
    public float velocity;
    public long time;

    @Override
    public String toString() {
        return longitude + "," + latitude + "," + accuracy + "," + direction + "," + velocity + "," + time;
    }
}
