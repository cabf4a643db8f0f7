package com.didi.webx.util

import android.content.Context

/**
 * The older name of the webx log; every call goes to [com.didi.webx.util.WebxLogger].
 */
object LogUtil2 {

    fun log(msg: String) = com.didi.webx.util.WebxLogger.info(msg)

    fun i(msg: String) = com.didi.webx.util.WebxLogger.info(msg)

    fun info(msg: String) = com.didi.webx.util.WebxLogger.info(msg)

    fun warn(msg: String) = com.didi.webx.util.WebxLogger.warn(msg)

    fun logw(msg: String) = com.didi.webx.util.WebxLogger.warn(msg)

    fun error(msg: String) = com.didi.webx.util.WebxLogger.error(msg)

    object WebxLogger {

        /**
         * Opens the app's log files for the webx log.
         */
        fun init(context: Context) = LogUtils.init(context)

        fun info(msg: String) = com.didi.webx.util.WebxLogger.info(msg)

        fun error(msg: String) = com.didi.webx.util.WebxLogger.error(msg)
    }
}
