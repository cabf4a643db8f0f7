/*
 * Initializes the ad mediation SDK and supplies the ad slot ids the home screen asks for. init
 * calls initSdk, which builds a TTAdConfig and passes it to TTMediationAdSdk.initialize. A static
 * flag makes repeat calls do nothing. Every privacy-related query in the config answers false.
 */
package com.quavinex.blackhorse.ui.home;

import android.content.Context;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.sdk.util.FastClickUtils;

public class AdSdkInitializer {

    /**
     * Static, so it covers all callers in the process. It has no locking, so the once-only guard
     * assumes init is called from one thread.
     */
    private static boolean sdkInitialized = false;

    public static void init(Context context) {
        initSdk(context);
    }

    public static String getRewardSlotId(Context context) {
        return "YOUR_REWARD_SLOT_ID";
    }

    public static String getSplashSlotId(Context context) {
        // Picks the debug splash slot when FastClickUtils.isDebuggable reports a debuggable build,
        // and the release slot otherwise.
        return FastClickUtils.isDebuggable(context) ? "YOUR_DEBUG_SPLASH_SLOT_ID" : "YOUR_SPLASH_SLOT_ID";
    }

    public static String getFeedSlotId(Context context) {
        return "YOUR_FEED_SLOT_ID";
    }

    private static void initSdk(Context context) {
        if (!sdkInitialized) {
            // The flag is set only after initialize returns, so if initialize throws, the next
            // init call tries again.
            TTMediationAdSdk.initialize(context, buildAdConfig(context));
            sdkInitialized = true;
        }
    }

    private static TTAdConfig buildAdConfig(Context context) {
        // Debug logging follows debuggability, and the publisher id comes from
        // DeviceInfoUtils.getSafeDeviceInfo. Each privacy override returns false, so the SDK is
        // told not to use the app list, Android ID, location, MAC address, OAID, phone state,
        // Wi-Fi state, external storage writes or programmatic recommendation.
        return new TTAdConfig.Builder()
                .appId(getAppId(context))
                .appName(getAppName(context))
                .openAdnTest(false)
                .setPublisherDid(DeviceInfoUtils.getSafeDeviceInfo(context))
                .openDebugLog(FastClickUtils.isDebuggable(context))
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(false)
                .setPrivacyConfig(new GMPrivacyConfig() {

                    @Override
                    public boolean appList() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseMacAddress() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return false;
                    }
                })
                .setPangleDirectDownloadNetworkType(1, 2, 3, 4, 5)
                .build();
    }

    private static String getAppId(Context context) {
        return "YOUR_APP_ID";
    }

    private static String getAppName(Context context) {
        return "SampleRide_android";
    }
}
