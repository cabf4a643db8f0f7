package com.didichuxing.bigdata.dp.locsdk;

/**
 * A candidate location of the network locating service, with how sure the service is of it
 * (confidence) and how likely the user moved there (transprob), both from 0 to 1.
 */
public class LocData {

    public double lon;
    public double lat;
    public int accuracy;
    public double confidence;
    public double transprob;
    public long timestamp;
}
