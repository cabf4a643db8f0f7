package com.didi.webx.util

/**
 * Short names of the webx log used by the reporter; see [WebxLogger].
 */
object WebxLog {

    fun d(msg: String) = WebxLogger.debug(msg)

    fun e(msg: String) = WebxLogger.error(msg)
}
