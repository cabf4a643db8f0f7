package com.didi.map.poiconfirm.model;

/**
 * What moved the confirm pin to its new place: the source of the place ("drag_map", "sug_poi",
 * "rec_poi", ...) and the page it came from, handed to the listeners with the place.
 */
public class PoiSourceInfo {

    public String source;

    public String fromPage;

    /** The source and the page, as the click tracks log them. */
    public String getTrackInfo() {
        return "source=" + source + " from=" + fromPage;
    }
}
