/*
 * Reads the current ride's price and elapsed time from the body, after the empty base hook runs.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoOnServiceRideInfo extends OfoBaseObject {
    public double price;
    public long time;
    public int distance;

    @Override
    protected void parseBody(JSONObject body) {
        super.parseBody(body);
        if (body != null) {
            price = body.optDouble("price");
            time = body.optLong("time");
        }
    }
}
