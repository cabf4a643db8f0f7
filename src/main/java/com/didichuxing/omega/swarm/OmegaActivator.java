/*
 * Sets up an analytics and monitoring SDK inside a plugin runtime. start reads a JSON config for
 * an enabled flag and reports the installed plugins. It then initializes the SDK on the host
 * Application and turns modules and switches on from remote toggles. Toggles that differ per host
 * app are found by joining the app's package name with an ApolloToggle name and looking the result
 * up in apolloToggleMap, through isApolloToggleEnable and getApolloToggleParam. Both helpers need
 * mPackageName, which start sets before its first module check; static started flags stop a module
 * from launching twice when start runs again.
 */
package com.didichuxing.omega.swarm;

import android.app.Application;

import com.didichuxing.alpha.lag.OmegaLag;
import com.didichuxing.apollo.sdk.swarm.a_2;
import com.didichuxing.ditest.agent.android.DiDiApm;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.omega.sdk.common.utils.OLog;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.swarm.runtime.SwarmPlugin;
import com.didichuxing.swarm.toolkit.d;
import com.didichuxing.swarm.toolkit.n;
import com.didichuxing.swarm.toolkit.r;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.osgi.framework.BundleContext;

/**
 * Plugin entry point: the runtime calls start with a BundleContext, and every service used here is
 * looked up from that context.
 */
public class OmegaActivator extends SwarmPlugin {

    /**
     * Host package names used as key prefixes in apolloToggleMap and compared against the running
     * app's package name; several are empty strings.
     */
    private static final String pkgNamePsnger = "com.sdu.didi.psnger";
    private static final String pkgNameBeatles ="com.sdu.didi.beatles";
    private static final String pkgNameDriver = "";
    private static final String pkgNameDaijiaDriver = "";
    private static final String pkgNameCpDriver = "";
    private static final String pkgNameCp = "";
    private static final String pkgNameSofa = "com.didichuxing.provider";
    private static final String pkgNameEs = "";
    private static final String pkgNameUber = "com.didi.echo";
    private static final String pkgNameUberDeriver = "com.didi.echo.driver";


    /**
     * Features whose toggle name depends on the host app; each constant's name is appended to a
     * package name to build a map key.
     */
    private enum ApolloToggle {
        ALPHA_VENUS,
        ALPHA_ANR,  // ANR
        ALPHA_NET_MONITOR,  // 联网心跳异常上传
        APM_NET,    // ApmNet监控通用开关
        APM_UI,     // 页面渲染性能监控
        ALPHA_NATIVE_CRASH, // Native Crash采集
        APM_NET_ERR,        // APM 网络异常诊断
        APM_USER_REQS,      // APM 用户请求事件记录
        APM_ALL_NET,        // APM 全网请求数据采集
        APM_HTTP_DNS,       // APM HTTP DNS上报开关
        ALPHA_TEST
    }

    /**
     * Static, so they outlive a single activator instance and stop start from launching a module
     * again if it is called a second time in the same process.
     */
    private static boolean isAnrStarted = false;
    private static boolean isApmStarted = false;
    private static boolean isNetHeartbeatStarted = false;
    private static boolean isLagStarted = false;
    private static boolean isNativeCrashStarted = false;

    /**
     * Maps package name plus toggle name to the remote toggle name, e.g. "com.didi.echo" + APM_NET
     * gives key "com.didi.echoAPM_NET", which maps to "omega_apm_net_echo". An empty prefix leaves
     * the bare enum name as the key, so puts that share such a key overwrite each other and the
     * last one wins.
     */
    final static Map<String, String> apolloToggleMap = new HashMap<String, String>() {{
        put(pkgNamePsnger + ApolloToggle.ALPHA_VENUS, "omega_venus");
        put(pkgNameDriver + ApolloToggle.ALPHA_VENUS, "venus_toggle_driver");
        put(pkgNamePsnger + ApolloToggle.ALPHA_ANR, "omega_lag");
        put(pkgNameBeatles + ApolloToggle.ALPHA_ANR, "omega_lag");
        put(pkgNameDriver + ApolloToggle.ALPHA_ANR, "alpha_anr_driver");
        put(pkgNameEs + ApolloToggle.ALPHA_ANR, "omega_anr_es");
        put(pkgNameCp + ApolloToggle.ALPHA_ANR, "omega_anr_YCAR");
        put(pkgNameCpDriver + ApolloToggle.ALPHA_ANR, "omega_anr_Driver_YCAR");
        put(pkgNameUber + ApolloToggle.ALPHA_ANR, "omega_anr_ECHO");
        put(pkgNameUberDeriver + ApolloToggle.ALPHA_ANR, "omega_anr_Driver_ECHO");
        put(pkgNameDaijiaDriver + ApolloToggle.ALPHA_ANR, "");
        put(pkgNameSofa + ApolloToggle.ALPHA_ANR, "omega_sofa_anr");
        put(pkgNamePsnger + ApolloToggle.ALPHA_NET_MONITOR, "omega_net_monitor");
        put(pkgNameBeatles + ApolloToggle.ALPHA_NET_MONITOR, "omega_net_monitor");
        put(pkgNameDriver + ApolloToggle.ALPHA_NET_MONITOR, "alpha_net_monitor_driver");
        put(pkgNamePsnger + ApolloToggle.APM_NET, "omega_apm_net");
        put(pkgNameBeatles + ApolloToggle.APM_NET, "omega_apm_net");
        put(pkgNameDriver + ApolloToggle.APM_NET, "ditest-net-apm-driver");
        put(pkgNameUber + ApolloToggle.APM_NET, "omega_apm_net_echo");
        put(pkgNameSofa + ApolloToggle.APM_NET, "omega_apm_net_sofa");
        put(pkgNamePsnger + ApolloToggle.APM_NET_ERR, "omega_apm_net_err");
        put(pkgNameBeatles + ApolloToggle.APM_NET_ERR, "omega_apm_net_err");
        put(pkgNameDriver + ApolloToggle.APM_NET_ERR, "omega_apm_net_err_driver");
        put(pkgNameUber + ApolloToggle.APM_NET_ERR, "omega_apm_net_err_echo");
        put(pkgNameSofa + ApolloToggle.APM_NET_ERR, "omega_apm_net_err_sofa");
        put(pkgNamePsnger + ApolloToggle.APM_UI, "");
        put(pkgNameBeatles + ApolloToggle.APM_UI, "");
        put(pkgNameDriver + ApolloToggle.APM_UI, "ditest-ui-apm-driver");
        put(pkgNamePsnger + ApolloToggle.ALPHA_NATIVE_CRASH, "omega_native");
        put(pkgNameBeatles + ApolloToggle.ALPHA_NATIVE_CRASH, "omega_native");
        put(pkgNameDriver + ApolloToggle.ALPHA_NATIVE_CRASH, "omega_native_driver");
        put(pkgNameUber + ApolloToggle.ALPHA_NATIVE_CRASH, "omega_native_echo");
        put(pkgNameSofa + ApolloToggle.ALPHA_NATIVE_CRASH, "omega_native_sofa");
        put(pkgNamePsnger + ApolloToggle.APM_USER_REQS, "omega_user_reqs");
        put(pkgNameBeatles + ApolloToggle.APM_USER_REQS, "omega_user_reqs");
        put(pkgNameDriver + ApolloToggle.APM_USER_REQS, "omega_user_reqs_driver");
        put(pkgNameUber + ApolloToggle.APM_USER_REQS, "omega_user_reqs_echo");
        put(pkgNameSofa + ApolloToggle.APM_USER_REQS, "omega_user_reqs_sofa");
        put(pkgNamePsnger + ApolloToggle.APM_ALL_NET, "omega_all_net");
        put(pkgNameBeatles + ApolloToggle.APM_ALL_NET, "omega_all_net");
        put(pkgNameDriver + ApolloToggle.APM_ALL_NET, "omega_all_net_driver");
        put(pkgNameUber + ApolloToggle.APM_ALL_NET, "omega_all_net_echo");
        put(pkgNameSofa + ApolloToggle.APM_ALL_NET, "omega_all_net_sofa");
        put(pkgNamePsnger + ApolloToggle.APM_HTTP_DNS, "omega_http_dns");
        put(pkgNameBeatles + ApolloToggle.APM_HTTP_DNS, "omega_http_dns");
        put(pkgNameDriver + ApolloToggle.APM_HTTP_DNS, "omega_http_dns_driver");
        put(pkgNameUber + ApolloToggle.APM_HTTP_DNS, "omega_http_dns_echo");
        put(pkgNamePsnger + ApolloToggle.ALPHA_TEST, "alpha_test");
    }};

    /**
     * Host app package name, set in start; while it is null both toggle helpers report disabled or
     * empty.
     */
    private static String mPackageName = null;


    @Override
    public void start(BundleContext context) throws Exception {
        // 首先读取 alpha 上的配置
        d cfgSvc = context.getService(
                context.getServiceReference(d.class));


        // Stays true unless the config is read and parsed and holds an "enabled" value, so any
        // failure below leaves the SDK enabled.
        boolean enabled = true;

        try {
            // The stream returned for this plugin's id is read as text and parsed as one JSON
            // value; the cast throws if that value is not an object.
            InputStream inputStream = cfgSvc.a("com.didichuxing.omega.swarm");
            Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("");
            String inputStr = s.hasNext() ? s.next() : "";
            JSONTokener tokener = new JSONTokener(inputStr);
            JSONObject config = (JSONObject) tokener.nextValue();
            // JSONObject.get throws when the key is missing, so a config without "enabled" jumps
            // to the catch and keeps the default.
            Object enabledValue = config.get("enabled");
            if (enabledValue != null) {
                enabled = (boolean) enabledValue;
            }
            Object fullUiValue = config.get("toggle_full_ui");
            if (fullUiValue != null) {
                // 值未被使用，仅做类型转换
                String fullUi = (String) fullUiValue;
            }
        } catch (Throwable tr) {
            // Catching Throwable lets a bad or missing config be logged without stopping the
            // plugin-info report and SDK setup that follow.
            OLog.e("parse omega-swarm config fail!", tr);
        }

        // 上报插件信息
        try {
            // Plugin info is reported before the enabled check, so it is sent even when the config
            // turns the SDK off.
            n pis =
                    context.getService(
                            context.getServiceReference(n.class));

            Map<String, Object> pim = new HashMap<>();
            // Builds a map from each entry's b to its a; entries with the same b overwrite,
            // leaving the last one seen.
            for (n.a_2 pi : pis.a()) {
                pim.put(pi.b, pi.a);
            }
            String pis_str = JsonUtil.map2Json(pim);
            OLog.i("plugin info:" + pis_str);
            OmegaSDK.setPluginInfo(pis_str);
        } catch (Throwable t) {
            OLog.e("Get PluginInfoService err!", t);
        }

        // Disabled by config: stop here, before the Application lookup and SDK init.
        if (!enabled) return;


        // Without an Application the SDK cannot be initialized, so start returns and every module
        // stays off.
        android.app.Application app = context.getService(context.getServiceReference(android.app.Application.class));
        if (app == null) {
            OLog.e("null app object from swarm!");
            return;
        }

        // 1 初始化 SDK
        OmegaSDK.init(app);

        // 获取 Apollo 服务
        a_2 apollo = context.getService(context.getServiceReference(a_2.class));

        // 关闭uiauto轨迹
        OmegaSDK.switchFullUIAutoTracker(!apollo.b("omega_close_uiauto_v5"));
        // 是否开启表单采集
        OmegaSDK.switchFullUIAutoEnv(apollo.b("omega_full_ui_env"));

        // 开启H5劫持
        OmegaSDK.switchH5Hijack(apollo.b("omega_http_hijack_check"));

        // 打印 trace 日志
        OmegaSDK.switchPrintTraceLog(apollo.b("omega_print_trace_log"));
        // 事件持久化
        OmegaSDK.switchEventPersistent(!apollo.b("omega_close_event_persistent"));

        // 使用OMGU
        if (apollo.b("omega_use_omgu")) {
            OmegaSDK.setUploadHost("");
        }

        // 使用https模式
        if (apollo.b("omega_use_https")) {
            OmegaSDK.switchUseHttps(true);
        }

        // The switch calls above and below pass remote boolean toggles straight through; names
        // with "close" are negated, so those features stay on unless their toggle is allowed.
        OmegaSDK.exSwitchBatteryMonitor(apollo.b("omega_battery"));

        try {
            // The value from this lookup chain, called with "lowbattery" and 5, sets the
            // low-battery threshold; any exception is only logged and startup continues.
            OmegaSDK.exSetLowBatteryThreshold(apollo.a("omega_mode").d().a("lowbattery", 5));
        } catch (Throwable t) {
            OLog.w("Set omega_mode fail", t);
        }

        try {
            // If the service lookup or its call throws, no time offset is set and only a warning
            // is logged.
            OmegaSDK.setTimeOffset(((r)
                    context.getService(
                            context.getServiceReference(r.class))).a());
        } catch (Throwable t) {
            OLog.w("Not has TimeService");
        }

        //不进行事件采集的黑名单页面的设置
        OmegaSDK.addBlackPage("c.d.s.a.MainActivity");

        // Must be set before the module checks below, because isApolloToggleEnable and
        // getApolloToggleParam key their lookups on it.
        mPackageName = app.getPackageName();

        // 2.1 Native Crash，开关决定使用哪个版本
        if (!isNativeCrashStarted) {
            // The flag is set before either launch, so a second start skips native crash setup
            // even if this launch threw; the toggle only picks between the two launch calls.
            isNativeCrashStarted = true;
            if (isApolloToggleEnable(ApolloToggle.ALPHA_NATIVE_CRASH))
                OmegaSDK.launchNativeCrashModule();
            else
                OmegaSDK.launchNativeCrashModuleV2();
        }

        // 2.3 ANR 开关
        if (!isAnrStarted && isApolloToggleEnable(ApolloToggle.ALPHA_ANR)) {
            // The ANR flag is set only after launch returns, so a launch that throws is tried
            // again on the next start.
            OmegaSDK.launchAnrModule(app);
            isAnrStarted = true;
        }

        // 2.4 Apm 开关
        if (!isApmStarted) {
            // Every APM toggle is read once up front; with no entry for this package a toggle
            // reads as off.
            final boolean isApmUiOpen = isApolloToggleEnable(ApolloToggle.APM_UI);
            final boolean isApmNetOpen = isApolloToggleEnable(ApolloToggle.APM_NET);
            final boolean isApmNetErrOpen = isApolloToggleEnable(ApolloToggle.APM_NET_ERR);
            final boolean isApmUserReqsCollect = isApolloToggleEnable(ApolloToggle.APM_USER_REQS);
            final boolean isApmHttpDnsReport = isApolloToggleEnable(ApolloToggle.APM_HTTP_DNS);
            final boolean isApmAllNetOpen = isApolloToggleEnable(ApolloToggle.APM_ALL_NET);

            // APM launches only if at least one of UI, NET, NET_ERR, USER_REQS or ALL_NET is on;
            // HTTP_DNS alone does not launch it, though it joins the net switch below.
            // isApmStarted is set only on launch, so a later start checks the toggles again.
            if (isApmUiOpen
                    || isApmNetOpen
                    || isApmNetErrOpen
                    || isApmUserReqsCollect
                    || isApmAllNetOpen) {
                OmegaSDK.switchApmUI(isApmUiOpen);
                // Net capture is needed by any of the net-related features, so it is on if any of
                // them is.
                OmegaSDK.switchApmNet(isApmNetOpen || isApmNetErrOpen || isApmUserReqsCollect || isApmHttpDnsReport || isApmAllNetOpen);
                OmegaSDK.switchApmUploadNetPerf(isApmNetOpen);
                OmegaSDK.switchApmUploadNetErrDiag(isApmNetErrOpen);
                DiDiApm.setNetEventLogEnabled(isApmUserReqsCollect);
                DiDiApm.setHttpDnsReportEnable(isApmHttpDnsReport);
                // All-net upload runs only when APM_NET is off; for example, NET and ALL_NET both
                // on gives false here.
                DiDiApm.setAllNetUploadEnable(isApmAllNetOpen && !isApmNetOpen);

                // Each limit starts at a default and is replaced only when its toggle parameter
                // parses; a missing parameter comes back as "", Long.valueOf("") throws
                // NumberFormatException, and the default stays.
                long maxTrafficPerDay = 0;
                try {
                    maxTrafficPerDay = Long.valueOf(getApolloToggleParam(ApolloToggle.APM_NET_ERR, "maxPerDay"));
                } catch (Exception e) {
                    OLog.e("Apollo param maxTrafficPerDay err:" + e.toString());
                }
                long maxTrafficFiveMins = 0;
                try {
                    maxTrafficFiveMins = Long.valueOf(getApolloToggleParam(ApolloToggle.APM_NET_ERR, "maxFiveMins"));
                } catch (Exception e) {
                    OLog.e("Apollo param maxTrafficFiveMins err:" + e.toString());
                }
                int maxDiagTimesPerDay = 20000;
                try {
                    maxDiagTimesPerDay = Integer.valueOf(getApolloToggleParam(ApolloToggle.APM_NET_ERR, "maxDiagPerDay"));
                } catch (Exception e) {
                    OLog.e("Apollo param maxDiagTimesPerDay err:" + e.toString());
                }
                long overRequestTime = 5000;
                String whiteListUrl = "";
                try {
                    overRequestTime = Long.valueOf(getApolloToggleParam(ApolloToggle.APM_NET_ERR, "overReqTime"));
                } catch (Exception e) {
                    OLog.e("Apollo param overRequestTime err:" + e.toString());
                }
                long maxEventNumber = 10000;
                try {
                    maxEventNumber = Long.valueOf(getApolloToggleParam(ApolloToggle.APM_USER_REQS, "maxEventNum"));
                } catch (Exception e) {
                    OLog.e("Apollo param maxEventNumber err:" + e.toString());
                }
                long netEventUploadInterval = 3600000;
                try {
                    netEventUploadInterval = Long.valueOf(getApolloToggleParam(ApolloToggle.APM_USER_REQS, "interval"));
                } catch (Exception e) {
                    OLog.e("Apollo param netEventUploadInterval err:" + e.toString());
                }
                // If the limit fails to parse, the urls assignment in the same try is skipped, so
                // the next block reads urls again on its own.
                long uploadAllNetLimit = 10000;
                try {
                    uploadAllNetLimit = Long.valueOf(getApolloToggleParam(ApolloToggle.APM_ALL_NET, "limit"));
                    whiteListUrl = getApolloToggleParam(ApolloToggle.APM_ALL_NET, "urls");
                } catch (Exception e) {
                    OLog.e("Apollo param uploadAllNetLimit err:" + e.toString());
                }
                try {
                    whiteListUrl = getApolloToggleParam(ApolloToggle.APM_ALL_NET, "urls");
                } catch (Exception e) {
                    OLog.e("Apollo param whiteListUrl err:" + e.toString());
                }
                double exceptionCollectRate = 0.0;
                try {
                    exceptionCollectRate = Double.valueOf(getApolloToggleParam(ApolloToggle.APM_NET_ERR, "eCollectRate"));
                } catch (Exception e) {
                    OLog.e("Apollo param exceptionCollectRate err:" + e.toString());
                }

                // One log line shows the final values, defaults included, as they are passed to
                // the APM setters below.
                OLog.i("maxPerDay:" + maxTrafficPerDay +
                        " maxFiveMins:" + maxTrafficFiveMins +
                        " maxDiagPerDay:" + maxDiagTimesPerDay +
                        " overReqTime:" + overRequestTime +
                        " maxEventNumber:" + maxEventNumber +
                        " netEventUploadInterval:" + netEventUploadInterval +
                        " allNetLimit:" + uploadAllNetLimit +
                        " whiteListUrl:" + whiteListUrl +
                        " exceptionCollectRate:" + exceptionCollectRate);
                DiDiApm.setMaxTrafficPerDay(maxTrafficPerDay);
                DiDiApm.setMaxTrafficFiveMins(maxTrafficFiveMins);
                DiDiApm.setMaxDiagPerDay(maxDiagTimesPerDay);
                DiDiApm.setOverRequestTime(overRequestTime);
                DiDiApm.setMaxNetEventUploadNum(maxEventNumber);
                DiDiApm.setNetEventLogUploadInterval(netEventUploadInterval);
                DiDiApm.setAllNetUploadLimit(uploadAllNetLimit);
                DiDiApm.initUploadUrls(whiteListUrl);
                DiDiApm.setExceptionCollectRate(exceptionCollectRate);

                // Flags are sent as 1 or 0 with the resolved limits as a tracked event before the
                // APM module launches.
                Map<String, Object> apolloMap = new HashMap<>();
                apolloMap.put("", isApmNetOpen ? 1 : 0);
                apolloMap.put("isApmNetErrOpen", isApmNetErrOpen ? 1 : 0);
                apolloMap.put("isApmUserReqsCollect", isApmUserReqsCollect ? 1 : 0);
                apolloMap.put("isApmHttpDnsReport", isApmHttpDnsReport ? 1 : 0);
                apolloMap.put("isApmAllNetOpen", isApmAllNetOpen ? 1 : 0);
                apolloMap.put("maxTrafficPerDay", maxTrafficPerDay);
                apolloMap.put("maxTrafficFiveMins", maxTrafficFiveMins);
                apolloMap.put("maxDiagTimesPerDay", maxDiagTimesPerDay);
                apolloMap.put("overRequestTime", overRequestTime);
                apolloMap.put("maxEventNumber", maxEventNumber);
                apolloMap.put("netEventUploadInterval", netEventUploadInterval);
                apolloMap.put("uploadAllNetLimit", uploadAllNetLimit);
                apolloMap.put("whiteListUrl", whiteListUrl);
                apolloMap.put("exceptionCollectRate", exceptionCollectRate);
                OmegaSDK.trackEvent("omg_apm_apollo_toggle", apolloMap);
                OmegaSDK.launchApmModule(app);

                isApmStarted = true;
            }
        }

        // 2.5 Net Monitor
        if (!isNetHeartbeatStarted && isApolloToggleEnable(ApolloToggle.ALPHA_NET_MONITOR)) {
            // Each parameter is "" when missing, which the checks below treat as absent.
            OLog.d("network dectect enable!");
            String interval = getApolloToggleParam(ApolloToggle.ALPHA_NET_MONITOR, "interval");
            String biz = getApolloToggleParam(ApolloToggle.ALPHA_NET_MONITOR, "bizs");
            String url = getApolloToggleParam(ApolloToggle.ALPHA_NET_MONITOR, "url");
            // Both bizs and url must be non-empty, and setBizConfig must accept biz, before the
            // monitor is configured.
            if (!"".equals(biz) && !"".equals(url)) {
                if (OmegaSDK.setBizConfig(biz)) {
                    OmegaSDK.setNetMonitorUploadUrl(url);
                    try {
                        // An interval that does not parse as an int, including "", returns from
                        // start entirely: the monitor stays off, its flag stays false, and the lag
                        // step below does not run.
                        OmegaSDK.setNetMonitorInterval(Integer.valueOf(interval));
                    } catch (Throwable t) {
                        OLog.e( "set interval fail:" + t.toString());
                        return;
                    }
                    OmegaSDK.launchNetMonitorModule(app);
                    isNetHeartbeatStarted = true;
                } else {
                    OLog.e( "alpha init biz config fail:" + biz);
                }
            } else {
                OLog.e( "apollo params read fail, params is empty");
            }
        }

        // 5 Omega lag
        if (!isLagStarted && com.didichuxing.apollo.sdk.Apollo.getToggle("").allow()) {
            // Set before start is called, so an exception from OmegaLag still blocks a second
            // attempt.
            isLagStarted = true;
            OLog.i("omega lag enalbe!");
            OmegaLag.getInstance().start(app);
        }
    }

    /**
     * Returns the remote toggle's allow() for this app, e.g. "com.sdu.didi.psnger" + ALPHA_ANR
     * gives "omega_lag"; a null package name or a key with no entry logs an error and returns
     * false.
     */
    private boolean isApolloToggleEnable(ApolloToggle apolloToggle) {
        if (mPackageName == null) {
            OLog.e("get app package fail!");
            return false;
        }

        String key = mPackageName + apolloToggle;
        if (!apolloToggleMap.containsKey(key)) {
            OLog.e("apollo key not exist, key:" + key);
            return false;
        }

        return com.didichuxing.apollo.sdk.Apollo.getToggle(apolloToggleMap.get(key)).allow();
    }

    /**
     * Same lookup as isApolloToggleEnable, but returns the result of getExperiment().a(param, "")
     * for the mapped toggle; a null package name or a key with no entry returns "".
     */
    private String getApolloToggleParam(ApolloToggle apolloToggle, String param) {
        if (mPackageName == null) {
            OLog.e("get app package fail!");
            return "";
        }

        String key = mPackageName + apolloToggle;
        if (!apolloToggleMap.containsKey(key)) {
            OLog.e("apollo key not exist, key:" + key);
            return "";
        }

        return com.didichuxing.apollo.sdk.Apollo.getToggle(apolloToggleMap.get(key)).getExperiment()
                .a(param, "");
    }

    /**
     * Nothing is torn down: launched modules keep running and the static started flags stay set.
     */
    @Override
    public void stop(BundleContext context) throws Exception {

    }
}
