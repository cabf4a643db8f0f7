/*
 * Times the scan flow with static timestamps: recordTimestamp stamps the scan, the start of
 * authorisation and its end, then buildPerformanceData writes them into the launch options as
 * offsets from the scan time and clears them. The state is process-wide, so all recordings for one
 * scan must come before the build, and a step recorded twice keeps the later time.
 * buildNewProcessData separately adds the rebuild flag and, when that flag is on, login and
 * location values.
 */
package com.didi.ride.dimina;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.location.POIInfo;
import com.didi.dimina.container.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计扫码流程各阶段耗时
 */
public class ScanUrlPerformanceRecord {

    //扫码成功
    public static final int STEP_SCAN_SUCCESS = 1;
    //用户准备开启授权
    public static final int STEP_AUTHORIZE_START = 2;
    //用户操作授权完成
    public static final int STEP_AUTHORIZE_END = 3;

    /**
     * Zero means the step has not been recorded since the last build.
     */
    private static long scanUrlPerformanceLoadTime = 0L;
    private static long scanUrlPerformanceAuthorizeStartTime = 0L;
    private static long scanUrlPerformanceAuthorizeEndTime = 0L;
    /**
     * Becomes true after the first complete build, so later reports in the same process are
     * flagged as hot launches.
     */
    private static boolean scanUrlPerformanceHotLaunch = false;

    public static void recordTimestamp(int step) {
        switch (step) {
            case STEP_SCAN_SUCCESS:
                scanUrlPerformanceLoadTime = System.currentTimeMillis();
                break;
            case STEP_AUTHORIZE_START:
                scanUrlPerformanceAuthorizeStartTime = System.currentTimeMillis();
                break;
            // Falls through into default, which only breaks; an unknown step changes nothing.
            case STEP_AUTHORIZE_END:
                scanUrlPerformanceAuthorizeEndTime = System.currentTimeMillis();
            default:
                break;
        }
    }

    public static void buildPerformanceData(JSONObject launchOptions) {
        // All three stamps must be non-zero; otherwise nothing is written, and the stamps are kept
        // for a later call.
        if (scanUrlPerformanceLoadTime > 0 && scanUrlPerformanceAuthorizeStartTime > 0 && scanUrlPerformanceAuthorizeEndTime > 0) {
            try {
                launchOptions.put("scanUrlPerformanceSceneId", UseRebuildFlowApolloFeature.enable() ? "DM_SCAN_PERFORMANCE_NEW_PROCESS" : "DM_SCAN_PERFORMANCE");
                launchOptions.put("scanUrlUseLaunchDimina", PreloadApolloFeature.enable());
                launchOptions.put("scanUrlPerformanceLoadTime", scanUrlPerformanceLoadTime);
                launchOptions.put("scanUrlPerformanceHotLaunch", scanUrlPerformanceHotLaunch);
                JSONObject customData = new JSONObject();
                // Example: a scan at 1000, a start at 1300 and an end at 2500 give a start cost of
                // 300 and an agree cost of 1500 milliseconds.
                customData.put("didiscan_authorize_start_cost", scanUrlPerformanceAuthorizeStartTime - scanUrlPerformanceLoadTime);
                customData.put("didiscan_authorize_agree_cost", scanUrlPerformanceAuthorizeEndTime - scanUrlPerformanceLoadTime);
                launchOptions.put("scanUrlPerformanceData", customData);

                //reset statistics state
                scanUrlPerformanceHotLaunch = true;
                scanUrlPerformanceLoadTime = 0L;
                scanUrlPerformanceAuthorizeStartTime = 0L;
                scanUrlPerformanceAuthorizeEndTime = 0L;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void buildNewProcessData(JSONObject launchOptions) {
        try {
            // The flag is written whether or not it is on; the token, uid and location values
            // follow only when it is.
            launchOptions.put("scanUrlUseRebuild", UseRebuildFlowApolloFeature.enable());

            //新流程下传递本地登录和定位参数
            if (UseRebuildFlowApolloFeature.enable()) {
                JSONUtil.put(launchOptions, "token", AmmoxBizService.getUserInfoService().getToken());
                JSONUtil.put(launchOptions, "uid", AmmoxBizService.getUserInfoService().getUid());
                POIInfo poInfo = AmmoxBizService.getLocService().getCachePOIInfo();
                LocationInfo locInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
                // Location keys are added only when the cached POI carries location info; cityId
                // comes from the POI, while lat, lng and accuracy come from the separately cached
                // location.
                if (poInfo.locInfo != null) {
                    JSONUtil.put(launchOptions, "cityId", poInfo.cityId);
                    JSONUtil.put(launchOptions, "lat", locInfo.lat);
                    JSONUtil.put(launchOptions, "lng", locInfo.lng);
                    JSONUtil.put(launchOptions, "accuracy", locInfo.accuracy);
                }
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
