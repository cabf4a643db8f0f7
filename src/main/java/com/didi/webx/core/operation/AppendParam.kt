/*
 * Handles a click on an operation slot. start first checks the global switch, then reports the
 * click from the request's xpos data. It then rebuilds the request's short URL with the webx
 * parameters that the configured allow list names. Results go to the optional onEnd callback
 * through result(): code -3 when switched off, -1 when the short URL is missing, -2 with the
 * untouched URL when no parameters are allowed, and 0 with the rebuilt URL. No coroutine is
 * started, so getJob returns null, and instances come only from build, one per request.
 */
package com.didi.webx.core.operation

import com.didi.webx.core.AbsConvert
import com.didi.webx.core.checkApollo
import com.didi.webx.core.result
import com.didi.webx.entity.ConvertResult
import com.didi.webx.entity.Xpos
import com.didi.webx.entity.XposModel
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.UrlBuilder
import com.didi.webx.util.getOperationAllowAppendParams
import com.didi.webx.util.trackOperationClick
import com.didi.webx.util.trackOperationH5Append
import com.didi.webx.util.urlSplit
import com.didi.webx.util.urlSplitParam
import com.google.gson.Gson
import kotlinx.coroutines.Job
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

internal class AppendParam private constructor(private val request: OperationClickRequest) :
    AbsConvert() {
    companion object {
        fun build(request: OperationClickRequest): AppendParam {
            return AppendParam(request)
        }
    }

    fun start(onEnd: ((ConvertResult) -> Unit)?) {
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            if (onEnd != null) result(onEnd) {
                this.code = -3
                this.errorMsg = "apollo已关闭webx所有功能"
            }
            return
        }
        // The click is reported before the short URL is checked, so it is still tracked when the
        // URL turns out to be missing.
        trackClick(request.xposModel)
        val shortUrl = request.convertModel?.shortUrl
        if (shortUrl.isNullOrEmpty()) {
            LogUtils.fi("--> shortLink isNullOrEmpty ")
            if (onEnd != null) result(onEnd) {
                code = -1
                errorMsg = "field shortLink isNullOrEmpty"
            }
            return
        }

        urlAppendWebxParam(shortUrl, onEnd)
    }

    override fun getProtocols(): List<String>? {
        return ArgsStore.operationProtocols
    }

    override fun getJob(): Job? {
        return null
    }

    /**
     * Skips reporting when resName and elementName are empty and componentId is 0. A null xpos
     * leaves componentId null, which fails the == 0 test, so the second check is what stops that
     * case. A missing prodKey is filled from the store before reporting, and the model is then
     * kept on the temporary model.
     */
    private fun trackClick(xposModel: XposModel?) {
        val resName = xposModel?.xpos?.resName
        val componentId = xposModel?.xpos?.componentId

        val elementName = xposModel?.xpos?.elementName
        if (resName.isNullOrEmpty() && componentId == 0 && elementName.isNullOrEmpty()) {
            LogUtils.fe("--> resName,componentId,elementName必须有一个")
            return
        }
        if (xposModel == null || xposModel.xpos == null) {
            LogUtils.fi("--> trackClick xposModel == null|| xpos==null, not report.")
            return
        }
        xposModel.xpos?.apply {
            if (this.prodKey.isNullOrEmpty()) this.prodKey = ArgsStore.getCurProdKey()
        }
        LogUtils.fi("--> trackClick report.")
        trackOperationClick(xposModel)
        ArgsStore.getTemporaryModel()?.xposModel = xposModel
    }

    private fun urlAppendWebxParam(shortUrl: String, onEnd: ((ConvertResult) -> Unit)?) {
        val operationAllowAppendParams = getOperationAllowAppendParams()
        if (operationAllowAppendParams.isNullOrEmpty()) {
            if (onEnd != null) result(onEnd) {
                this.code = -2
                this.h5Url = shortUrl
            }
            return
        }
        // The LinkedHashMap keeps the original query order. An allowed key already present keeps
        // its place but takes the new value, and new keys go to the end. For example,
        // ?a=1&xenv=old with allow list [xenv, foo] gives a=1 then xenv=<current xenv>, and foo is
        // ignored.
        val paramMap = urlSplitParam(shortUrl)
        val newParamMap = LinkedHashMap<String, String?>()
        newParamMap.putAll(paramMap)

        operationAllowAppendParams.forEach {
            when (it) {
                "xpos_from" -> newParamMap[it] =
                    getXposEncode(request.xposModel?.xpos)
                "xenv" -> newParamMap[it] = ArgsStore.getCurPubParams().xenv
                "xoid" -> newParamMap[it] = ArgsStore.getCurPubParams().xoid
                "xpsid_from" -> newParamMap[it] = ArgsStore.getCurPubParams().xpsid
                "xpsid_root" -> newParamMap[it] =
                    ArgsStore.getCurPubParams().xpsid_root
            }
        }
        // Builds on what urlSplit returns for the short URL, then appends every entry, old and
        // new, in map order.
        val urlBuilder = UrlBuilder(urlSplit(shortUrl))
        newParamMap.forEach { urlBuilder.appendParam(it.key, it.value) }
        val newUrl = urlBuilder.url
        LogUtils.fi("--> urlAppendWebxParam#newUrl = $newUrl")
        trackOperationH5Append(shortUrl, newUrl)
        if (onEnd != null) result(onEnd) {
            this.code = 0
            this.h5Url = newUrl
        }
    }

    /**
     * A null xpos yields an empty string, so xpos_from is still added with no value. URLEncoder
     * does form encoding, turning a space into + and a literal + into %2B, so the replace only
     * changes former spaces into %20. For example, {"n":"a b"} becomes
     * %7B%22n%22%3A%22a%20b%22%7D.
     */
    private fun getXposEncode(xpos: Xpos?): String {
        if (xpos == null) return ""
        val json = Gson().toJson(xpos)
        LogUtils.fi("--> final xposModel=$json")
        val xposEncode = try {
            URLEncoder.encode(json, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // The one-argument encode uses the platform default charset.
            URLEncoder.encode(json)
        }
        return if (xposEncode.isNotEmpty()) xposEncode.replace("\\+".toRegex(), "%20") else xposEncode
    }
}
