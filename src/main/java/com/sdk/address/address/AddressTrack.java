/*
 * Writes one logcat info line per address-page event under the tag AddressTrack; each line ends
 * with the request's address type, product and caller from who.
 */
package com.sdk.address.address;

import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * Events of the address pages. The analytics upload is not part of this app; the events go to
 * the log.
 */
public final class AddressTrack {

    private static final String TAG = "AddressTrack";

    public enum ErrorType {
        network_abnormal, service_abnormal, no_result
    }

    private AddressTrack() {
    }

    private static String who(AddressParam param) {
        // A null param gives an empty suffix, so the line ends with a space.
        return param == null ? "" : "type=" + param.addressType + " product=" + param.productid + " caller=" + param.callerId;
    }

    public static void trackError(AddressParam param, boolean isRecommend, ErrorType type) {
        // type prints as the enum constant's name, for example network_abnormal.
        Log.i(TAG, "error " + type + " recommend=" + isRecommend + " " + who(param));
    }

    public static void trackSuggestRequest(AddressParam param, RpcRecSug result, String query, String costMillis) {
        // The count is the size of result.result, or 0 when the result or its list is null; the
        // cost is printed as given.
        Log.i(TAG, "suggest query=" + query + " results=" + (result == null || result.result == null ? 0 : result.result.size())
                + " cost=" + costMillis + " " + who(param));
    }

    public static void trackRecommendRequest(AddressParam param, RpcRecSug result, String costMillis) {
        // Counts rec_poi_list the same way, giving 0 when either is null.
        Log.i(TAG, "recommend results=" + (result == null || result.rec_poi_list == null ? 0 : result.rec_poi_list.size())
                + " cost=" + costMillis + " " + who(param));
    }

    public static void trackPageVisibility(AddressParam param, boolean visible) {
        Log.i(TAG, "page visible=" + visible + " " + who(param));
    }

    public static void trackWayPointDeleteButtonClick() {
        Log.i(TAG, "way point delete");
    }

    public static void trackTopReminderShow(AddressParam param, String text) {
        Log.i(TAG, "top reminder " + text + " " + who(param));
    }

    public static void trackReverseGeoFailed(AddressParam param, LatLng latLng) {
        Log.i(TAG, "reverse geo failed at " + latLng + " " + who(param));
    }

    /** The confirm button of the drop-off confirm page, with the place and what moved the pin there. */
    public static void trackConfirmClick(AddressParam param, RpcPoi poi, String pinInfo) {
        // A null poi prints "null" in place of its base_info.
        Log.i(TAG, "confirm " + (poi == null ? null : poi.base_info) + " " + pinInfo + " " + who(param));
    }

    public static void trackBackClick(AddressParam param) {
        Log.i(TAG, "back " + who(param));
    }
}
