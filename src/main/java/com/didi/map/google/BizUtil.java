/*
 * Decodes delta-encoded points into LatLng values; null input or a missing base gives an empty
 * list.
 */
package com.didi.map.google;

import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BizUtil {


    public static List<LatLng> toLatLngList(DiffGeoPoints geoPoints) {
        List<LatLng> latLngs = new ArrayList<>();
        if (geoPoints == null || geoPoints.base == null) {
            return latLngs;
        }
        // Base is in units of 1e-5 degrees and each delta adds a hundredth of a unit, so base lat
        // 3990000 plus delta 250 gives 3990002.5, or 39.900025 degrees.
        double lat = geoPoints.base.lat.floatValue();
        double lng = geoPoints.base.lng.floatValue();
        latLngs.add(new LatLng(lat / 100000, lng / 100000));
        // Unequal delta lists yield only the base point.
        if (geoPoints.dlats.size() != geoPoints.dlngs.size()) {
            return latLngs;
        }

        for (int i = 0; i < geoPoints.dlats.size(); i++) {
            lat += geoPoints.dlats.get(i).intValue() / 100.0;
            lng += geoPoints.dlngs.get(i).intValue() / 100.0;
            latLngs.add(new LatLng(lat / 100000, lng / 100000));
        }

        return latLngs;
    }
}
