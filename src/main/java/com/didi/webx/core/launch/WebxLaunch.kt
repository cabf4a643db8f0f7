/*
 * Entry point for URL conversion and H5 preloading. convertUrl either completes the callback at
 * once through NotConvertibleAction or DisabledConvertAction, or hands the link to LinkLauncher.
 * Except when isInSide is false, it first starts an asynchronous EnterDchnAnalyzer pass that fills
 * PublicDataStore.
 */
package com.didi.webx.core.launch

import android.os.Looper
import com.didi.webx.api.ILaunch
import com.didi.webx.core.buildConvertResult
import com.didi.webx.core.isApolloEnabled
import com.didi.webx.entity.ConvertResult
import com.didi.webx.util.LogUtil2
import java.util.concurrent.atomic.AtomicBoolean

object WebxLaunch : ILaunch {

    var running = AtomicBoolean(false)
        private set

    override fun convertUrl(shortLink: String, isInSide: Boolean, callback: (result: ConvertResult) -> Unit) {
        LogUtil2.log("--> Launch cur thread: ${Looper.myLooper()?.thread?.name}")
        LogUtil2.log("--> Launch convertLink shortLink=$shortLink")
        if (!isInSide) {
            //针对短链内部适配，不允许进行短链转换
            LogUtil2.log("--> Launch shortUrl is inside.")
            buildConvertResult(listener = callback, result = NotConvertibleAction)
            return
        }
        //分析沿途参数
        EnterDchnAnalyzer().startEnterAnalysis(shortLink)
        //关闭webx所有功能
        if (isApolloEnabled()) {
            LogUtil2.logw("--> apollo已关闭webx所有功能")
            buildConvertResult(listener = callback, result = DisabledConvertAction)
            return
        }
        //开始webx的真正处理流程
        LinkLauncher().launch(shortLink, callback)
    }

    /**
     * Each call builds a new H5ResLoader, so results are shared only through
     * PublicDataStore.paramsCache and LoadH5ResRegistry.
     */
    override fun loadH5Res(shortUrl: String, paramsInfo: Map<String, Any>?) {
        H5ResLoader().startLoadH5Res(shortUrl, paramsInfo)
    }


}
