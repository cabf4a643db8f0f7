/*
 * Sends each message to Android logcat at the matching level and also to the LoggerFactory logger
 * for the same tag. The four plain levels all forward their text through writeDebug, so that
 * second logger receives them at debug level whatever their logcat level. The Throwable variant
 * sends only the throwable, at error level.
 */
package com.quavinex.blackhorse.logger;

import android.util.Log;

import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.utils.log.AppLogger;

/**
 * 业务方的Log输出地方
 */
@ServiceInfo
public class AndroidLogger implements AppLogger {
    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
        writeDebug(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
        writeDebug(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
        writeDebug(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
        writeDebug(tag, msg);
    }

    @Override
    public void warn(String tag, String msg, Throwable tr) {
        // tr must be non-null, because its toString() is appended directly to the logcat message.
        Log.w(tag, msg + tr.toString());
        writeError(tag, tr);
    }

    /**
     * 写入调试日志
     * @param tag   业务域标记
     * @param msg   日志内容
     */
    public void writeDebug(String tag, String msg) {
        LoggerFactory.getLogger(tag).debug("%s", msg);
    }

    private void writeError(String tag, Throwable tr) {
        LoggerFactory.getLogger(tag).error("%s", tr);
    }
}
