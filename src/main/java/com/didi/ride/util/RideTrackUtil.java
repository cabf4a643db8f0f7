package com.didi.ride.util;

import com.didi.bike.utils.PagePathSource;

import org.json.JSONObject;

/**
 * Tracking values that the ride pages attach to their reports.
 */
public final class RideTrackUtil {

    private RideTrackUtil() {
    }

    /**
     * The current page's steer (traffic source) data: the page-path source params (out source,
     * channel, source spot and content, from and current page) as JSON text.
     */
    public static String getSteerData() {
        return new JSONObject(PagePathSource.buildPagePathSourceParams(true, null)).toString();
    }
}
