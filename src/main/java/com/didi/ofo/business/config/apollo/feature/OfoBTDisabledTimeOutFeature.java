/*
 * Reads a configurable timeout from the Apollo feature app_ofo_set_bluetooth_no_choice_time.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 * 询问用户是否打开手机蓝牙的超时时间配置。
 */
public class OfoBTDisabledTimeOutFeature extends OfoApolloFeature {

    public static final int DEFAULT_TIMEOUT = 30000;

    public int getTimeout() {
        // Reads the param outtime and passes DEFAULT_TIMEOUT (30000) as the fallback value.
        return getParam("outtime", Integer.valueOf(DEFAULT_TIMEOUT)).intValue();
    }

    @Override
    public String getFeatureKey() {
        return "app_ofo_set_bluetooth_no_choice_time";
    }
}
