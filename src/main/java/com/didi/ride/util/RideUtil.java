package com.didi.ride.util;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.cms.Lego;

/**
 * Switches of the ride pages that follow from where they run: inside the host's tab, pages go
 * through the host's navigation service; in the stand-alone app they use their own title bars
 * and the fragment router.
 */
public class RideUtil {

    private RideUtil() {
    }

    public static boolean isDebug() {
        return AppUtil.isDebug();
    }

    public static boolean isDebugMode() {
        return AppUtil.isDebug();
    }

    /**
     * Debuggable builds, where a misrouted call should fail loudly.
     */
    public static boolean isTestMode() {
        return AppUtil.isDebug();
    }

    /**
     * The ebike backend is set to its test environment.
     */
    public static boolean isTestEnv() {
        return AmmoxBizService.getNetworkEnvService().isTest("ebike");
    }

    public static boolean useTestAppId() {
        return isTestEnv();
    }

    public static boolean isStandaloneApp() {
        return AppUtil.isIndependentApp();
    }

    public static boolean isPrimaryChannel() {
        return AppUtil.isIndependentApp();
    }

    public static boolean isSpecialChannel() {
        return AppUtil.isDidiTabApp();
    }

    public static boolean isAlternateEnv() {
        return AppUtil.isDidiTabApp();
    }

    public static boolean isOmegaEnabled() {
        return AppUtil.isDidiTabApp();
    }

    public static boolean isOpenH5Enabled() {
        return AppUtil.isIndependentApp();
    }

    /**
     * The stand-alone app's bike business uses the new source ids.
     */
    public static boolean isNewSourceId() {
        return AppUtil.isIndependentApp();
    }

    public static boolean isCustomTitleBar() {
        return AppUtil.isIndependentApp();
    }

    public static boolean isAbroad() {
        return BizServices.getEnv().isOverseas();
    }

    /**
     * Inside the host's tab, pages open through the host's navigation service.
     */
    public static boolean isNavigationServiceEnabled() {
        return AppUtil.isDidiTabApp();
    }

    public static boolean isActivityMode() {
        return isNavigationServiceEnabled();
    }

    /**
     * Fragments animate their own transitions only when the ride pages route them.
     */
    public static boolean shouldAnimate() {
        return !isNavigationServiceEnabled();
    }

    public static String getCmsTtid() {
        return Lego.getTtid();
    }

    public static void openUnpaidOrders(Context context) {
        AppUtil.gotoOrderList(context);
    }

    public static int getStatusBarHeight(Context context) {
        return AppUtil.a(context);
    }

    /**
     * Map content starts below the status bar, which the pages draw under.
     */
    public static int getTopOffset(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getTopBarHeight(Context context) {
        return getStatusBarHeight(context);
    }
}
