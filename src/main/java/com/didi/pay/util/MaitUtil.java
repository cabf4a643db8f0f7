/*
 * Installs cashier JS bundles through the Mait SDK. initMaitVersion picks bundle versions by host
 * package name and writes them into the public static VERSION_* fields, which callers then read as
 * arguments to installl. installl builds an ExtConfig before calling Mait.install. That config
 * logs install results and tracking events, never reports a previous crash, and selects the online
 * or test environment.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.track.EventTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.PreferenceUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;

public class MaitUtil {
    //灰度需求的版本
    public static final String VERSION_TRAVEL_MAIT_PSNGER = "1.5.0";
    public static final String VERSION_NETCAR_MAIT_PSNGER = "1.5.0";
    public static final String VERSION_GENERAL_MAIT_PSNGER = "1.5.0";
    public static final String VERSION_PREPAY_MAIT_PSNGER = "1.5.0";
    public static final String VERSION_GENERAL_MAIT_OTHER = "0.0.6";
    public static final String VERSION_PREPAY_MAIT_OTHER = "0.0.6";

    //当前使用的版本，由initMaitVersion按包名设置
    public static String VERSION_TRAVEL;
    /**
     * These fields are mutable and stay null until initMaitVersion runs. For any package other
     * than the one compared in initMaitVersion, only VERSION_GENERAL and VERSION_PREPAY are
     * assigned, so VERSION_TRAVEL and VERSION_NETCAR keep whatever value they held before.
     */
    public static String VERSION_NETCAR;
    public static String VERSION_GENERAL;
    public static String VERSION_PREPAY;

    public static final String APPID_TRAVEL = "463581";
    public static final String APPID_NETCAR = "637415";
    public static final String APPID_GENERAL = "591836";
    public static final String APPID_PREPAY = "613895";

    public static final String ASSETS_DIR_TRAVEL = "JsBundles.cashier/travel";
    public static final String ASSETS_DIR_NETCAR = "JsBundles.cashier/netcar";
    public static final String ASSETS_DIR_GENERAL = "JsBundles.cashier/general";
    public static final String ASSETS_DIR_PREPAY = "JsBundles.cashier/prepay";

    public static void installl(Context mContext, String appId, String version, String assetDir) {
        // Re-running initMaitVersion here cannot change version, because the caller already read
        // the static field when evaluating the argument. It only refreshes the fields for later
        // reads, so callers must run initMaitVersion themselves before passing a VERSION_* field.
        initMaitVersion(mContext);
        // 1: 线上环境，2: 测试环境（仅debug包且开启测试开关）
        int env = 1;
        // Example: a debug build with sp_key_mait_test stored as true gives env 2. A release build
        // stays at 1 whatever the preference says, and a missing preference defaults to false.
        if (WsgSecInfo.isDebugBoolean(mContext) && (PreferenceUtil.getBoolean(mContext, "sp_key_mait_test", false))) {
            env = 2;
        }
        Mait.ExtConfig extConfig = new Mait.ExtConfig.Builder()
                .setInstallCallback(new InstallCallback() {
                    // Both install callbacks only write the status code and config to PayLogger.
                    // No result reaches the caller of installl, which returns as soon as
                    // Mait.install returns.
                    @Override
                    public void onLocalInstallResult(int i, BundleConfig bundleConfig) {
                        PayLogger.i("HummerPay", MaitUtil.class.getSimpleName(), "Mait.install, onLocalInstallResult i: " + i + ", config: " + (bundleConfig == null ? "" : bundleConfig.toString()));
                    }

                    @Override
                    public void onRemoteInstallResult(int i, BundleConfig bundleConfig) {
                        PayLogger.i("HummerPay", MaitUtil.class.getSimpleName(), "Mait.install, onRemoteInstallResult i: " + i + ", config: " + (bundleConfig == null ? "" : bundleConfig.toString()));
                    }
                })
                //所有打点事件，通过这里汇集
                .setEventTracker(new EventTracker.Tracker() {
                    @Override
                    public void onEvent(String s, Map<String, Object> map) {
                        PayLogger.i("HummerPay", MaitUtil.class.getSimpleName(), "Mait.install, onEvent s: " + s + ", map: " + (map == null ? "" : map.toString()));
                    }
                })
                //上次启动崩溃检测，始终视为未崩溃
                .setCrashDetectStrategy(new ICrashDetectStrategy() {
                    @Override
                    public boolean isLastCrashed() {
                        return false;
                    }
                })
                //环境设置
                .setEnv(env)
                .builder();
        // Called once per bundle; the four calls in fetchMaitBundle differ only in appId, version
        // and asset directory.
        Mait.install(mContext, appId, version, assetDir, extConfig);
    }

    public static void initMaitVersion(Context context) {
        // Because equals is called on the literal, a null package name also takes the first
        // branch, as does any non-matching name.
        if (!"com.sdu.didi.psnger".equals(WsgSecInfo.packageName(context))) {
            VERSION_GENERAL = VERSION_GENERAL_MAIT_OTHER;
            VERSION_PREPAY = VERSION_PREPAY_MAIT_OTHER;
        }else{
            VERSION_TRAVEL = VERSION_TRAVEL_MAIT_PSNGER;
            VERSION_NETCAR = VERSION_NETCAR_MAIT_PSNGER;
            VERSION_GENERAL = VERSION_GENERAL_MAIT_PSNGER;
            VERSION_PREPAY = VERSION_PREPAY_MAIT_PSNGER;
        }
    }
}
