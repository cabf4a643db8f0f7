/*
 * Map marker point. The constructor logs lat and lng through the log service's logd under the tag
 * "morning", then stores them with bikeId as id.
 */
package com.didi.bike.ebike.data.marker;

import com.didi.bike.ammox.tech.AmmoxTechService;

public class MarkerData {
    public double lat;
    public double lng;
    public String id;

    public MarkerData(double lat, double lng, String bikeId) {
        AmmoxTechService.getLogService().logd("morning", "lat is " + lat + "lng is" + lng);
        this.lat = lat;
        this.lng = lng;
        this.id = bikeId;
    }
}
