/*
 * Plain mutable record of an int type and three station strings.
 */
package com.didi.map.flow.station.data;

public class StationItem {

    public int type;

    public String stationCode;

    public String stationId;

    public String stationName;
}
