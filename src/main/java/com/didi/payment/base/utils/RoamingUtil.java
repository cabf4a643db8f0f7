/*
 * Returns the roaming host from an Apollo parameter only when the trip is outside China and the
 * toggle allows. Otherwise it returns an empty string.
 */
package com.didi.payment.base.utils;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class RoamingUtil {

    private static final String APOLLO_NAME_ROAMING_HOST = "app_roaming_wallet_url_toggle";

    /**
     * 获取漫游服务站的域名
     */
    public static String getRomaingHost(Context context) {

        String host = "";

        if (!AreaUtil.isTripInChina(context)) {// 不在中国内部
            IToggle toggle = Apollo.getToggle(APOLLO_NAME_ROAMING_HOST);
            if (toggle.allow()) {
                host = toggle.getExperiment().getParam("host", "");
            }
        }

        return host;

    }

}
