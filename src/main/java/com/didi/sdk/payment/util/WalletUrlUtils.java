/*
 * Picks the wallet host for trips abroad: "" for domestic trips, otherwise the "host" parameter of
 * a feature toggle when it is allowed.
 */
package com.didi.sdk.payment.util;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Toggle;

/**
 * 获取不同国家不同钱包地址
 * <p/>
 */
@Deprecated
public class WalletUrlUtils {

    /**
     * 只针对境外行程生效
     */
    public static String getRoamingWalletUrl(Context context) {
        //境内使用默认值
        if (CountryUtils.isDomesticTrip(context)) {
            return "";
        }

        String host = "";

        //境外使用开关配置的地址
        Toggle toggle = Apollo.getToggle("app_roaming_wallet_url_toggle");
        // If the toggle is not allowed, or has no "host" parameter, host stays "".
        if (toggle.isAllowed()) {
            host = toggle.getParams().getParam("host", host);
        }

        return host;
    }
}
