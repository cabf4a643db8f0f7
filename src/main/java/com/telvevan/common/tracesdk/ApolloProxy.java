/*
 * Reads remote feature toggles and experiment parameters from the Apollo SDK and turns them into
 * booleans, numbers and arrays for the collection and tracing code, falling back to built-in
 * defaults when a toggle is off. A single lazily created instance is handed out through
 * getInstance. Each getter queries Apollo again on every call, so results follow the current
 * remote configuration and nothing is cached here.
 */
package com.telvevan.common.tracesdk;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;

public class ApolloProxy {

    private boolean mToggle = false;
    private static ApolloProxy mInstances = null;

    private ApolloProxy() {
    }

    /**
     * Synchronized so that concurrent first callers cannot each create an instance; after the
     * first call the same object is always returned.
     */
    public static synchronized ApolloProxy getInstance() {
        if (mInstances == null) {
            mInstances = new ApolloProxy();
        }

        return mInstances;
    }

    public boolean isGlobalCollectEnabled() {
        IToggle toggle = Apollo.getToggle("collectsdk_global_enabled");
        return toggle.allow();
    }

    /**
     * Returns two values, the cell interval first and the GPS-available interval second; when the
     * toggle is off both are 0, and an absent parameter falls back to the default of 0.
     */
    public long[] getAllCellIntervals() {
        IToggle toggle = Apollo.getToggle("tracesdk_use_get_all_cell_interval");
        if (toggle.allow()) {
            return new long[]{
                    toggle.getExperiment().getParam("get_cell_interval", 0).intValue(),
                    toggle.getExperiment().getParam("gps_available_interval", 0).intValue()
            };
        }
        // 给个默认值
        return new long[]{0, 0};
    }

    /**
     * Starts from the defaults and overwrites them only when the toggle allows; the slots hold the
     * interval, the record amount and the per-day count, in that order.
     */
    public long[] requestUploadParams() {
        long[] params = new long[]{
                86400000,  // 默认间隔24小时上传
                1000,      // 默认数量超过1000 上传
                1000000};  // 默认每天条目个数超过1000000 上传

        IToggle toggle = Apollo.getToggle("collectsdk_upload_params");
        if (toggle.allow()) {
            IExperiment exper = toggle.getExperiment();
            // The assignments run in order, so if a later parameter throws, the values already
            // read stay overridden while the remaining slots keep their defaults.
            try {
                params[0] = exper.getParam("upload_threshold_interval", 86400000).intValue();
                params[1] = exper.getParam("upload_threshold_record_amount", 1000l).longValue();
                params[2] = exper.getParam("upload_threshold_count_per_day", 1000000l).longValue();
            } catch (Exception e) {
                // avoid the exception by miss config in the Apollo.
            }
        }

        LogHelper.slog("requestUploadParams interval=" + params[0] + " amount=" + params[1]
                + " daycount=" + params[2]);
        return params;
    }

    public boolean isTraceGpsLimitProvider() {
        IToggle toggle = Apollo.getToggle("tracesdk_gps_limit_provider");
        return toggle.allow();
    }

    public boolean isCellRssiOptmAllowed() {
        IToggle toggle = Apollo.getToggle("locsdk_cell_rssi_optm");
        return toggle.allow();
    }

    public boolean isAllowedAddGpsStatusListenerInHuawei() {
        IToggle toggle = Apollo.getToggle("locsdk_add_gps_status_in_huawei");
        return toggle.allow();
    }

    public int requestTraceSatelliteCount() {
        IToggle toggle = Apollo.getToggle("locsdk_trace_gps_satellite");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("count", 0).intValue();
        }
        return 0;
    }

    /**
     * Reads min_distance from the same toggle as requestTraceSatelliteCount, so both follow one
     * switch; 10 is returned when that toggle is off.
     */
    public int requestTRequestGpsMinDistance() {
        IToggle toggle = Apollo.getToggle("locsdk_trace_gps_satellite");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("min_distance", 10).intValue();
        }
        return 10;
    }

}
