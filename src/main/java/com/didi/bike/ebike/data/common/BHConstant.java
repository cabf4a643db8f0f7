/*
 * Shared string constants: two app id values, a guide key, a time-difference key, and two tag
 * strings.
 */
package com.didi.bike.ebike.data.common;

public class BHConstant {

    public static final String BH_WX_APPID = "WX_APP_ID_PLACEHOLDER";
    public static final String BH_WX_APPID_QINGJU = "WX_APP_ID_QINGJU_PLACEHOLDER";

    public static final String KEY_SHOW_GUIDE = "ebike_show_guide";

    public static final String KEY_TIME_DIFF = "ebike_key_time_diff";

    public static final String ON_SERVICE_START_TAG = "tag_marker_start_view";
    public static final String ON_SERVICE_NAVI_TAG = "on_service_navi_tag";
}
