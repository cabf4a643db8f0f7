/*
 * Installs script bundles through the Mait SDK and holds the version string for each of four
 * bundle groups. selectVersions fills those static fields from the host package name. install
 * refreshes them, picks the SDK channel and calls Mait.install with callbacks that only log.
 * Callers read a version field before calling install, so selectVersions has to run first for that
 * argument to be set.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.crash.monitor.CrashMonitor;
import com.didi.mait.sdk.event.callback.EventCallback;
import com.didi.mait.sdk.install.InstallCallback;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.PreferenceUtil;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.Map;

public class MaitInstaller {

    /**
     * These four fields start null and are written only by selectVersions.
     */
    public static String travelVersion;
    public static String netcarVersion;
    public static String generalVersion;
    public static String prepayVersion;

    public static void install(Context context, String bundle, String version, String app) {
        // Refreshes the fields, but the caller has already read the version argument, so this does
        // not change the value used in this call.
        selectVersions(context);
        // Channel 2 is chosen only in a debuggable build with the test preference switched on;
        // otherwise it is 1, so a non-debuggable build always uses 1.
        int channel = AppInfoUtil.isDebuggable(context)
                && PreferenceUtil.getBoolean(context, "sp_key_mait_test", false) ?
                    2 : 1;
        Mait.install(context, bundle, version, app, new Mait.ExtConfig.Builder().setInstallCallback(
                new InstallCallback() { // 本地安装版本的数据回调
                    @Override
                    public void onLocalInstallResult(int i, BundleConfig bundleConfig) {
                        PayLogger.info("HummerPay", MaitInstaller.class.getSimpleName(),
                                "Mait.install, onLocalInstallResult i: " + i + ", config: "
                                        + (bundleConfig == null ? "" : bundleConfig.toString()));
                    }

                    @Override
                    public void onRemoteInstallResult(int i, BundleConfig bundleConfig) {
                        PayLogger.info("HummerPay", MaitInstaller.class.getSimpleName(),
                                "Mait.install, onRemoteInstallResult i: " + i + ", config: "
                                        + (bundleConfig == null ? "" : bundleConfig.toString()));
                    }
                }
        ).setEventCallback(new EventCallback() { // sdk的埋点回调
            @Override
            public void onEvent(String s, Map<String, Object> map) {
                PayLogger.info("HummerPay", MaitInstaller.class.getSimpleName(),
                        "Mait.install, onEvent s: " + s + ", map: "
                                + (map == null ? "" : map.toString()));
            }
        }).setCrashMonitor(new CrashMonitor() { // 上次是否有crash
            // Always reports no previous crash to the SDK.
            @Override
            public boolean isLastCrashed() {
                return false;
            }
        }).setChannel(channel).build() // sdk渠道
        );
    }

    public static void selectVersions(Context context) {
        if ("com.sdu.didi.psnger".equals(com.didichuxing.security.safecollector.AppInfoUtil
                .getPackageName(context))) {
            travelVersion = "1.5.0";
            netcarVersion = "1.5.0";
            generalVersion = "1.5.0";
            prepayVersion = "1.5.0";
        } else {
            generalVersion = "0.0.6";
            prepayVersion = "0.0.6";
        }
    }
}
