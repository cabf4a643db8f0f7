/*
 * Reads one bicycle's number and coordinates from its JSON object and converts them to a BikeInfo.
 * OfoNearByBicycles uses that conversion to build NearbyBikes.
 */
package com.didi.ofo.business.model;

import com.didi.ride.biz.data.bike.BikeInfo;

import org.json.JSONObject;

public class OfoBicycle extends OfoBaseObject implements IHTWBikeInfoAdapter {

    public String bicycleNo;
    public double lat;
    public double lng;
    public String name;

    @Override
    protected void parseBody(JSONObject body) {
        bicycleNo = body.optString("bicycleNo");
        // optDouble gives NaN when the key is missing, and that NaN is passed on to BikeInfo.
        lat = body.optDouble("latitude");
        lng = body.optDouble("longitude");
    }

    @Override
    public BikeInfo toBikeInfo() {
        BikeInfo bi = new BikeInfo();
        bi.id = this.bicycleNo;
        bi.lat = this.lat;
        bi.lng = this.lng;
        return bi;
    }
}
