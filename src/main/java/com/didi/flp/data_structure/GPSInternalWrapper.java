package com.didi.flp.data_structure;

/**
 * A GPS fix as the fusion works on it: where (GCJ-02 degrees) and when, in milliseconds.
 */
public class GPSInternalWrapper {

    public double lon;
    public double lat;
    public long timeStamp;
}
