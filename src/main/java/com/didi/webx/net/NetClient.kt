/*
 * Builds the requests this client sends to its backend: remote config, short-link-to-long-link
 * conversion at launch and on click, and base product parameters. Each suspend method combines
 * caller arguments with shared state from PublicDataStore (xenv, prodKey, commonParams,
 * lastReqDataLink, temporaryModel) and passes a block that calls NaApi to JsonConverter, which
 * returns the outcome as a Result. The three link methods split the short link in the same way
 * into dchn, xsc and passThrough before filling a ReqConvert. The two launch-style methods differ
 * only in where dchn comes from and whether stored link ids can be overridden by the caller.
 */
package com.didi.webx.net

import com.didi.webx.core.getAppContext
import com.didi.webx.core.toInnerXpos
import com.didi.webx.entity.Args
import com.didi.webx.entity.BaseParams
import com.didi.webx.entity.ReqConvert
import com.didi.webx.entity.RespConvert
import com.didi.webx.net.entity.ResponseResult
import com.didi.webx.store.PublicDataStore.commonParams
import com.didi.webx.store.PublicDataStore.lastReqDataLink
import com.didi.webx.store.PublicDataStore.prodKey
import com.didi.webx.store.PublicDataStore.temporaryModel
import com.didi.webx.store.PublicDataStore.xenv
import com.didi.webx.util.LogUtil2
import com.didi.webx.util.WebxReporter
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NetClient {
    /**
     * The RPC proxy is built on first access, so getAppContext() must already return a usable
     * context by the time any request method runs.
     */
    private val api: NaApi by lazy {
        RpcServiceFactory(getAppContext()).newRpcService(NaApi::class.java, "https://api.service.example")
    }

    //初始化上报数据
    var launchConvert: ReqConvert? = null

    //操作上报数据
    var clickConvert: ReqConvert? = null

    /**
     * 获取远程配置
     * app_version_code 当前app版本号
     */
    suspend fun fetchConfig(appVersion: String): Result<ResponseResult<*>> {
        // JsonConverter supplies the map that the block fills; the raw response text is then
        // returned inside a Result.
        val response = JsonConverter.execute(
            block = { map ->
                map["xenv"] = xenv
                map["app_version_code"] = appVersion
                map["webx_na_version"] = "0.5.10.5.8"
                api.getProdPageConf(map)
            }
        )
        // A failed call is passed on with its original exception, so callers see the transport
        // error rather than a parse error.
        if (response.isFailure) {
            return Result.failure(response.exceptionOrNull()!!)
        }
        // 原始响应字符串在后台线程解析为 ResponseResult
        return withContext(Dispatchers.IO) {
            // Any exception thrown while parsing becomes a failed Result instead of escaping the
            // coroutine.
            runCatching {
                var json = ""
                // A null or empty body is replaced by an empty string before parsing, so null text
                // is never passed to Gson.
                if (!response.getOrNull().isNullOrEmpty()) {
                    json = response.getOrNull().toString()
                }
                val result = JsonConverter.gson.fromJson(json, ResponseResult::class.java)
                LogUtil2.i("--> res=$result")
                result
            }
        }
    }


    /**
     * 启动时长链接转换
     * xsc = 短链路上的__参数
     * dchn 短链接携带的渠道参数
     * isPreLoadH5 是否预加载H5
     */
    suspend fun getLaunchH5(
        shortLink: String,
        dchn: String,
        isPreLoadH5: Boolean
    ): Result<ResponseResult<RespConvert>> =

        JsonConverter.executeAs(
            object : TypeToken<ResponseResult<RespConvert>>() {}.type
        ) {
            LogUtil2.i("--> request getLaunchH5Res")
            // xsc is the text after the last "__", but only when that "__" comes after the last
            // "/". The cut starts one character after the start of "__", so for "h/ab__cd12" it
            // yields "_cd12". Any query string after it is kept as well.
            var xsc: String? = null
            try {
                xsc =
                    if (shortLink.contains("/") && shortLink.contains("__") && shortLink.lastIndexOf("/") < shortLink.lastIndexOf(
                            "__"
                        )
                    ) shortLink.substring(
                        shortLink.lastIndexOf("__") + 1
                    )
                else null
                // Values of three characters or fewer are treated as absent. The counted length
                // includes the leading underscore, so "__ab" gives "_ab" of length 3, which
                // becomes null.
                if (xsc.isNullOrEmpty() || xsc.length <= 3) {
                    xsc = null
                }
            } catch (e: Exception) {
                xsc = null
            }

            // 传递参数 ps1=b&ps2=default&dchnep=con123&webx_jiaoyin=1_bjdbjk&p_m_page=webx_longlink&webx_xpsid=0e778674.04206
            var passThrough: String?
            try {
                // passThrough is everything after the first "?". For "h/ab?x=1&y=2" it is
                // "x=1&y=2", and it is null when there is no query.
                passThrough = if (shortLink.contains("?"))
                    shortLink.substring(shortLink.indexOf("?") + 1)
                else
                    null
            } catch (e: Exception) {
                passThrough = null
            }

            LogUtil2.i("--> request parse dchn=$dchn, xsc=$xsc, passThrough=$passThrough")
            // The launch request marks itself with urlType "launch" and di_invoke 1. Here dchn
            // comes from the caller instead of being parsed from the link.
            val convert = ReqConvert()
            convert.requestPath = "/webx/na/cover/config"
            convert.urlType = "launch"
            convert.di_invoke = 1
            convert.dchn = dchn
            convert.xsc = xsc
            convert.xenv = xenv
            val args = Args()
            args.pass_through = passThrough
            convert.args = args

            // The data-link ids are taken from the last stored lastReqDataLink, so they carry on
            // the chain of earlier requests.
            convert.xpsid_root = lastReqDataLink.xpsid_root
            convert.token = commonParams?.loginToken
            convert.prod_key = prodKey
            convert.xpsid = lastReqDataLink.xpsid
            convert.xpsid_from = lastReqDataLink.xpsid_from
            convert.xoid = WebxReporter.getOmegaId()

            // These use string templates, so a null commonParams or field is sent as the literal
            // text "null" and not as a missing value.
            convert.lat = "${commonParams?.latitude}"
            convert.lng = "${commonParams?.longitude}"
            convert.cityid = "${commonParams?.cityId}"
            // prefetch_html is the only place the isPreLoadH5 flag reaches the request.
            convert.prefetch_html = isPreLoadH5
            api.getCoverConfig(convert)
        }

    /**
     * 启动拿到短链转换
     * xsc = 短链路上的__参数
     * dchn 短链接路径最后一段
     * pass_through = ps1=b&ps2=default&dchnep=con123&webx_jiaoyin=1_bjdbjk&p_m_page=webx_longlink&webx_xpsid=0e778674.04206
     * 增加缓存 参数
     * xpsid_root     xpsid
     * xpsid_from    xpsid_from
     */
    suspend fun getLaunchLongLink(
        shortLink: String,
        webxParams: Map<String, String?>?
    ): Result<ResponseResult<RespConvert>> =
        JsonConverter.executeAs(object : TypeToken<ResponseResult<RespConvert>>() {}.type) {
            // dchn is the last path segment, cut off before the first "?". For "h/x/chan1?a=1" it
            // is "chan1", and with no "/" it stays empty.
            var dchn = ""
            LogUtil2.i("--> request getLaunchShortToLongLink")
            try {
                // If a "?" appears before the last "/", substring gets start > end and throws; the
                // catch turns that into an empty dchn.
                dchn =
                    if (shortLink.contains("/") && shortLink.contains("?")) shortLink.substring(
                        shortLink.lastIndexOf("/") + 1,
                        shortLink.indexOf("?")
                    )
                    else if (shortLink.contains("/")) shortLink.substring(shortLink.lastIndexOf("/") + 1)
                    else ""
                // Segments of three characters or fewer count as no channel and are sent as an
                // empty string.
                if (dchn.isEmpty() || dchn.length <= 3) {
                    dchn = ""
                }
            } catch (e: Exception) {
                dchn = ""
            }

            var xsc: String? = null
            try {
                xsc =
                    if (shortLink.contains("/") && shortLink.contains("__") && shortLink.lastIndexOf("/") < shortLink.lastIndexOf(
                            "__"
                        )
                    )
                        shortLink.substring(shortLink.lastIndexOf("__") + 1)
                    else null
                if (xsc.isNullOrEmpty() || xsc.length <= 3) {
                    xsc = null
                }
            } catch (e: Exception) {
                xsc = null
            }

            var passThrough: String?
            try {
                passThrough =
                    if (shortLink.contains("?")) shortLink.substring(shortLink.indexOf("?") + 1)
                    else null
            } catch (e: Exception) {
                passThrough = null
            }

            LogUtil2.i("--> request parse dchn=$dchn, xsc=$xsc, passThrough=$passThrough")

            val convert = ReqConvert()
            convert.requestPath = "/webx/na/cover/config"
            convert.urlType = "launch"
            convert.di_invoke = 1
            convert.dchn = dchn
            convert.xsc = xsc
            convert.xenv = xenv
            val args = Args()
            args.pass_through = passThrough
            convert.args = args
            // let runs even when webxParams is null. Each id uses the caller's value when it is
            // non-empty and otherwise falls back to lastReqDataLink.
            webxParams?.get("xpsid_root").let {

                convert.xpsid_root =
                    if (it.isNullOrEmpty()) lastReqDataLink.xpsid_root else webxParams?.get(
                        "xpsid_root"
                    )

            }

            convert.token = commonParams?.loginToken
            convert.prod_key = prodKey
            webxParams?.get("xpsid").let {
                convert.xpsid =
                    if (it.isNullOrEmpty()) lastReqDataLink.xpsid else webxParams?.get("xpsid")
            }
            webxParams?.get("xpsid_from").let {
                convert.xpsid_from =
                    if (it.isNullOrEmpty()) lastReqDataLink.xpsid_from else webxParams?.get(
                        "xpsid_from"
                    )
            }
            convert.xoid = WebxReporter.getOmegaId()

            convert.prefetch_html = false

            // The request is stored before it is sent, so launchConvert holds the last attempted
            // launch request even if the call then fails.
            launchConvert = convert
            val json = Gson().toJson(convert)
            // The full request body is reported as JSON before the network call.
            WebxReporter.reportRequestParams(json)

            api.getCoverConfig(convert)
        }

    /**
     * 操作短链转换
     * xsc = 短链路上的__参数
     * dchn 短链接路径最后一段
     * pass_through = ps1=b&ps2=default&dchnep=con123&webx_jiaoyin=1_bjdbjk&p_m_page=webx_longlink&webx_xpsid=0e778674.04206
     */
    suspend fun getOperationLongLink(shortLink: String): Result<ResponseResult<RespConvert>> =
        JsonConverter.executeAs(object : TypeToken<ResponseResult<RespConvert>>() {}.type) {
            var dchn = ""
            LogUtil2.i("--> request getOperationShortToLongLink")
            try {
                // dchn, xsc and passThrough are parsed here under the same rules as in
                // getLaunchLongLink.
                dchn =
                    if (shortLink.contains("/") && shortLink.contains("?")) shortLink.substring(
                        shortLink.lastIndexOf("/") + 1,
                        shortLink.indexOf("?")
                    )
                    else if (shortLink.contains("/")) shortLink.substring(shortLink.lastIndexOf("/") + 1)
                    else ""
                if (dchn.isEmpty() || dchn.length <= 3) {
                    dchn = ""
                }
            } catch (e: Exception) {
                dchn = ""
            }

            var xsc: String? = null
            try {
                xsc =
                    if (shortLink.contains("/") && shortLink.contains("__") && shortLink.lastIndexOf("/") < shortLink.lastIndexOf(
                            "__"
                        )
                    ) shortLink.substring(
                        shortLink.lastIndexOf("__") + 1
                    )
                    else null
                if (xsc.isNullOrEmpty() || xsc.length <= 3) {
                    xsc = null
                }
            } catch (e: Exception) {
                xsc = null
            }

            var passThrough: String?
            try {
                passThrough =
                    if (shortLink.contains("?")) shortLink.substring(shortLink.indexOf("?") + 1)
                    else null
            } catch (e: Exception) {
                passThrough = null
            }
            // The parsed channel is also written into temporaryModel. This does nothing when there
            // is no temporary model.
            temporaryModel?.dchn = dchn
            LogUtil2.i("--> request parse dchn=$dchn, xsc=$xsc, passThrough=$passThrough")

            val convert = ReqConvert()
            convert.requestPath = "/webx/na/cover/config"
            // Click conversions are marked with urlType "click" and di_invoke 0, which sets them
            // apart from launch requests in the same endpoint path.
            convert.urlType = "click"
            convert.di_invoke = 0
            convert.dchn = dchn
            convert.xsc = xsc
            convert.xenv = xenv
            val args = Args()
            args.pass_through = passThrough
            convert.args = args
            convert.xpsid_root = lastReqDataLink.xpsid_root
            convert.token = commonParams?.loginToken

            //使用临时模型中的xpos值
            convert.xpos_from = temporaryModel?.xposModel?.xpos.toInnerXpos()
            // The xpos value read from temporaryModel, together with the link and channel, is
            // reported alongside the request.
            WebxReporter.reportGetXpos(temporaryModel?.xposModel, shortLink, dchn)

            convert.prod_key = prodKey
            convert.xpsid = lastReqDataLink.xpsid
            convert.xpsid_from = lastReqDataLink.xpsid_from
            convert.xoid = WebxReporter.getOmegaId()

            convert.prefetch_html = false

            // As with launchConvert, this is assigned before the call, so it reflects the latest
            // click request whatever the result.
            clickConvert = convert
            // A serialization failure reports an empty string instead of stopping the request.
            val params = try {
                Gson().toJson(convert)
            } catch (e: Exception) {
                ""
            }

            WebxReporter.reportRequestParams(params)
            // Unlike the launch methods, this uses fetchCoverConfig even though the requestPath is
            // the same.
            api.fetchCoverConfig(convert)
        }

    /**
     * 获取基础配置参数 必须字段
     */
    suspend fun getBaseParams(): Result<ResponseResult<BaseParams>> =
        JsonConverter.executeAs(object : TypeToken<ResponseResult<BaseParams>>() {}.type) {
            // The data-link list is reported first, then the current lastReqDataLink object is
            // sent as the request body.
            WebxReporter.reportDataLinkList()
            api.initProduct(lastReqDataLink)
        }
}
