/*
 * Reads one red packet area, a center point and an integer radius, from its JSON object;
 * OfoNearByBicycles builds its list of these.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoRedPacket extends OfoBaseObject {

    public int radius;

    public double lat;
    public double lng;

    @Override
    protected void parseBody(JSONObject body) {
        this.radius = body.optInt("radius");
        this.lat = body.optDouble("latitude");
        this.lng = body.optDouble("longitude");
    }
}
