/*
 * Builds server addresses for route and traffic requests. Only getDidiPassengerTrafficUrl() goes
 * through assembleUrl(), which lets an Apollo toggle switch the host to a test server.
 */
package com.didi.map.hawaii;

import android.text.TextUtils;

import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didichuxing.apollo.sdk.IToggle;

public class DidiSCTXUrls {
    private final static String DidiDebugUrl = "https://testapi.map-service.example";
    public static final String DidiSdkAndroid = "Android_SctxSDK";
    private static String DidiUrl = "https://api.map-service.example";

    /**
     * These constants are joined once at class load from the release host, so the debug toggle
     * never affects them.
     */
    public static final String DidiDriverRouteRequestUrl = DidiUrl + "/navi/v1/driver/orderroute/";
    public static final String DidiSameRouteRequestUrl = DidiUrl + "/navi/v1/driver/orderroute/consistency/";
    public static final String DidiPassengerRouteRequestUrl = DidiUrl + "/navi/v1/passenger/orderroute/";
    public static final String DidiPassengerTrafficUrl = DidiUrl + "/navi/v1/traffic/";
    public static final String DidiRouteUrl = DidiUrl + "/navi/v1/driver/didiroute/";

    public static final String DidiSctxVersion = NavigationGlobal.getSDKVersion();

    /**
     * A null or disabled toggle gives release host + path. An enabled toggle with an empty IP
     * param gives debug host + path. An enabled toggle with param "x" gives debug host + "/x" +
     * path.
     */
    private static String assembleUrl(final String url) {
        String correctUrl;
        IToggle debugUrlCfgToggle =  HawaiiApolloTools.getDebugUrlCfgToggle();

        if (null == debugUrlCfgToggle || !debugUrlCfgToggle.allow()) {
            correctUrl = DidiUrl + url;
        } else {
            String debugIp = HawaiiApolloTools.getSctxDebugUrlIp(debugUrlCfgToggle);
            if (TextUtils.isEmpty(debugIp)) {
                correctUrl = DidiDebugUrl + url;
            } else {
                correctUrl = DidiDebugUrl + "/" + debugIp + url;
            }
        }

        return correctUrl;
    }

    public static String getDidiPassengerTrafficUrl(){
        return assembleUrl("/navi/v1/traffic/");
    }


}
