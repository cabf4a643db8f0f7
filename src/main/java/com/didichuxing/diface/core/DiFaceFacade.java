package com.didichuxing.diface.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;

import java.util.Map;

/**
 * Stand-in for the face liveness check (a host: the vendor's detector and the face server are not
 * part of this app). It keeps the config and the running check, and a check that starts ends at
 * once with FAILED_SDK_AUTHORIZE: no liveness detector is available.
 */
public class DiFaceFacade {

    private static final String TAG = "DiFace";
    private static final DiFaceFacade INSTANCE = new DiFaceFacade();

    private DiFaceConfig config;
    private DiFaceParam param;
    private DiFace.IDiFaceCallback callback;

    public static DiFaceFacade getInstance() {
        return INSTANCE;
    }

    public void initialize(DiFaceConfig config) {
        this.config = config;
    }

    public DiFaceConfig getConfig() {
        return config;
    }

    /** The role of the pages when the check was started with none; 0 before initialize. */
    public int getDefaultRole() {
        return config != null ? config.getDefaultRole() : 0;
    }

    public boolean isDebug() {
        return config != null && config.isDebug();
    }

    public String getSessionId() {
        return param == null ? null : param.getSessionId();
    }

    /** The document id of the check; the business token stands for it. */
    public String getDocId() {
        return param == null ? null : param.getToken();
    }

    public void start(DiFaceParam param, DiFace.IDiFaceCallback callback) {
        this.param = param;
        this.callback = callback;
        startInner(config == null ? null : config.getAppContext(), param);
    }

    /** Runs the check: without a detector it ends at once, on the main thread. */
    public void startInner(Context context, DiFaceParam param) {
        this.param = param;
        report("startInner");
        new Handler(Looper.getMainLooper()).post(() ->
                notifyCallback(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE)));
    }

    /** Hands the result to the caller once and ends the check. */
    public void notifyCallback(DiFaceResult result) {
        DiFace.IDiFaceCallback target = callback;
        String sessionId = getSessionId();
        callback = null;
        param = null;
        if (target != null) {
            target.onResult(sessionId != null && result.getSessionId() == null
                    ? new DiFaceResult(result.resultCode, sessionId) : result);
        }
    }

    public void report(String eventId) {
        report(eventId, null);
    }

    public void report(String eventId, Map<String, Object> params) {
        Log.i(TAG, "event " + eventId + (params == null ? "" : " " + params));
    }

    public void report(String eventId, String detail, Map<String, Object> extra) {
        Log.i(TAG, "event " + eventId + " " + detail + (extra == null ? "" : " " + extra));
    }

    public void report(String eventId, Map<String, Object> detail, Map<String, Object> extra) {
        report(eventId, String.valueOf(detail), extra);
    }
}
