/*
 * Shared URL constants. As interface fields they are implicitly public static final, so BASE_HOST
 * is built once from Constants when the interface is first initialized.
 */
package com.garvilix.prism.tool.realtime.http;

import com.garvilix.prism.tool.common.http.Constants;

public interface HttpConstant {

    String APP_INFO_URL = "/ba/api/point/get_app_info";

    String EVENT_INFO_URL = "/ba/api/point/get_point_info";

    String PUV_INOF_URL = "/ba/api/point/get_point_pvuv_day";

    String BASE_HOST = "http://" + Constants.getOmegaHost();

    String DCHAT_NOTIFY_URL = "http://203.0.113.45/prod_feige_service/feige/sendDingNotify";

}
