/*
 * Matches addresses by coordinates alone. isSameAddress is the single comparison, and both list
 * searches return true at the first element whose coordinates match. They return false for a null
 * or empty list or a null target.
 */
package com.didi.sdk.map.mapbusiness.departure.util;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class DepartureUtil {

    /**
     * Two addresses count as the same only when latitude and longitude are both equal under ==,
     * with no tolerance, so 39.9 and 39.9000001 differ. Either argument being null gives false.
     */
    public static boolean isSameAddress(Address address1, Address address2) {
        if (address1 == null || address2 == null) return false;
        return address1.getLatitude() == address2.getLatitude() && address1.getLongitude() == address2.getLongitude();
    }

    public static boolean isContainsAddress(List<Address> addressList, Address compareAddress) {
        if (CollectionUtil.isEmpty(addressList) || compareAddress == null) return false;
        for (Address address : addressList) {
            if (isSameAddress(address, compareAddress)) return true;
        }
        return false;
    }

    public static boolean isContainsRecommendDepartureMarker(List<RecommendDepartureMarker> departureMarkerList, Address compareAddress) {
        if (CollectionUtil.isEmpty(departureMarkerList) || compareAddress == null) return false;

        for (RecommendDepartureMarker departureMarker : departureMarkerList) {
            // Null markers are skipped. A marker whose getAddress is null still reaches
            // isSameAddress, which returns false for it.
            if (departureMarker == null) continue;
            if (isSameAddress(departureMarker.getAddress(), compareAddress)) return true;
        }
        return false;
    }
}
