/*
 * Holds a session id, a bike id, a url and a GPS path. The static instance field stays null until
 * code assigns it.
 */
package com.didi.ofo.business.model;

import java.util.ArrayList;
import java.util.List;

public final class BikeBusProtocolData {
    public static BikeBusProtocolData instance;

    /**
     * Holds latitude and longitude only, and is a separate type from the top-level OfoGpsPoint.
     */
    public static final class OfoGpsPoint {
        public double latitude;
        public double longitude;
    }

    public String sessionId;

    public List<OfoGpsPoint> path = new ArrayList<OfoGpsPoint>();

    public String bikeId;
    public String url;

}
