// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.map.travel.TravelSearchParam;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchResultData;

/**
 * Fetches route data for the SDK from the same-route service.
 */
public interface RouteDataDownloader {
    /** Posts the engine's request pack of the given kind; the answer's pack, or the error. */
    RouteSearchResultData doRoutePost(int responseType, byte[] query, TravelSearchParam attached) throws Exception;
}
