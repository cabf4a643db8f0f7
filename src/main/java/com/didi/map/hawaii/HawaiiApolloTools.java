/*
 * Static helpers that look up named Apollo feature toggles and report whether each is allowed.
 * DidiSCTXUrls.assembleUrl() uses the debug URL pair to pick a test host and an extra path
 * segment. The broadcast feature is fixed on with no lookup.
 */
package com.didi.map.hawaii;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class HawaiiApolloTools {
    private static final String ANDROID_PASSENGER_SHOW_TRAFFIC_EVENT_IN_SCTX_TOGGLE_NAME = "android_passenger_show_traffic_event_in_sctx";

    private static final String APPLLO_HWI_NAVI_BROADCAST_TOGGLE_NAME = "didimap_android_hwi_navi_bobao_toggle";
    private static final String APPLLO_SCTX_COUNT_UPLOAD_TOGGLE_NAME = "sctx_count_upload";
    private static final String CAR_POOL_ERASE_ROUTE_WHEN_DOWN_GRADE_APOLLO_TOGGLE_NAME = "android_carpool_sctx_erase_route_toggle";
    private static final String ANDROID_SCTX_DEBUG_URL_SETTING_TOGGLE_NAME = "android_sctx_debug_url_setting_toggle";
    /**
     * A param read from the debug URL toggle's experiment, not a toggle of its own.
     */
    private static final String ANDROID_SCTX_DEBUG_URL_PARAM_NAME = "test_url_ip";
    private static final String ANDROID_PSG_SCTX_TRAFFIC_LIGHT_TOGGLE_NAME = "android_psg_sctx_route_traffic_light_toogle";

    public  static  boolean  getNaviBroadCastFeature(){
        return true;
    }

    public static boolean isEraseRouteWhenCarPoolDownGrade() {
        IToggle toggle = Apollo.getToggle(CAR_POOL_ERASE_ROUTE_WHEN_DOWN_GRADE_APOLLO_TOGGLE_NAME);
        return toggle.allow();
    }

    public static boolean isUploadOmega() {
        IToggle toggle = Apollo.getToggle(APPLLO_SCTX_COUNT_UPLOAD_TOGGLE_NAME);
        return toggle.allow();
    }

    public static IToggle getDebugUrlCfgToggle() {
        return Apollo.getToggle(ANDROID_SCTX_DEBUG_URL_SETTING_TOGGLE_NAME);
    }

    /**
     * Returns "" when the toggle is null or not allowed; otherwise it returns the experiment's
     * "test_url_ip" param, which itself defaults to "". An empty result makes assembleUrl() use
     * the debug host with no extra path segment.
     */
    public static String getSctxDebugUrlIp(IToggle toggle) {
        String debugIp = "";

        if (null == toggle) {
           return debugIp;
        }

        if(toggle.allow()) {
            debugIp = toggle.getExperiment().getParam(ANDROID_SCTX_DEBUG_URL_PARAM_NAME, "");
        }

        return debugIp;
    }

    public static  boolean  isShowTrafficLight(){
        IToggle toggle = Apollo.getToggle(ANDROID_PSG_SCTX_TRAFFIC_LIGHT_TOGGLE_NAME);
        return toggle.allow();
    }

    public static boolean isShowTrafficEvent() {
        IToggle toggle = Apollo.getToggle(ANDROID_PASSENGER_SHOW_TRAFFIC_EVENT_IN_SCTX_TOGGLE_NAME);
        return  toggle.allow();
    }

}
