/*
 * Supplies the business id for tracking, chosen by whether the app runs as the tab app, and
 * bundles it with the current order id into trace parameters.
 */
package com.didi.ride.util;

import com.didi.ride.biz.order.RideOrderManager;

import java.util.HashMap;
import java.util.Map;

public class LegoBizIds {
    /**
     * bh
     */
    public static final String BIZ_ID_BH = "110";

    /**
     * onebike
     */
    public static final String BIZ_ID_ONE_BIKE = "111";

    /**
     * 获取biz id
     */
    public static String getBizId() {
        // The tab app reports BIZ_ID_ONE_BIKE, and every other environment reports BIZ_ID_BH.
        return AppUtil.isDidiTabApp() ? BIZ_ID_ONE_BIKE : BIZ_ID_BH;
    }

    public static Map<String, Object> getThirdTrackingExtraTraceParams() {
        // A new map is built on each call, so callers may add entries freely.
        Map<String, Object> extraTrace = new HashMap<>();
        extraTrace.put("biz_id", getBizId());
        extraTrace.put("order_id", RideOrderManager.getInstance().getCurrentOid());

        return extraTrace;
    }
}
