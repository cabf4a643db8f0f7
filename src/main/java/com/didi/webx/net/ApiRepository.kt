/*
 * Builds and sends requests to the webx backend: a product-key mapping lookup, cover-config
 * conversion for launch and operation short links, and a product init report. Each method passes a
 * lambda to NetRequestManager.doRequest, and that lambda makes the NaApi call. Every method except
 * the mapping lookup also passes a TypeToken for the ResponseResult shape it expects. Request
 * fields come from ArgsStore state (xenv, public params, login token, product key) and from values
 * parsed out of the short link. The two short-link conversions keep their last request body in
 * public fields and send a JSON copy of it to tracking.
 */
package com.didi.webx.net

import com.didi.webx.core.getApplicationContext
import com.didi.webx.core.transInnerXpos
import com.didi.webx.entity.Args
import com.didi.webx.entity.BaseParams
import com.didi.webx.entity.ReqConvert
import com.didi.webx.entity.RespConvert
import com.didi.webx.net.entity.ResponseResult
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.getOid
import com.didi.webx.util.trackDataLink
import com.didi.webx.util.trackGetXpos
import com.didi.webx.util.trackNetRequestParams
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavinex.blackhorse.data.http.BackendHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ApiRepository {
    private val WEBX_BASE_URL = BackendHost.url("webx")

    const val ACTION_LAUNCHER = 1

    const val ACTION_OPERATION = 2
    /**
     * The service is created on the first request, so the application context must be available
     * before any method here runs.
     */
    private val api: NaApi by lazy { RpcServiceFactory(getApplicationContext()).newRpcService(NaApi::class.java, WEBX_BASE_URL) }

    /**
     * Last body built by getLaunchShortToLongLink; null until that method runs, and replaced on
     * each call.
     */
    var launchConvertReqParams: ReqConvert? = null

    /**
     * Last body built by getOperationShortToLongLink; null until that method runs, and replaced on
     * each call.
     */
    var operationConvertReqParams: ReqConvert? = null

    /**
     * Uses the doRequest overload that takes no type and parses the raw body itself with
     * NetRequestManager.gson.
     */
    suspend fun getProdKeyMapping(appVersion: String): Result<ResponseResult<*>> {
        val response = NetRequestManager.doRequest {
            it["xenv"] = ArgsStore.xenv
            it["app_version_code"] = appVersion
            it["webx_na_version"] = "0.5.10.5.8"
            // The three entries above are added to the map that doRequest passes in, before that
            // map goes to getProdPageConf.
            api.getProdPageConf(it)
        }
        // A failed Result always carries an exception, so the !! here cannot meet null.
        if (response.isFailure) return Result.failure(response.exceptionOrNull()!!)
        // Parse the raw response body off the calling thread
        return withContext(Dispatchers.IO) {
            try {
                // A missing or empty body becomes an empty string before parsing, and any parse
                // exception becomes a failed Result in the catch below.
                val resStr = (response.getOrNull()?.takeIf { it.isNotEmpty() } ?: "").toString()
                val res = NetRequestManager.gson.fromJson(resStr, ResponseResult::class.java)
                LogUtils.fi("--> res=$res")
                Result.success(res)
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

    /**
     * Values for xpsid_root, xpsid and xpsid_from in webxParams override the stored public params
     * only when they are non-empty.
     */
    suspend fun getLaunchShortToLongLink(
        shortLink: String,
        webxParams: Map<String, String>? = null,
    ): Result<ResponseResult<RespConvert>> {
        return NetRequestManager.doRequest(object : TypeToken<ResponseResult<RespConvert>>() {}.type) {
            LogUtils.fi("--> request getLaunchShortToLongLink")
            // dchn: last path segment of the link, without the query
            val dchn = try {
                when {
                    shortLink.contains("/") && shortLink.contains("?") ->
                        shortLink.substring(
                            shortLink.lastIndexOf("/") + 1,
                            shortLink.indexOf("?")
                        )
                    shortLink.contains("/") -> shortLink.substring(shortLink.lastIndexOf("/") + 1)
                    else -> ""
                }.takeIf { it.isNotEmpty() && it.length > 3 } ?: ""
            } catch (e: Exception) {
                ""
            }
            // xsc: part after the last "__" in the last path segment
            val xsc = try {
                (if (shortLink.contains("/") && shortLink.contains("__") && shortLink.lastIndexOf("/") < shortLink.lastIndexOf(
                        "__"
                    )
                ) {
                    // This branch runs only when "__" appears after the last slash. A result of
                    // three characters or fewer becomes null, as does any exception.
                    shortLink.substring(shortLink.lastIndexOf("__") + 1)
                } else null)?.takeIf { it.isNotEmpty() && it.length > 3 }
            } catch (e: Exception) {
                null
            }
            val passThrough = try {
                // Takes everything after the first "?", so ".../abcd?k=v&m=n" yields "k=v&m=n". It
                // is null when there is no query.
                if (shortLink.contains("?")) shortLink.substring(shortLink.indexOf("?") + 1) else null
            } catch (e: Exception) {
                null
            }
            LogUtils.fi("--> request parse dchn=$dchn, xsc=$xsc, passThrough=$passThrough")
            // urlType "launch" with di_invoke 1 marks the launch flow, and no HTML prefetch is
            // requested.
            val convertInfo = ReqConvert().apply {
                this.requestPath = "/webx/na/cover/config"
                this.urlType = "launch"
                this.di_invoke = 1
                this.dchn = dchn
                this.xsc = xsc
                this.xenv = ArgsStore.xenv
                this.args = Args().apply { this.pass_through = passThrough }
                this.xpsid_root =
                    webxParams?.get("xpsid_root")?.takeIf { it.isNotEmpty() } ?: ArgsStore.getCurPubParams().xpsid_root
                this.token = ArgsStore.commonParams?.loginToken
                this.prod_key = ArgsStore.getCurProdKey()
                this.xpsid = webxParams?.get("xpsid")?.takeIf { it.isNotEmpty() } ?: ArgsStore.getCurPubParams().xpsid
                this.xpsid_from =
                    webxParams?.get("xpsid_from")?.takeIf { it.isNotEmpty() } ?: ArgsStore.getCurPubParams().xpsid_from
                this.xoid = getOid()
                this.prefetch_html = false
            }
            // Stored before the network call, so the field holds this body even if the call fails.
            launchConvertReqParams = convertInfo
            // A JSON copy of the body goes to request tracking before the call.
            val s = Gson().toJson(convertInfo)
            trackNetRequestParams(s)
            api.getCoverConfig(convertInfo)
        }
    }

    /**
     * Launch cover-config request for a dchn the caller already has. It adds location and city and
     * lets the caller ask for prefetched HTML. It reads public params only from ArgsStore and
     * neither stores the body in launchConvertReqParams nor tracks it.
     */
    suspend fun getLaunchH5Res(
        shortLink: String,
        dchn: String,
        isPreLoadH5: Boolean
    ): Result<ResponseResult<RespConvert>> {
        return NetRequestManager.doRequest(object : TypeToken<ResponseResult<RespConvert>>() {}.type) {
            LogUtils.fi("--> request getLaunchH5Res")
            val xsc: String? = try {
                (if (shortLink.contains("/") && shortLink.contains("__") && shortLink.lastIndexOf("/") < shortLink.lastIndexOf(
                        "__"
                    )
                ) {
                    // Same rule as the other link parsers: this branch runs only when "__" follows
                    // the last slash, and short or failing results become null.
                    shortLink.substring(shortLink.lastIndexOf("__") + 1)
                } else null)?.takeIf { it.isNotEmpty() && it.length > 3 }
            } catch (e: Exception) {
                null
            }
            val passThrough = try {
                if (shortLink.contains("?")) shortLink.substring(shortLink.indexOf("?") + 1) else null
            } catch (e: Exception) {
                null
            }
            LogUtils.fi("--> request parse dchn=$dchn, xsc=$xsc, passThrough=$passThrough")
            val convertInfo = ReqConvert().apply {
                this.requestPath = "/webx/na/cover/config"
                this.urlType = "launch"
                this.di_invoke = 1
                this.dchn = dchn
                this.xsc = xsc
                this.xenv = ArgsStore.xenv
                this.args = Args().apply { this.pass_through = passThrough }
                this.xpsid_root = ArgsStore.getCurPubParams().xpsid_root
                this.token = ArgsStore.commonParams?.loginToken
                this.prod_key = ArgsStore.getCurProdKey()
                this.xpsid = ArgsStore.getCurPubParams().xpsid
                this.xpsid_from = ArgsStore.getCurPubParams().xpsid_from
                this.xoid = getOid()
                // When commonParams is null, Kotlin's nullable toString makes lat, lng and cityid
                // the text "null" rather than a null value.
                this.lat = ArgsStore.commonParams?.latitude.toString()
                this.lng = ArgsStore.commonParams?.longitude.toString()
                this.cityid = ArgsStore.commonParams?.cityId.toString()
                this.prefetch_html = isPreLoadH5
            }
            api.getCoverConfig(convertInfo)
        }
    }

    /**
     * Click-flow counterpart of the launch conversion. It parses the link the same way but uses
     * di_invoke 0, takes the source xpos from the temporary model, and calls fetchCoverConfig
     * instead of getCoverConfig.
     */
    suspend fun getOperationShortToLongLink(shortLink: String): Result<ResponseResult<RespConvert>> {
        return NetRequestManager.doRequest(object : TypeToken<ResponseResult<RespConvert>>() {}.type) {
            LogUtils.fi("--> request getOperationShortToLongLink")
            val dchn = try {
                when {
                    shortLink.contains("/") && shortLink.contains("?") ->
                        shortLink.substring(
                            shortLink.lastIndexOf("/") + 1,
                            shortLink.indexOf("?")
                        )
                    shortLink.contains("/") -> shortLink.substring(shortLink.lastIndexOf("/") + 1)
                    else -> ""
                }.takeIf { it.isNotEmpty() && it.length > 3 } ?: ""
            } catch (e: Exception) {
                ""
            }
            val xsc = try {
                (if (shortLink.contains("/") && shortLink.contains("__") && shortLink.lastIndexOf("/") < shortLink.lastIndexOf(
                        "__"
                    )
                ) {
                    shortLink.substring(shortLink.lastIndexOf("__") + 1)
                } else null)?.takeIf { it.isNotEmpty() && it.length > 3 }
            } catch (e: Exception) {
                null
            }
            val passThrough = try {
                if (shortLink.contains("?")) shortLink.substring(shortLink.indexOf("?") + 1) else null
            } catch (e: Exception) {
                null
            }
            // Shares the parsed dchn with the rest of the click flow through the temporary model;
            // nothing is written when that model is null.
            ArgsStore.temporaryModel?.dchn = dchn
            LogUtils.fi("--> request parse dchn=$dchn, xsc=$xsc, passThrough=$passThrough")
            val convertInfo = ReqConvert().apply {
                this.requestPath = "/webx/na/cover/config"
                this.urlType = "click"
                this.di_invoke = 0
                this.dchn = dchn
                this.xsc = xsc
                this.xenv = ArgsStore.xenv
                this.args = Args().apply { this.pass_through = passThrough }
                this.xpsid_root = ArgsStore.getCurPubParams().xpsid_root
                this.token = ArgsStore.commonParams?.loginToken
                // The xpos comes from the temporary model's xposModel, and trackGetXpos reports it
                // together with the link and dchn while the body is being built.
                this.xpos_from = transInnerXpos(ArgsStore.temporaryModel?.xposModel?.xpos)
                trackGetXpos(ArgsStore.temporaryModel?.xposModel, shortLink, dchn)
                this.prod_key = ArgsStore.getCurProdKey()
                this.xpsid = ArgsStore.getCurPubParams().xpsid
                this.xpsid_from = ArgsStore.getCurPubParams().xpsid_from
                this.xoid = getOid()
                this.prefetch_html = false
            }
            // Stored before the network call, so the field holds this body even if the call fails.
            operationConvertReqParams = convertInfo
            var params = ""
            // A serialization failure is swallowed, so tracking is still called, with an empty
            // string.
            try {
                params = Gson().toJson(convertInfo)
            } catch (e: Exception) {
            }
            trackNetRequestParams(params)
            api.fetchCoverConfig(convertInfo)
        }
    }

    /**
     * Sends the current public params as the body, and fires data-link tracking each time the
     * request lambda runs.
     */
    suspend fun reportProdInit(): Result<ResponseResult<BaseParams>> {
        return NetRequestManager.doRequest(object : TypeToken<ResponseResult<BaseParams>>() {}.type) {
            trackDataLink()
            api.initProduct(ArgsStore.getCurPubParams())
        }
    }

}
