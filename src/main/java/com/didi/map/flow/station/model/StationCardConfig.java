/*
 * Card settings: whether to open on the welcome page (the default), and the host callbacks.
 */
package com.didi.map.flow.station.model;

public class StationCardConfig {
    public boolean isFirstPopStationCard = true;
    public StationControllCallback stationControllCallback;
}
