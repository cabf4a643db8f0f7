// Replacement for the Tencent map adapter's converter (no file of its package is in the tree; written from
// its callers in the Tencent navigation adapter): map-layer points to the Tencent map SDK's points.
package com.didi.common.map.adapter.tencentadapter.converter;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class TencentMapConverter {

    private TencentMapConverter() {
    }

    /** The same point as the Tencent SDK's LatLng; null for null. */
    public static com.tencent.tencentmap.mapsdk.maps.model.LatLng convertLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latLng.latitude, latLng.longitude);
    }

    /** Each point converted, in order; null for null. */
    public static List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> convertLatLngList(List<LatLng> latLngs) {
        if (latLngs == null) {
            return null;
        }
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> result = new ArrayList<>(latLngs.size());
        for (LatLng latLng : latLngs) {
            result.add(convertLatLng(latLng));
        }
        return result;
    }
}
