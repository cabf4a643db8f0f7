// Replacement for the map SDK's GPS fix (its package holds no file of this program), written from its
// callers in the navigation engine's tunnel watcher: the fix's accuracy and time.
package com.didi.map.location;

public class GpsLocation {

    /** Accuracy radius in metres. */
    public float accuracy;

    /** Time of the fix in milliseconds. */
    public long time;
}
