/*
 * Initializes TTMediationAdSdk through a static flag and hands out the TTAdManager. It also
 * supplies fixed ad-slot code ids for the launch, home dialog and payment-success placements. init
 * must run before get: in debug builds get throws if initialization has not happened, while other
 * builds return TTAdSdk.getAdManager() regardless. The SDK config built here answers false to each
 * GMPrivacyConfig question and enables SDK debug logging only when Utils.isDebug is true.
 */
package com.quavinex.blackhorse.ui.home;

import android.content.Context;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.didi.bike.utils.SystemUtil;
import com.didi.ride.util.AppUtil;
import com.didi.sdk.util.Utils;

public class PangolinManager {
    private static boolean sInit;

    public static TTAdManager get() {
        if (AppUtil.isDebug() && !sInit) {
            throw new RuntimeException("穿山甲SDK未初始化");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    /**
     * 开屏广告代码ID
     */
    public static String getLaunchAdCode(Context context) {
        // Debug builds, as reported by Utils.isDebug, use a different code id from other builds.
        if (Utils.isDebug(context)) {
            return "887300506";
        }
        return "887302274";
    }

    /**
     * Unlike getLaunchAdCode, this returns the same id in every build and ignores context.
     */
    public static String getLaunchAdCode2(Context context){
        return "102246424";
    }

    /**
     * 首页插屏广告代码ID
     */
    public static String getHomeDialogAdCode(Context context) {
        return "102245762";
    }

    /**
     * 支付成功页广告代码ID
     */
    public static String getPayOkAdCode(Context context) {
        // Follows the same debug versus release split as getLaunchAdCode.
        if (Utils.isDebug(context)) {
            return "946128188";
        }
        return "946127421";
    }

    private static void doInit(Context context) {
        // The static flag turns repeated init calls into no-ops, so only the first context passed
        // configures the SDK.
        if (!sInit) {
            TTMediationAdSdk.initialize(context,buildConfig(context));
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        // Ad-network test mode stays off, the Android ID is passed as the publisher device id, and
        // direct downloads are allowed for network type codes 1 through 5.
        return new TTAdConfig.Builder()
                .appId(getAppID(context))
                .appName(getAppName(context))
                .openAdnTest(false)
                .setPublisherDid(SystemUtil.getAndroidID(context))
                .openDebugLog(Utils.isDebug(context))
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(false)
                .setPrivacyConfig(new GMPrivacyConfig() {
                    @Override
                    public boolean isCanUseLocation() {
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
                    public boolean isCanUseMacAddress() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return false;
                    }

                    @Override
                    public boolean appList() {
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

    private static String getAppID(Context context) {
        return "YOUR_PANGLE_APP_ID";
    }

    private static String getAppName(Context context) {
        return "DemoRide_android";
    }
}
