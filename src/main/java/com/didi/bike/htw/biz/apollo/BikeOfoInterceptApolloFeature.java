/*
 * Reads the app_htw_ofo_intercept_toggle parameters: two integer switches, two prompt texts that
 * fall back to the copy the caller passes, and a balance error code that falls back to 30003.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeOfoInterceptApolloFeature extends BikeApolloFeature {

    /**
     * 认证拦截开关是否开启.
     * */
    public boolean isAuthToggleOn() {
        // Only a value of exactly 1 counts as on; the fallback 0 and any other number read as off.
        return getParam("auth_toggle", 0) == 1;
    }

    /**
     * 余额拦截开关是否开启.
     * */
    public boolean isBalanceToggleOn() {
        return getParam("balance_toggle", 0) == 1;
    }

    /**
     * Ofo 用户提示认证拦截.
     */
    public String getAuthText(String defCopy) {
        return getParam("auth_text", defCopy);
    }

    /**
     * Ofo 用户提示余额拦截
     */
    public String getBalanceText(String defCopy) {
        return getParam("balance_text", defCopy);
    }

    /**
     * Ofo 用户余额拦截错误码
     */
    public int getBalanceCode() {
        return getParam("balance_code", 30003);
    }

    @Override
    public String getFeatureName() {
        return "app_htw_ofo_intercept_toggle";
    }
}
