/*
 * Reads the "gaptime" key of a response body into repairTime, which is 0 when the key is missing.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoUnlockTime extends OfoBaseObject {

    public int repairTime;

    @Override
    protected void parseBody(JSONObject body) {
        repairTime = body.optInt("gaptime");
    }
}
