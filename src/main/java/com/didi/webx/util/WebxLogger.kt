package com.didi.webx.util

import android.util.Log

/**
 * Log of the webx SDK, under one tag; info and errors also go to the app's log files through
 * [LogUtils].
 */
object WebxLogger {

    private const val TAG = "webx-nasdk"

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    fun info(msg: String) {
        Log.i(TAG, msg)
        LogUtils.fi(msg)
    }

    fun log(msg: String) {
        info(msg)
    }

    fun warn(msg: String) {
        Log.w(TAG, msg)
    }

    fun error(msg: String) {
        Log.e(TAG, msg)
        LogUtils.fe(msg)
    }
}
