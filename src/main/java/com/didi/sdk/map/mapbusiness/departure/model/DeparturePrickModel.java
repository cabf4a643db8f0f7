/*
 * Plain public-field record with three integer codes and one latitude/longitude pair.
 */
package com.didi.sdk.map.mapbusiness.departure.model;

public class DeparturePrickModel {
    public int if_first;
    public int method;
    public int type;
    public double lat;
    public double lng;
}
