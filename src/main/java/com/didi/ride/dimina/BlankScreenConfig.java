/*
 * Configures blank-screen checks of container pages from a remote feature switch, and reports each
 * page found blank as a trace event. The constructor reads the switch through BlankScreenApollo
 * and stops early if the switch is off or has no strategy. Otherwise it sets the strategy and
 * rate, and only when both vertical and horizontal rates are valid does it also set those rates,
 * the ignore paths and the listener. The listener fills the three cached version fields through
 * ensureJSAPPInfo before sending.
 */
package com.didi.ride.dimina;

import android.text.TextUtils;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.BikeApolloFeature;
import com.didi.bike.utils.SystemUtil;
import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.bridge.blankscreen.CheckBlankScreenManager;
import com.didi.dimina.container.bundle.BundleManager;
import com.didi.dimina.container.bundle.bean.AppInfo;
import com.didi.dimina.container.mina.DMMinaPool;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.util.LogUtil;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.AppUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BlankScreenConfig extends DMConfig.BlankScreenConfig {

    /**
     * Cached version strings sent with each report, kept per instance; they stay empty until
     * ensureJSAPPInfo finds the running app.
     */
    String dmJSSDKVersion = "";
    String dmJSAPPVersion = "";
    String dmNativeSDKVersion = "";

    public static class BlankScreenApollo extends BikeApolloFeature {

        @Override
        public String getFeatureName() {
            return "webview_white_screen_control";
        }

        /**
         * Raw strategy string from the category parameter; it is empty when unset, and an empty
         * value makes the constructor stop.
         */
        String getTimes() {
            return getParam("category", "");
        }

        /**
         * Parses x_counts and falls back to 30 when the value is not an integer, for example "3.5"
         * or "abc"; getYStep does the same for y_counts.
         */
        int getXStep() {
            String step = getParam("x_counts", "30");
            try {
                return Integer.parseInt(step);
            } catch (Exception e) {
                return 30;
            }
        }

        int getYStep() {
            String step = getParam("y_counts", "30");
            try {
                return Integer.parseInt(step);
            } catch (Exception e) {
                return 30;
            }
        }

        /**
         * Threshold from is_white_rate, falling back to 0.95 when the value is not a number.
         */
        double getRate() {
            String step = getParam("is_white_rate", "0.95");
            try {
                return Double.parseDouble(step);
            } catch (Exception e) {
                return 0.95;
            }
        }

        /**
         * An unparsable vertical_rate yields 0 rather than 0.5, and 0 fails the constructor's
         * open-interval check; horizontal_rate is handled the same way.
         */
        double getVRate() {
            String step = getParam("vertical_rate", "0.5");
            try {
                return Double.parseDouble(step);
            } catch (Exception e) {
                return 0;
            }
        }

        double getHRate() {
            String step = getParam("horizontal_rate", "0.5");
            try {
                return Double.parseDouble(step);
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Splits a comma list, so "a,b" gives [a, b]; an empty or unset parameter gives null.
         */
        List<String> getIgnorePath() {
            String ignorePath = getParam("ignorePath", "");
            if (!TextUtils.isEmpty(ignorePath)) {
                String[] paths = ignorePath.split(",");
                if (paths != null) {
                    return Arrays.asList(paths);
                } else {
                    return Arrays.asList(ignorePath);
                }
            }
            return null;
        }
    }

    public BlankScreenConfig() {
        BlankScreenApollo feature = BikeApollo.getFeature(BlankScreenApollo.class);
        // With the switch missing or off, nothing is set and the inherited defaults stay.
        if (feature == null || !feature.allow()) {
            LogUtil.d("BlankScreenConfig", "apollo not allow");
            return;
        }
        final String times = feature.getTimes();
        if (TextUtils.isEmpty(times)) {
            LogUtil.d("BlankScreenConfig", "times invalid");
            return;
        }
        // Strategy and rate are set even when the rate checks below fail.
        setStrategy(CheckBlankScreenManager.covertStrStrategyToList(times));
        setRate(feature.getRate());
        double vRate = feature.getVRate();
        double hRate = feature.getHRate();
        // Both rates must lie strictly between 0 and 1. Values of 0.5 and 0.5 pass, while 0 or 1
        // skips the rates, the ignore paths and the listener.
        if (vRate > 0 && vRate < 1 && hRate > 0 && hRate < 1) {
            setHorizontalRate(hRate);
            setVerticalRate(vRate);
            setIgnorePath(feature.getIgnorePath());
            setBlankListener(new OnCheckBlankListener() {
                @Override
                public void checkBlankListener(DMMina mina, DMPage dmPage, Map<String, String> blankInfos) {
                    // Any exception while building or sending the report is swallowed, so the
                    // check callback never throws.
                    try {
                        String open_url = blankInfos.get("open_url");
                        String color_rate = blankInfos.get("color_rate");
                        String check_count = blankInfos.get("check_count");

                        // Only an is_blank value of exactly "1" counts; a missing key or "0" ends
                        // the callback right after logging.
                        boolean isBlank = TextUtils.equals(blankInfos.get("is_blank"), String.valueOf(1));
                        LogUtil.d("BlankScreenConfig", "on checked: url=," + "color_rate=" + color_rate + ",check_count=" + check_count + ",isBlank=" + isBlank);
                        if (!isBlank) return;
                        // Versions are resolved lazily on the first blank report, not in the
                        // constructor.
                        ensureJSAPPInfo();
                        RideTrace.newBuilder("qj_dimina_webview_white_screen_page_sw")
                                .addParams("pub_qj_channel", AppUtil.isDidiTabApp() ? 5 : 4)
                                .addParams("pub_dimina_jsapp_version", dmJSAPPVersion)
                                .addParams("pub_dimina_jssdk_version", dmJSSDKVersion)
                                .addParams("pub_dimina_native_sdk_version", dmNativeSDKVersion)
                                .addParams("times", check_count)
                                .addParams("cost", blankInfos.get("cost_interval"))
                                .addParams("url", open_url)
                                .addParams("network", com.didi.sdk.util.SystemUtil.getNetworkType())
                                .addParams("brand", com.didi.sdk.util.SystemUtil.getBrand())
                                .addParams("model", com.didi.sdk.util.SystemUtil.getModel())
                                .addParams("os_version", SystemUtil.getOSVersion())
                                .addParams("white_rate", color_rate).send();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private void ensureJSAPPInfo() {
        try {
            // Once the app version is non-empty, later calls do nothing. If no running instance is
            // found for the current app id, the fields stay empty and the next report tries again.
            if (TextUtils.isEmpty(dmJSAPPVersion)) {
                String appId = AmmoxServiceManager.getInstance().getService(IDMService.class).getDiminaAppId();
                DMMina mina = DMMinaPool.findDMMinaByAppId(appId);
                if (mina != null) {
                    AppInfo.ModuleInfo jssdk = BundleManager.getInstance().getSDKPackageInfo(mina, "DIMINA_JSSDK");
                    AppInfo.ModuleInfo app = BundleManager.getInstance().getAppPackageInfo(mina, "app");
                    if (app != null) {
                        // Each version is taken only when its package info exists; the native
                        // version is set whenever the instance is found.
                        dmJSAPPVersion = app.versionName;
                    }
                    if (jssdk != null) {
                        dmJSSDKVersion = jssdk.versionName;
                    }
                    dmNativeSDKVersion = Dimina.getVersion();
                }
            }
        } catch (Exception e) {
            // Debug builds fail loudly with the original exception; other builds ignore the
            // failure and the fields keep their values.
            if (AppUtil.isDebug()) {
                throw new RuntimeException(e);
            }
        }
    }
}
