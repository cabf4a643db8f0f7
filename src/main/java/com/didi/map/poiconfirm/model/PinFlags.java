package com.didi.map.poiconfirm.model;

/**
 * How a confirm pass was started: from a list pick (fromList 1) and whether it is the first pass,
 * which shows the pin's marker (showMarker 1).
 */
public class PinFlags {

    public int fromList;

    public int showMarker;
}
