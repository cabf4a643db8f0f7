package com.sdk.address.util;

import com.didi.common.map.MapVendor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * The map values of the address pages: the zoom a page opens at and the coordinate type of a
 * point, by where it came from.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /** The zoom a map page opens at (the map's default level, which a switch may change). */
    public static float getDefaultZoom() {
        return PoiSelectorCommonUtil.getMapDefaultLevel();
    }

    /** The coordinate type of a location fix ({@link DIDILocation#getCoordinateType()}). */
    public static String convertCoordinateType(int locationCoordinateType) {
        return locationCoordinateType == DIDILocation.COORDINATE_TYPE_WGS84 ? "wgs84" : "gcj02";
    }

    /** The coordinate type of a point taken from a map of this vendor. */
    public static String getCoordinateType(MapVendor vendor) {
        return PoiSelectorCommonUtil.convert2CooradinateType(vendor);
    }
}
