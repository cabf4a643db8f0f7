/*
 * Entry point for converting outside-app short links and for loading H5 resources. convertUrl
 * answers code -2 for links that are not outside urls, runs AnalysisParams on the link, answers
 * code -3 when checkApollo reports webx switched off, and otherwise passes the link and callback
 * to UrlConvert. loadH5Res hands each call to a new H5ResHandler.
 */
package com.didi.webx.core.launch

import android.os.Looper
import com.didi.webx.api.ILaunch
import com.didi.webx.core.checkApollo
import com.didi.webx.core.result
import com.didi.webx.entity.ConvertResult
import com.didi.webx.util.LogUtils
import java.util.concurrent.atomic.AtomicBoolean

object Launch : ILaunch {
    var hasRequest = AtomicBoolean(false)

    override fun convertUrl(
        shortLink: String,
        isOutsideUrl: Boolean,
        callback: (ConvertResult) -> Unit,
    ) {
        LogUtils.fi("--> Launch cur thread: ${Looper.myLooper()?.thread?.name}")
        LogUtils.fi("--> Launch convertLink shortLink=${shortLink}")
        if (!isOutsideUrl) {
            LogUtils.fi("--> Launch shortUrl is inside.")
            callback.result {
                code = -2
                errorMsg = "不需要转换，不是端外拉端的url"
            }
            return
        }

        // Runs before the apollo check, so the link's params are analyzed even when conversion is
        // then refused.
        AnalysisParams().handle(shortLink)
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            callback.result {
                code = -3
                errorMsg = "apollo已关闭webx所有功能"
            }
            return
        }

        UrlConvert().convert(shortLink, callback)
    }

    override fun loadH5Res(shortUrl: String, map: Map<String, Any>?) {
        H5ResHandler().handle(shortUrl, map)
    }

}
