// Replacement for the map SDK's location result (its package holds no file of this program), written from
// its callers in the navigation engine's tunnel watcher: a fix's accuracy and time.
package com.didi.map.location;

public class LocationResult {

    /** Accuracy radius in metres. */
    public float accuracy;

    /** Time of the fix in milliseconds. */
    public long timestamp;
}
