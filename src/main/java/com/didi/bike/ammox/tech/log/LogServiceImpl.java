/*
 * Sends each log call to one of two sinks by build type: debug builds write to Logcat at the
 * matching level, other builds pass tag and message to logFile and its shared logger. Each call is
 * also forwarded, with its numeric level, to the optional LogRecorder. attachContext loads the
 * recorder through ServiceLoader and stores the Context that isDebug needs, so it has to run
 * before any logging.
 */
package com.didi.bike.ammox.tech.log;

import android.content.Context;
import android.util.Log;

import com.didi.bike.utils.CommonUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = LogService.class, priority = 2)
public class LogServiceImpl implements LogService {

    /**
     * Single logger name used by logFile; the caller's tag goes into the message instead.
     */
    private static final String sTAG = "bike";

    private Context    mContext;

    private LogRecorder recorder;

    @Override
    public void attachContext(Context context) {
        // Looked up once here; until attachContext runs, recorder stays null and no recorder calls
        // are made.
        recorder = ServiceLoader.load(LogRecorder.class).get();
        mContext = context;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void logi(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, buildMsg(msg));
        } else {
            logFile(tag, msg);
        }

        if (recorder != null) {
            recorder.log(LogRecorder.I, tag, buildMsg(msg));
        }
    }

    @Override
    public void logd(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, buildMsg(msg));
        } else {
            logFile(tag, msg);
        }

        if (recorder != null) {
            recorder.log(LogRecorder.D, tag, buildMsg(msg));
        }
    }

    @Override
    public void logw(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, buildMsg(msg));
        } else {
            logFile(tag, msg);
        }

        if (recorder != null) {
            recorder.log(LogRecorder.W, tag, buildMsg(msg));
        }
    }

    @Override
    public void logw(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            Log.w(tag, buildMsg(msg), tr);
        } else {
            // In non-debug builds the Throwable is dropped from the file entry; only msg is
            // written.
            logFile(tag, msg);
        }

        if (recorder != null) {
            // The recorder gets the throwable's message after a colon, e.g. "save failed:timeout".
            recorder.log(LogRecorder.W, tag, buildMsg(msg) + ":" + tr.getMessage());
        }
    }

    @Override
    public void loge(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, buildMsg(msg));
        } else {
            logFile(tag, msg);
        }

        if (recorder != null) {
            recorder.log(LogRecorder.E, tag, buildMsg(msg));
        }
    }

    @Override
    public void loge(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            Log.e(tag, buildMsg(msg), tr);
        } else {
            logFile(tag, msg);
        }
        if (recorder != null) {
            recorder.log(LogRecorder.E, tag, buildMsg(msg) + ":" + tr.getMessage());
        }
    }

    @Override
    public void logFile(String tag, String msg) {
        Logger logger = LoggerFactory.getLogger(sTAG);
        // Each entry is tag, dash, message, e.g. tag "Pay" and msg "ok" give "Pay - ok".
        logger.info("%s - %s", tag, msg);
    }


    /**
     * Returns msg unchanged; every level method passes its message through here for both Logcat
     * and the recorder.
     */
    private String buildMsg(String msg) {
        return msg;
    }


    /**
     * The sink is chosen on every call from the attached Context.
     */
    private boolean isDebug() {
        return CommonUtil.isDebugBuild(mContext);
    }
}
