/*
 * Collects timing for the scan flow in static fields and writes it into a caller's JSON object,
 * together with feature flags and, optionally, user and location data. recordTimestamp must be
 * called with flags 1, 2 and 3 before reportPerformance adds anything. A report then resets the
 * timestamps and marks later launches as hot.
 */
package com.didi.ride.dimina;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.CityInfo;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.dimina.container.util.JsonUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanPerformance {
    private static long startTime = 0; // 开始加载时间
    private static long authorizeStartTime = 0; // 跳转授权页面时间
    private static long authorizeAgreeTime = 0; // 得到授权同意时间
    /**
     * False until the first successful report, and true from then on for the life of the process.
     */
    private static boolean hotLaunch = false; // 是否是热启动

    /**
     * Flag 1 marks the load start, 2 the jump to authorization and 3 the agreement; any other flag
     * is ignored. Recording the same flag again overwrites the earlier time.
     */
    public static void recordTimestamp(int flag) {
        switch (flag) {
            case 1:
                ScanPerformance.startTime = System.currentTimeMillis();
                break;
            case 2:
                ScanPerformance.authorizeStartTime = System.currentTimeMillis();
                break;
            case 3:
                ScanPerformance.authorizeAgreeTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    public static void reportPerformance(JSONObject jsonObject) {
        // If any timestamp is missing or was reset, the whole report is skipped and the object is
        // left unchanged.
        if (startTime > 0 && authorizeStartTime > 0 && authorizeAgreeTime > 0) {
            try {
                jsonObject.put("scanUrlPerformanceSceneId",
                        RebuildConfig.isRebuildEnabled() ? "DM_SCAN_PERFORMANCE_NEW_PROCESS" : "DM_SCAN_PERFORMANCE");
                jsonObject.put("scanUrlUseLaunchDimina", LaunchDiminaConfig.isLaunchDiminaEnabled());
                jsonObject.put("scanUrlPerformanceLoadTime", ScanPerformance.startTime);
                jsonObject.put("scanUrlPerformanceHotLaunch", ScanPerformance.hotLaunch);

                JSONObject performanceData = new JSONObject();
                // Costs are measured from the load start: a start of 1000, an authorize start of
                // 1300 and an agreement at 2500 give 300 and 1500.
                performanceData.put("didiscan_authorize_start_cost", ScanPerformance.authorizeStartTime - ScanPerformance.startTime);
                performanceData.put("didiscan_authorize_agree_cost", ScanPerformance.authorizeAgreeTime - ScanPerformance.startTime);
                jsonObject.put("scanUrlPerformanceData", performanceData);

                // Reset after writing, so the next report needs three fresh timestamps and is
                // flagged as a hot launch.
                ScanPerformance.hotLaunch = true;
                ScanPerformance.startTime = 0;
                ScanPerformance.authorizeStartTime = 0;
                ScanPerformance.authorizeAgreeTime = 0;
            } catch (JSONException e) {
                // JSON errors are rethrown unchecked rather than swallowed.
                throw new RuntimeException(e);
            }
        }
    }

    public static void reportRebuildInfo(JSONObject jsonObject) {
        try {
            // The flag is written in every case; the fields below are added only when rebuild is
            // enabled.
            jsonObject.put("scanUrlUseRebuild", RebuildConfig.isRebuildEnabled());
            if (RebuildConfig.isRebuildEnabled()) {
                JsonUtil2.put(jsonObject, "token", BizServices.getShare().getToken());
                JsonUtil2.put(jsonObject, "uid", BizServices.getShare().getUid());

                CityInfo cityInfo = BizServices.getLocationService().getCityInfo();
                LocationInfo locationInfo = BizServices.getLocationService().getLocation();
                // The coordinates come from locationInfo, but they are written only when
                // cityInfo.location is non-null.
                if (cityInfo.location != null) {
                    JsonUtil2.put(jsonObject, "cityId", cityInfo.cityId);
                    JsonUtil2.put(jsonObject, "lat", locationInfo.latitude);
                    JsonUtil2.put(jsonObject, "lng", locationInfo.longitude);
                    JsonUtil2.put(jsonObject, "accuracy", locationInfo.accuracy);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
