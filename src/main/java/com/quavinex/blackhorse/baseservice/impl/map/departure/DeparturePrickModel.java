/*
 * Tracking fields; DepartureLoadingTask sets method and if_first as 0/1 flags.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

public class DeparturePrickModel {
    public int type;
    public double lat;
    public double lng;
    public int method;
    public int if_first;
}
