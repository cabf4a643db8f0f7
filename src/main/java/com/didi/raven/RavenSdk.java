/*
 * Static init sets up the process-wide state once. The instance methods send each app id's config
 * and attrs to its RavenData in RavenDataManger, and forward tracked events, errors, requests and
 * timings to RavenHttpManger, usually with a copy of the caller's attribute map. clearPool moves
 * records out of RavenDataManger's pool and passes them to RavenHttpManger.trackPool, either all
 * of them or those of one app id.
 */
package com.didi.raven;

import android.content.Context;

import com.didi.raven.util.AppContextInitializer;
import com.didi.raven.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the Raven tracker: each app id (aid) has its own config and attrs; events, errors
 * and requests are built into records by {@link RavenHttpManger} and pooled until
 * {@link #clearPool()} hands them to the net manager.
 */
public class RavenSdk {

    /**
     * Set only after both initializers have returned, so if one of them throws, sInit stays false
     * and a later init call tries again.
     */
    private static volatile boolean sInit;
    private volatile boolean switchOn = true;

    private static class Holder {
        private static final RavenSdk INSTANCE = new RavenSdk();
    }

    public static RavenSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Being synchronized, a second or concurrent call finds sInit true and does nothing; a null
     * context returns early and leaves isInit false.
     */
    public static synchronized void init(Context context) {
        if (sInit || context == null) {
            return;
        }
        AppContextInitializer.init(context);
        // The manager gets the application context when there is one, else the context that was
        // passed in.
        Context app = context.getApplicationContext();
        RavenHttpManger.getInstance().init(app != null ? app : context);
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }

    /** Whether records may be sent. */
    public boolean getSwitch() {
        return switchOn;
    }

    /**
     * Values are merged into the existing config instead of replacing it, and an app id without an
     * entry gets one on first use.
     */
    public void setConfig(String appId, Map<String, ?> config) {
        RavenDataManger.getInstance().getRavenData(appId).setConfig(config);
    }

    /**
     * Returns RavenData's own map, so changes made through it change the stored config.
     */
    public Map<String, Object> getConfig(String appId) {
        return RavenDataManger.getInstance().getRavenData(appId).getConfig();
    }

    public void setAttrs(String appId, Map<String, ?> attrs) {
        RavenDataManger.getInstance().getRavenData(appId).setAttrs(attrs);
    }

    public void trackEvent(String appId, String eventId, Map<String, ?> attrs) {
        // The copy keeps the caller's later changes to attrs out of the record.
        RavenHttpManger.getInstance().trackEvent(appId, eventId, copy(attrs));
    }

    public void trackError(String appId, String errorName, String msg) {
        // Sends an empty call stack; the four-string overload below sends null attrs.
        trackError(appId, errorName, msg, "");
    }

    public void trackError(String appId, String errorName, Map<String, ?> attrs) {
        RavenHttpManger.getInstance().trackError(appId, copy(attrs), errorName, "", "");
    }

    public void trackError(String appId, String errorName, String msg, Map<String, ?> attrs) {
        RavenHttpManger.getInstance().trackError(appId, copy(attrs), errorName, msg, "");
    }

    public void trackError(String appId, String errorName, String msg, String callStack) {
        RavenHttpManger.getInstance().trackError(appId, null, errorName, msg, callStack);
    }

    public void trackError(String appId, String errorName, Throwable tr, Map<String, ?> attrs) {
        // [toString, localized message, stack frames]
        String[] info = JsonUtils.describeThrowable(tr);
        RavenHttpManger.getInstance().trackError(appId, copy(attrs), errorName, info[0], info[2]);
    }

    public void trackRequest(String appId, String url, String stid, Object param, Object result,
                             long startTime, long endTime, int code) {
        // The times go before param and result here, which is a different order from this method's
        // parameters.
        RavenHttpManger.getInstance().trackRequest(appId, url, stid, startTime, endTime, param, result, code, null);
    }

    public void trackTime(String appId, String timeName, long sTime, long eTime, Map<String, Object> attrs) {
        RavenHttpManger.getInstance().trackTime(appId, timeName, sTime, eTime, attrs);
    }

    /** Sends every pooled record. */
    public void clearPool() {
        // A null app id matches every pooled record, whatever its "bid".
        List<Map<String, Object>> records = RavenDataManger.getInstance().takeAll(null);
        RavenHttpManger.getInstance().trackPool(records);
    }

    /** Sends the pooled records of one app id. */
    public void clearPool(String appId) {
        // Takes only the records whose "bid" equals appId; a null appId takes all of them, as
        // clearPool() does.
        List<Map<String, Object>> records = RavenDataManger.getInstance().takeAll(appId);
        RavenHttpManger.getInstance().trackPool(records);
    }

    private static Map<String, Object> copy(Map<String, ?> attrs) {
        // The copy is shallow, so nested maps or lists are still shared with the caller.
        return attrs == null ? null : new HashMap<String, Object>(attrs);
    }
}
