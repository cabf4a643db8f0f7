/*
 * Adds webx parameters to a dialog URL and returns the result directly, with no callback.
 * getUrlAppendParam returns the URL unchanged when the global switch is off, when the URL is
 * empty, or when it is not a webx operation URL starting with http. Otherwise urlAppendWebxParam
 * merges the allowed parameters in the same way as the click path, using prod_key from the store
 * in place of xpos_from, and tracks the old and new URL.
 */
package com.didi.webx.core.operation

import com.didi.webx.core.checkApollo
import com.didi.webx.core.checkWebxOperationProtocol
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.UrlBuilder
import com.didi.webx.util.getDialogOperationAllowAppendParams
import com.didi.webx.util.trackDialogOperation
import com.didi.webx.util.urlSplit
import com.didi.webx.util.urlSplitParam

internal class DialogAppendParam private constructor(private val url: String) {
    companion object {
        fun build(url: String): DialogAppendParam {
            return DialogAppendParam(url)
        }
    }

    fun getUrlAppendParam(): String {
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            return url
        }

        if (url.isEmpty()) {
            LogUtils.fi("--> url isNullOrEmpty ")
            return url
        }
        //若不是九章协议，直接返回
        if (!checkWebxOperationProtocol(url) || !url.startsWith("http", true)) {
            LogUtils.fi("--> url不是九章协议 或者是非http开头的九章协议")
            return url
        }

        return urlAppendWebxParam(url)
    }

    private fun urlAppendWebxParam(url: String): String {
        val allowAppendParams = getDialogOperationAllowAppendParams()
        // With no allow list there is nothing to add, so the input comes back and no tracking is
        // done.
        if (allowAppendParams.isNullOrEmpty()) return url

        val paramMap = urlSplitParam(url)
        // Existing query keys keep their order. Allowed keys overwrite same-named entries in place
        // or are appended at the end, and names other than the five listed are ignored.
        val newParamMap = LinkedHashMap<String, String?>()
        newParamMap.putAll(paramMap)
        allowAppendParams.forEach {
            when (it) {
                "prod_key" -> newParamMap[it] = ArgsStore.getCurProdKey()
                "xenv" -> newParamMap[it] = ArgsStore.getCurPubParams().xenv
                "xoid" -> newParamMap[it] = ArgsStore.getCurPubParams().xoid
                "xpsid_from" -> newParamMap[it] = ArgsStore.getCurPubParams().xpsid
                "xpsid_root" -> newParamMap[it] =
                    ArgsStore.getCurPubParams().xpsid_root
            }
        }
        val urlBuilder = UrlBuilder(urlSplit(url))
        newParamMap.forEach { urlBuilder.appendParam(it.key, it.value) }
        val newUrl = urlBuilder.url
        LogUtils.fi("--> urlAppendWebxParam#newUrl = $newUrl")
        trackDialogOperation(url, newUrl)
        return newUrl
    }
}
