/*
 * Reports engine metrics through the cross-platform PTracker. Config fetch, bundle download and
 * bundle unzip each go out as a common engine indicator, and arbitrary category/name pairs go out
 * as a custom EngineItem. Every call builds a new TrackConfig and PTracker, so nothing is cached
 * between calls and the app id and version can differ from call to call. In every method the error
 * code is sent as its decimal string.
 */
package com.didi.mait.sdk.track;

import com.didi.crossplatform.track.PTracker;
import com.didi.crossplatform.track.model.EngineItem;
import com.didi.crossplatform.track.model.TrackConfig;

public class MasTraceUtil {

    /**
     * 生成基础的TrackConfig，用来调用PTracker上报数据。
     */
    private static TrackConfig getTrackConfig(String appId, String appVersion) {
        TrackConfig config = new TrackConfig();
        // The SDK type is fixed to "Hummer" for every report from this class.
        config.sdkType = "Hummer";
        config.appId = appId;
        config.appVersion = appVersion;
        return config;
    }

    /**
     * 上报bundle config拉取结果
     */
    public static void trackBundleConfigFetchResult(String appId, String appVersion,
                                                    boolean isSuccess, int errorCode, long cost) {
        PTracker pTracker = new PTracker(getTrackConfig(appId, appVersion));
        pTracker.trackCommonEngine(EngineItem.CommonIndicator.UPDATE_CONFIG, isSuccess,
                String.valueOf(errorCode), cost);
    }

    /**
     * 上报bundle下载结果
     */
    public static void trackDownloadResult(String appId, String appVersion,
                                           boolean isSuccess, int errorCode, long cost) {
        PTracker pTracker = new PTracker(getTrackConfig(appId, appVersion));
        pTracker.trackCommonEngine(EngineItem.CommonIndicator.DOWNLOAD_BUNDLE, isSuccess,
                String.valueOf(errorCode), cost);
    }

    /**
     * 上报bundle解压结果
     */
    public static void trackUnzipResult(String appId, String appVersion,
                                        boolean isSuccess, int errorCode, long cost) {
        PTracker pTracker = new PTracker(getTrackConfig(appId, appVersion));
        pTracker.trackCommonEngine(EngineItem.CommonIndicator.UNZIP_BUNDLE, isSuccess,
                String.valueOf(errorCode), cost);
    }

    /**
     * 自定义数据模型上报
     */
    public static void trackCustomInfo(String appId, String appVersion, String category, String name,
                                       boolean success, int errorCode, long cost) {
        // The errorCode is stored as text in errorMsg (for example -3 becomes "-3"), and cost is
        // copied into duration without any unit conversion.
        EngineItem item = new EngineItem();
        item.category = category;
        item.name = name;
        item.success = success;
        item.duration = cost;
        item.errorMsg = String.valueOf(errorCode);
        PTracker pTracker = new PTracker(getTrackConfig(appId, appVersion));
        pTracker.trackEngineItem(item);
    }

}
