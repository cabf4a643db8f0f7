/*
 * Configures the log uploader for SDK events and keeps the switches that decide where and how
 * events are sent. The digital switch is stored in shared preferences under a key suffixed by
 * bizCode. The constructor reads it once to build a LogReporter2. setReportDigital later changes
 * the stored value, the reporter URL and the encryption together. isDigitalUrl mirrors the
 * reporter's mode and decides whether report drops events with id "100". Sensor and touch
 * collection follow the digital switch.
 */
package com.didichuxing.diface.core;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.diface.logger.LogParam;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DfReportHelper {

    private static final String API_LOG_PATH = "dd_face_report_sdk_data";
    private static final String API_LOG_DIGITAL_PATH = "dd_face_report_sdk_digital";

    private static final String DFKEY_REPORT_DIGITAL = "df_report_digital";
    private static final String DFKEY_COLLECT_WSG = "df_collect_wsg";

    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    private static String wsgData = null;
    private static long wsgTime = 0;
    private static long startCollectSensorDataTime = 0;

    private Context context;
    private SPHelper spHelper;

    private LogReporter2 mLogReporter2;
    // 是否使用数字化上报地址，默认 false
    private boolean isDigitalUrl;
    /**
     * Suffix of the digital-switch preference key, so each bizCode keeps its own setting; a null
     * bizCode gives the key "df_report_digitalnull".
     */
    private String bizCode;

    public DfReportHelper(Context context, Map<String, Object> extraLogReqParams, String bizCode) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        this.context = context.getApplicationContext();
        // bizCode and spHelper must be set before createLogReporter, because it reads the
        // bizCode-specific preference through isReportDigital.
        this.bizCode = bizCode;
        this.spHelper = new SPHelper(this.context, "diface_prefs");
        this.mLogReporter2 = createLogReporter(extraLogReqParams);
        // The reporter gets both the normal and the digital URL, whichever mode it started in.
        mLogReporter2.setSharedSeq(HttpUtils.getNewFinalUrl(API_LOG_PATH), HttpUtils.getNewFinalUrl(API_LOG_DIGITAL_PATH));
    }

    /**
     * 是否使用数字化上报（加密上报到数字化地址）
     *
     * @return true:数字化上报；false：普通上报
     */
    public boolean isReportDigital() {
        return (boolean) spHelper.get(getReportSpKey(), false);
    }

    private String getReportSpKey() {
        return DFKEY_REPORT_DIGITAL + bizCode;
    }

    /**
     * 动态配置数字化上报开关，并切换上报地址及加密方式
     *
     * @param reportDigital true:数字化上报；false：普通上报
     */
    public void setReportDigital(boolean reportDigital) {
        boolean report = (boolean) spHelper.get(getReportSpKey(), false);
        // Nothing is written or reconfigured when the argument equals the stored value. For
        // example, if the stored value is false and the argument is true, true is saved and the
        // reporter switches to the digital URL with encryption on.
        if (reportDigital != report) {
            spHelper.put(getReportSpKey(), reportDigital).apply();
            if (mLogReporter2 != null) {
                if (reportDigital) {
                    isDigitalUrl = true;
                    String url = HttpUtils.getNewFinalUrl(API_LOG_DIGITAL_PATH);
                    mLogReporter2.setFullUrl(url);
                    mLogReporter2.setEncrypt(url, true);
                } else {
                    isDigitalUrl = false;
                    String url = HttpUtils.getNewFinalUrl(API_LOG_PATH);
                    mLogReporter2.setFullUrl(url);
                    mLogReporter2.setEncrypt(url, false);
                }
            }
        }
    }

    /**
     * 是否收集网信卫士，默认收集，仅限指定包名。
     */
    public boolean isCollectWsg() {
        // This switch uses one key for all bizCodes and defaults to true, but it only takes effect
        // when the host package case-insensitively matches one of two fixed names.
        boolean collect = (boolean) spHelper.get(DFKEY_COLLECT_WSG, true);
        return collect && isDriverPackage(context);
    }

    /**
     * 设置是否收集网信卫士，默认收集。
     */
    public void setCollectWsg(boolean collectWsg) {
        boolean collect = (boolean) spHelper.get(DFKEY_COLLECT_WSG, true);
        if (collectWsg != collect) {
            spHelper.put(DFKEY_COLLECT_WSG, collectWsg).apply();
        }
    }

    /**
     * 是否收集传感器数据
     * 默认：同数字化上报开关
     */
    public boolean isCollectSensorData() {
        return isReportDigital();
    }

    /**
     * 是否收集 触摸屏数据
     * 默认：同数字化上报开关
     */
    public boolean isCollectTouchData() {
        return isReportDigital();
    }

    /**
     * The URL and the encryption flag follow the stored switch at construction time, and
     * isDigitalUrl is set to match.
     */
    private LogReporter2 createLogReporter(Map<String, Object> extraLogReqParams) {
        if (isReportDigital()) {
            isDigitalUrl = true;
            String url = HttpUtils.getNewFinalUrl(API_LOG_DIGITAL_PATH);
            LogReporter2 reporter = new LogReporter2(url, extraLogReqParams);
            reporter.setEncrypt(url, true);
            reporter.setCallerName("diface");
            return reporter;
        } else {
            isDigitalUrl = false;
            String url = HttpUtils.getNewFinalUrl(API_LOG_PATH);
            LogReporter2 reporter = new LogReporter2(url, extraLogReqParams);
            reporter.setEncrypt(url, false);
            reporter.setCallerName("diface");
            return reporter;
        }
    }


    private boolean isDriverPackage(Context context) {
        return "com.sdu.didi.gsui".equalsIgnoreCase(WsgSecInfo.packageName(context))
                || "com.didichuxing.difacedemo".equalsIgnoreCase(WsgSecInfo.packageName(context));
    }

    /**
     * Static, so the value is shared by all instances; System.nanoTime is monotonic and only
     * suited to measuring elapsed time.
     */
    public static void onStartCollectSensorData() {
        startCollectSensorDataTime = System.nanoTime();
    }

    /**
     * 数据上报。补全 sessionId 和包名后交给上报器。
     * 非数字化地址时不上报事件 100。
     */
    public void report(LogParam logParam) {
        if (logParam == null) {
            return;
        }
        if (TextUtils.isEmpty(logParam.sessionId)) {
            // A missing or empty sessionId is filled from the facade singleton; a non-empty one is
            // kept.
            logParam.sessionId = DiFaceFacade.getInstance().getSessionId();
        }
        String pkgName = null;
        if (context != null) {
            pkgName = WsgSecInfo.packageName(context);
        }
        // Both package fields are overwritten on every report.
        logParam.appPac = pkgName;
        logParam.pkgName = pkgName;

        // The mode comes from isDigitalUrl, not from a new preference read. In normal mode an
        // event with eventId "100" is skipped, while "101" is logged in either mode.
        if (!isDigitalUrl) {
            // 普通上报，跳过事件 100
            if (mLogReporter2 != null && !"100".equals(logParam.eventId)) {
                mLogReporter2.log(logParam);
            }
        } else {
            mLogReporter2.log(logParam);
        }
    }
}
