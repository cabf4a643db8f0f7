/*
 * Sends info and error messages to one shared logger tagged "webx-nasdk", passing each message as
 * a %s argument so that its own percent signs are not read as format codes.
 */
package com.didi.webx.util

import android.content.Context

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerConfig
import com.didi.sdk.logging.LoggerFactory

object LogUtils {
  private var sTag = "webx-nasdk"
  private val sLogger: Logger = LoggerFactory.getLogger(sTag)

  fun init(context: Context) {
    LoggerFactory.init2(context, LoggerConfig.newBuilder().build())
  }

  fun fi(info: String) {
    sLogger.info("%s", info)
  }

  fun fe(error: String) {
    sLogger.error("%s", error)
  }
}
