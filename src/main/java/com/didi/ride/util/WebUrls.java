/*
 * Builds the H5 page URLs used by the ride flow. getH5Host picks a host from the base URL name in
 * the "ofo" environment config, so the root, cost and certification pages follow the current
 * environment, while the identity and policy pages use a fixed portal host.
 */
package com.didi.ride.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.env.EnvConfig;
import com.didi.bike.base.data.EmptyHolder;
import com.didi.ride.biz.order.RideOrderManager;

public class WebUrls extends EmptyHolder {

    private static String getH5Host() {
        EnvConfig envConfig = BizServices.getConfig().getEnvConfig("ofo");
        // "Test" maps to the stage host with a port, "Stable" and "OSim" to the stage host without
        // one, "PreOnline" to the preview host, and any other value to the main host.
        if (TextUtils.equals(envConfig.getBaseUrl(), "Test")) {
            return "http://web-stage.example:4580";
        } else if (TextUtils.equals(envConfig.getBaseUrl(), "Stable") || TextUtils.equals(envConfig.getBaseUrl(), "OSim")) {
            return "http://web-stage.example";
        } else if (TextUtils.equals(envConfig.getBaseUrl(), "PreOnline")) {
            return "https://web-preview.example";
        }
        return "https://web-main.example";
    }

    /**
     * The H5 site's root page on the current environment's host.
     */
    public static String getRootUrl() {
        return getH5Host() + "/";
    }

    public static String getCostPageUrl(String orderId, int cityExtId, String vehicleId, int entrance) {
        String url = getH5Host() + "/m/costPage.html";
        // Values are appended without URL encoding, and the biz type is read from RideOrderManager
        // at call time. For example, orderId "o1", entrance 2, cityExtId 5 and vehicleId "v9" give
        // "...costPage.html?orderId=o1&bizType=<current>&entrance=2&cityExtId=5&vehicleId=v9". A
        // null orderId or vehicleId is written as "null".
        StringBuilder sb = new StringBuilder(url)
                .append("?orderId=")
                .append(orderId)
                .append("&bizType=")
                .append(RideOrderManager.getInstance().getBizType())
                .append("&entrance=")
                .append(entrance)
                .append("&cityExtId=")
                .append(cityExtId)
                .append("&vehicleId=")
                .append(vehicleId);
        return sb.toString();
    }
    public static String getCertificationUrl() {
        String url = getH5Host() + "/m/qingju_common.html#/certification ";
        StringBuilder sb = new StringBuilder(url);
        return sb.toString();
    }

    public static String getNameIdentityUrl() {
        StringBuilder uri = new StringBuilder("https://h5-portal.example/middle-platform/name-identity/1.1.0/index.html");
        uri.append("?biz=").append("htw");
        // appid is 10005 when the app runs as the independent app and 10000 otherwise;
        // "&foreign=abroad" is added only when RideUtil.isAbroad() is true.
        uri.append("&appid=").append(BizServices.getAppEnv().getAppEnv()==AppEnvService.AppEnv.INDEPENDENT_APP?10005:10000);
        uri.append("&bizId=").append(140);
        uri.append("&step=").append("card");
        uri.append("&isClosePage=").append(1);
        if(RideUtil.isAbroad()){
            uri.append("&foreign=").append("abroad");
        }
        return uri.toString();
    }

    public static String getPolicyAgreementUrl(Context context) {
        // Both policy URLs are fixed strings that do not follow the environment host.
        return "https://h5-portal.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092315011";
    }
    public static String getPolicyAgreementCatalogUrl() {
        return "https://h5-portal.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_appid=10005&bc_scene=app&lang=zh-CN#/catalog/-1";
    }
}
