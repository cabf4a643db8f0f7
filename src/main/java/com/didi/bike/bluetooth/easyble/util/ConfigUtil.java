/*
 * Reads remote experiment switches and integer parameters through BizServices. A missing service
 * or any Throwable becomes a fallback, so callers never see an error: false for switches, the
 * given default for numbers.
 */
package com.didi.bike.bluetooth.easyble.util;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.experiment.ExperimentService;

/**
 * 获取配置的工具类
 */

public class ConfigUtil {

    public static boolean getBoolean(String productId) {
        try {
            ExperimentService srv = BizServices.getExperiment();
            return srv != null && srv.getSwitch(productId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * 获取配置，获取不到就返回defaulValue
     */
    public static int getInt(String productId, String param, int defaulValue) {
        int value = -1;
        try {
            ExperimentService srv = BizServices.getExperiment();
            if (srv != null) {
                value = srv.getInt(productId, param);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // -1 marks "no value": getInt(p, "task_delay", 100) returns 100 when the service is
        // absent, throws, or itself returns -1.
        return value == -1 ? defaulValue : value;
    }
}
