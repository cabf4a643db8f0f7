/*
 * Reads experiment switches and parameters from the experiment service. A missing service or any
 * thrown error becomes false, or the caller's default value. KEY holds experiment names and PARAM
 * holds the parameter names read under them.
 */
package com.didi.bike.bluetooth.easyble.util;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.experiment.ExperimentService;

public class ApolloUtil {

    public static class KEY {
        //线程类型，主线程-2，子线程-1
        public static final String THREAD_TYPE = "app_htw_bluetooth_thread_type";

        public static final String SUB_THREAD = "app_htw_bluetooth_sub_thread";

        public static final String CLOSE_GATT_DELAY = "app_htw_bluetooth_close_gatt_delay";
    }

    public static class PARAM {
        public static final String THREAD_TYPE = "thread_type";
        public static final String DELAY_TIME = "delay_time";
    }


    public static boolean allow(String key) {
        try {
            ExperimentService service = AmmoxBizService.getExperimentService();

            return service != null && service.hasExperiment(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }


    public static int getParam(String key, String paramName, int defaultValue) {
        // -1 is the marker for no value, so a stored -1 also yields defaultValue. For example,
        // getInt returning 0 gives 0, while returning -1 gives defaultValue.
        int result = -1;
        try {
            ExperimentService service = AmmoxBizService.getExperimentService();
            if (service != null) {
                result = service.getInt(key, paramName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result != -1 ? result : defaultValue;
    }


    public static String getParam(String key, String paramName, String defaultValue) {
        // Null is the absence marker here, so an empty string from the service is returned as it
        // is.
        String result = null;
        try {
            ExperimentService service = AmmoxBizService.getExperimentService();
            if (service != null) {
                result = service.getString(key, paramName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result != null ? result : defaultValue;
    }

}
