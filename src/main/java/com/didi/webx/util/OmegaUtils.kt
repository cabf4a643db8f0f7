/*
 * Reports webx events to the Omega analytics SDK and manages its global attributes through
 * top-level functions. Most track functions build a key/value map, sometimes turning lists or
 * objects into JSON with Gson and a fallback when that throws. They then send the map under one
 * fixed event id through the private trackEvent, which drops it while isCloseOmega() is true.
 * Several reports read shared values from ArgsStore, such as xenv, the protocol lists, the scheme
 * list and the current prod key. trackDataLink also keeps a file-level count so it sends only when
 * the scheme list has grown.
 */
package com.didi.webx.util

import com.didi.webx.core.getAppVersionName
import com.didi.webx.entity.ReqConvert
import com.didi.webx.entity.ReqDataLink
import com.didi.webx.entity.XposModel
import com.didi.webx.store.ArgsStore
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.google.gson.Gson

/**
 * Event ids for OmegaSDK.trackEvent; each track function below reports under exactly one of these,
 * directly or through a shared helper.
 */
private const val OMEGA_WEBX_PRODKEY_URL = "wyc_webxna_map_prod_sw"
private const val OMEGA_WEBX_GET_MAPPING_TYPE = "wyc_webxna_map_sw"

private const val OMEGA_WEBX_INIT = "wyc_webxna_startconfig_sw"
private const val OMEGA_WEBX_LINK_CHECK = "wyc_webxna_linkcheck_sw"
private const val OMEGA_WEBX_APOLLO_CHECK = "wyc_webxna_covercheck_sw"
private const val OMEGA_WEBX_REQUEST_PARAMS = "wyc_webxna_requestparam_sw"
private const val OMEGA_WEBX_REQUEST_SUCCESS = "wyc_webxna_requestsuccess_sw"
private const val OMEGA_WEBX_REQUEST_FAIL = "wyc_webxna_requestfailed_sw"
private const val OMEGA_WEBX_API_OPERATION = "wyc_webxna_yunying_cover_sw"
private const val OMEGA_WEBX_API_AWAKE = "wyc_webxna_launch_cover_sw"
private const val OMEGA_WEBX_ERROR_PAGE_SW = "wyc_webxna_errorvc_sw"

private const val OMEGA_WEBX_SAVE_MAPPING = "wyc_webxna_save_map_sw"
private const val OMEGA_WEBX_GET_MAPPING = "wyc_webxna_get_map_sw"
private const val OMEGA_WEBX_LINK_DATA = "wyc_webxna_list_sw"

private const val OMEGA_WEBX_OPERATION_SHOW = "pub_webx_position_sw"
private const val OMEGA_WEBX_OPERATION_CLICK = "pub_webx_position_ck"
private const val OMEGA_WEBX_GET_XPOS = "tech_webxna_get_xpos_sw"
private const val OMEGA_WEBX_SET_DCHN = "wyc_webxna_set_dhcn_sw"
private const val OMEGA_WEBX_GET_DCHN = "wyc_webxna_get_dhcn_sw"
private const val OMEGA_WEBX_PROD_EXPOSURE = "wyc_webxna_prod_init_sw"
private const val OMEGA_WEBX_SET_XPSID_ROOT = "wyc_webxna_set_xpsidroot_sw"
private const val OMEGA_WEBX_CREATE_XPSID = "wyc_webxna_prod_xpsid_sw"

private const val OMEGA_WEBX_SET_XPSID_FROM = "wyc_webxna_set_xpsidfrom_sw"
private const val OMEGA_WEBX_USE_XPSID_FROM = "wyc_webxna_get_xpsidfrom_sw"

private const val OMEGA_WEBX_ENTER_H5 = "wyc_webxna_enter_h5_sw"
private const val OMEGA_WEBX_ENTER_UNKNOWN = "wyc_webxna_enter_unknown_sw"
private const val OMEGA_WEBX_PAGE_SHOW = "wyc_webxna_page_sw"

private const val OMEGA_WEBX_ABA = "tech_webxna_aba_sw"
private const val OMEGA_WEBX_FOREBACK_CLEAR = "tech_webxna_foreback_clear_sw"
// H5 url 相关参数上报
private const val OMEGA_WEBX_LAUNCH_PARAMS = "pub_webx_launch_set_url_params_sw"

private const val OMEGA_WEBX_OPERATION_H5_APPEND = "pub_webx_operation_h5_append_sw"
private const val OMEGA_WEBX_DIALOG_OPERATION = "tech_webxna_dialog_operation_ck"
private const val OMEGA_WEBX_LAUNCH_ENTER_DCHN = "tech_webxna_enter_dchn_sw"
private const val OMEGA_WEBX_LAUNCH_LOAD_H5_START = "tech_webx_converturl_start"
private const val OMEGA_WEBX_LAUNCH_LOAD_H5_END = "tech_webx_converturl_end"

/**
 * omega 接入 app 公参
 */
fun getOid(): String = OmegaSDK.getOmegaId()

/**
 * 设置全局统一 Omega 参数
 */
fun setGlobalAttr(map: Map<String, Any>) {
    // Each entry is set on its own, so a key already present is overwritten with the new value and
    // keys not in the map are left as they were.
    map.forEach {
        OmegaSDK.putGlobalNativeAttr(it.key, it.value)
    }
}

/**
 * 删除全局  Omega 参数
 */
fun removeGlobalAttr(keys: List<String>) {
    keys.forEach {
        OmegaSDK.removeGlobalNativeAttr(it)
    }
}

/**
 * Values may be null, so callers can pass nullable fields straight through without filtering them
 * out first.
 */
private fun trackEvent(eventId: String, map: Map<String, Any?>? = null) {
    // 是否关闭 omega
    if (isCloseOmega()) return

    // Reached only when the close switch is off; the map is handed over as is, with no copy.
    OmegaSDK.trackEvent(eventId, map)
}

private fun trackEvent(eventId: String, vararg pair: Pair<String, Any>) {
    OmegaSDK.trackEvent(eventId, mapOf(*pair))
}

/**
 * webx 初始化情况
 */
fun trackInit(success: Boolean, launchPaths: List<String>? = null, operationPaths: List<String>? = null) {
    // Values are non-null here because success and xenv are always set before the JSON fields.
    val map = mutableMapOf<String, Any>()
    map["success"] = success
    map["xenv"] = ArgsStore.xenv
    // Gson turns a null list into the text "null" rather than throwing; if serialization does
    // throw, the event still goes out, holding whichever fields were set before the failure.
    try {
        map["launchpaths"] = Gson().toJson(launchPaths)
        map["webxpaths"] = Gson().toJson(operationPaths)
    } catch (e: Exception) {
        LogUtils.fe("e = $e")
    }
    trackEvent(OMEGA_WEBX_INIT, map)
}

/**
 * 唤起链接检查统计
 */
fun trackAwakeLinkCheck(url: String, isWebxLink: Boolean) {
    // urlType "launch" separates awake links from the "click" value used for outside operation
    // links; both share one event id.
    trackLinkCheck(url, "launch", isWebxLink)
}

/**
 * 外界操作链接检查统计
 */
fun trackOperationLinkCheck(url: String?, isWebxLink: Boolean) {
    trackLinkCheck(url, "click", isWebxLink)
}

/**
 * 唤起 Apollo 检查统计
 */
fun trackAwakeApolloCheck(url: String) {
    trackApolloCheck(url, "launch")
}

/**
 * 外界操作 Apollo 检查统计
 */
fun trackOperationApolloCheck(url: String?) {
    trackApolloCheck(url, "click")
}

/**
 * 网络请求参数开始统计
 */
fun trackNetRequestParams(params: String) {
    val map = mutableMapOf<String, Any>()
    map["request"] = params

    // params is sent as the caller's raw string; it is not parsed or checked here.
    trackEvent(OMEGA_WEBX_REQUEST_PARAMS, map)
}

/**
 * 网络请求成功统计
 */
fun trackNetRequestSuccess(during: Long, reqParams: String?, response: String) {
    // reqParams may be null, which is why this map allows null values while response does not.
    val map = mutableMapOf<String, Any?>()
    map["during"] = during
    map["content"] = response
    map["request"] = reqParams

    trackEvent(OMEGA_WEBX_REQUEST_SUCCESS, map)
}

/**
 * 网络请求失败统计
 */
fun trackNetRequestFail(during: Long, errNo: Int?, errMsg: String?, reqParams: String?) {
    // errNo and errMsg may both be null, and so can reqParams; the event is sent in every case
    // with whatever values were given.
    val map = mutableMapOf<String, Any?>()
    map["during"] = during
    map["errno"] = errNo
    map["errmsg"] = errMsg
    map["request"] = reqParams
    trackEvent(OMEGA_WEBX_REQUEST_FAIL, map)
}

/**
 * 运营链接接口统计
 */
fun trackApiOperation(errNo: Int?, reqParams: ReqConvert?, resp: String?) {
    val map = mutableMapOf<String, Any?>()
    map["error_code"] = errNo
    map["resp"] = resp
    // A failed serialization sends an empty string for param, so the event always carries the key.
    map["param"] = try {
        Gson().toJson(reqParams)
    } catch (e: Exception) {
        ""
    }
    trackEvent(OMEGA_WEBX_API_OPERATION, map)
}

/**
 * 唤起链接接口统计
 */
fun trackApiAwake(errNo: Int?, reqParams: ReqConvert?, resp: String?) {
    val map = mutableMapOf<String, Any?>()
    map["error_code"] = errNo
    map["resp"] = resp
    // The same event is sent on both paths; if Gson throws, the map simply lacks the param key,
    // unlike trackApiOperation, which stores an empty string instead.
    try {
        map["param"] = Gson().toJson(reqParams)
        trackEvent(OMEGA_WEBX_API_AWAKE, map)
    } catch (e: Exception) {
        trackEvent(OMEGA_WEBX_API_AWAKE, map)
    }

}

/**
 * 空白页统计
 */
fun trackErrorPageShow() {
    // No map is passed, so the event carries only the SDK's own and global attributes.
    trackEvent(OMEGA_WEBX_ERROR_PAGE_SW)
}

/**
 * Apollo 检查统计
 */
fun trackApolloCheck(url: String?, urlType: String) {
    val map = mutableMapOf<String, Any?>()
    map["url"] = url
    map["urltype"] = urlType
    // Error code -3 and the message about the apollo network switch being off are fixed, so every
    // report from here carries the same error whatever the url.
    map["errorcode"] = -3
    map["errormsg"] = "apollo网络请求开关关闭！"

    trackEvent(OMEGA_WEBX_APOLLO_CHECK, map)
}

/**
 * 链接检查统计
 */
fun trackLinkCheck(url: String?, urlType: String, isWebxLink: Boolean) {
    val map = mutableMapOf<String, Any?>()
    map["url"] = url
    map["urltype"] = urlType
    map["is_webx_link"] = isWebxLink
    try {
        // Both protocol lists are read from ArgsStore at call time, so the report shows the
        // configuration in force when the link was checked.
        map["launchpaths"] = Gson().toJson(ArgsStore.launchProtocols)
        map["webxpaths"] = Gson().toJson(ArgsStore.operationProtocols)
    } catch (e: Exception) {
        LogUtils.fe("e = $e")
    }

    trackEvent(OMEGA_WEBX_LINK_CHECK, map)
}

/**
 * 统计获取 url 到 mapping 的内容 (错误灰度接口统计)
 */
fun trackGetMapping(errCode: Int, resp: String) {
    val map = mutableMapOf<String, Any>()
    map["xenv"] = ArgsStore.xenv
    map["app_version"] = getAppVersionName()
    // retry_time is always sent as an empty string.
    map["retry_time"] = ""
    map["resp"] = resp
    map["error_code"] = errCode
    trackEvent(OMEGA_WEBX_GET_MAPPING, map)
}

/**
 * 统计保存 mapping 内容(binary 状态)
 */
fun trackSaveMapping(isSuc: Boolean, content: String) {
    val map = mutableMapOf<String, Any>()
    map["content"] = content
    // The boolean is sent as 1 or 0 rather than true or false.
    map["success"] = if (isSuc) 1 else 0
    trackEvent(OMEGA_WEBX_SAVE_MAPPING, map)
}

/**
 * 统计从 mapping 中取 url 映射关系
 */
fun trackGetMappingType(sourceType: Int, mapping: Map<String, List<String>>?) {
    val map = mutableMapOf<String, Any>()
    map["source"] = sourceType
    // A null mapping becomes the text "null"; an exception during serialization gives an empty
    // string.
    map["content"] = try {
        Gson().toJson(mapping)
    } catch (e: Exception) {
        ""
    }
    trackEvent(OMEGA_WEBX_GET_MAPPING_TYPE, map)
}

/**
 * url 与 prod_key 映射统计
 */
fun trackUrlMapProdKey(url: String, prodKey: String?) {
    val map = mutableMapOf<String, Any?>()
    map["url"] = url
    map["prod_key"] = prodKey
    trackEvent(OMEGA_WEBX_PRODKEY_URL, map)
}

/**
 * Largest scheme list size reported so far; it starts at 0 and only ever grows.
 */
private var schemeSize = 0

/**
 * 数据链路上报。同时上报 prod 参数 + scheme 列表
 */
fun trackDataLink() {
    val nowSchemeSize = ArgsStore.schemeList.size
    // Reports only when the list is longer than at the last report: with the mark at 3, a size of
    // 3 is skipped and a size of 4 is sent and moves the mark to 4; after a shrink to 2, nothing
    // is sent until the size exceeds 4.
    if (nowSchemeSize > schemeSize) {
        // The mark moves before serialization, so a report that throws is not retried for that
        // same size.
        schemeSize = nowSchemeSize
        try {
            val map = mutableMapOf<String, Any>()
            // An empty ninePubParams gives an empty string rather than the JSON "[]" or "{}".
            map["prod_list"] = if (ArgsStore.ninePubParams.size > 0) Gson().toJson(ArgsStore.ninePubParams) else ""
            map["url_list"] = Gson().toJson(ArgsStore.schemeList)
            trackEvent(OMEGA_WEBX_LINK_DATA, map)
        } catch (e: Exception) {
            LogUtils.fe("--> 数据链路上报异常， e = $e")
        }
    } else {
        // Logs the skip so a missing data link event can be traced to an unchanged list.
        LogUtils.fi("--> data link 无变化，不用上报")
    }
}

/**
 * dchn 上报
 */
fun trackSetDchn(dchn: String?, url: String?) {
    val map = mutableMapOf<String, Any?>()
    // The value goes under the key "dhcn", not "dchn".
    map["dhcn"] = dchn
    map["url"] = url
    trackEvent(OMEGA_WEBX_SET_DCHN, map)
}

/**
 * dchn 获取上报
 */
fun trackGetDchn(dchn: String?, url: String) {
    val map = mutableMapOf<String, Any?>()
    // Uses the same "dhcn" key as trackSetDchn, so set and get reports can be read side by side.
    map["dhcn"] = dchn
    map["url"] = url
    trackEvent(OMEGA_WEBX_GET_DCHN, map)
}

/**
 * xpsid_root 上报
 */
fun trackSetXpsidRoot(xpsidRoot: String?) {
    val map = mutableMapOf<String, Any?>()
    map["xpsid_root"] = xpsidRoot
    trackEvent(OMEGA_WEBX_SET_XPSID_ROOT, map)
}

/**
 * prod_key 曝光上报
 */
fun trackProdKeyExposure(params: ReqDataLink, resp: String, errCode: Int, errMsg: String) {
    val map = mutableMapOf<String, Any?>()
    // Copies each ReqDataLink field into its own key, so every field appears in the event even
    // when its value is null.
    map["dchn"] = params.dchn
    map["prod_key"] = params.prod_key
    map["xpsid"] = params.xpsid
    map["xoid"] = params.xoid
    map["xspm_from"] = params.xspm_from
    // The key is sent as "xpsid_rom" and holds params.xpsid_from.
    map["xpsid_rom"] = params.xpsid_from
    map["xpsid_root"] = params.xpsid_root
    map["xpsid_share"] = params.xpsid_share
    map["back"] = params.back
    map["resp"] = resp
    map["error_code"] = errCode
    map["error_msg"] = errMsg

    trackEvent(OMEGA_WEBX_PROD_EXPOSURE, map)
}

/**
 * 统计 xpsid 生成信息
 */
fun trackCreateXpsid(xpsid: String, uuid: String?, time: Long, random: Int) {
    val map = mutableMapOf<String, Any?>()
    map["xpsid"] = xpsid
    map["uuid"] = uuid
    // time and random are sent alongside xpsid, so each reported id can be set beside the values
    // it was built from.
    map["time"] = time
    map["random"] = random
    trackEvent(OMEGA_WEBX_CREATE_XPSID, map)
}

/**
 * 设置 xpsid_from 统计
 */
fun trackSetXpsidFrom(xpsidFrom: String) {
    val map = mutableMapOf<String, Any>()
    map["xpsid_from"] = xpsidFrom
    trackEvent(OMEGA_WEBX_SET_XPSID_FROM, map)
}

/**
 * 使用 xpsid_from 统计
 */
fun trackUseXpsidFrom(xpsidFrom: String?) {
    val map = mutableMapOf<String, Any?>()
    map["xpsid_from"] = xpsidFrom
    trackEvent(OMEGA_WEBX_USE_XPSID_FROM, map)
}

/**
 * 进入 h5
 */
fun trackEnterH5(scheme: String) {
    val map = mutableMapOf<String, Any>()
    map["url"] = scheme
    trackEvent(OMEGA_WEBX_ENTER_H5, map)
}

/**
 * 进入非 h5
 */
fun trackEnterUnknown(scheme: String) {
    val map = mutableMapOf<String, Any>()
    map["url"] = scheme
    trackEvent(OMEGA_WEBX_ENTER_UNKNOWN, map)
}

/**
 * 统计进入 webx 页面的情况
 */
fun trackPageShow(scheme: String) {
    val map = mutableMapOf<String, Any>()
    map["url"] = scheme
    trackEvent(OMEGA_WEBX_PAGE_SHOW, map)
}

/**
 * 统计页面 position 展示位
 */
fun trackOperationShow(xposModel: XposModel) {
    val map = mutableMapOf<String, Any?>()
    val list = mutableListOf<XposModel>()
    list.add(xposModel)
    // When the model's prodKey is null or empty, the current prod key from ArgsStore is sent
    // instead, so the field is filled from session state.
    map["prod_key"] = if (xposModel.xpos?.prodKey.isNullOrEmpty()) ArgsStore.getCurProdKey() else xposModel.xpos?.prodKey
    // The single model is wrapped in a list so that xpos_list always holds a JSON array, even with
    // one entry.
    map["xpos_list"] = try {
        Gson().toJson(list)
    } catch (e: Exception) {
        ""
    }
    trackEvent(OMEGA_WEBX_OPERATION_SHOW, map)
}

/**
 * 统计页面 position 点击位
 */
fun trackOperationClick(xposModel: XposModel) {
    val map = mutableMapOf<String, Any?>()
    // Builds the same payload as trackOperationShow, with the prod key fallback and a one-element
    // list, but also logs it before sending.
    val list = listOf<XposModel>(xposModel)
    map["prod_key"] = if (xposModel.xpos?.prodKey.isNullOrEmpty()) ArgsStore.getCurProdKey() else xposModel.xpos?.prodKey
    map["xpos_list"] = try {
        Gson().toJson(list)
    } catch (e: Exception) {
        ""
    }
    LogUtils.fi("--> click map = $map")
    trackEvent(OMEGA_WEBX_OPERATION_CLICK, map)
}

/**
 * 获取 position 统计
 */
fun trackGetXpos(xposModel: XposModel?, scheme: String?, dchn: String?) {
    val map = mutableMapOf<String, Any?>()
    // A null model still gives a one-element list, which Gson writes as an array holding null, and
    // prod_key then falls back to the ArgsStore value.
    val list = listOf<XposModel?>(xposModel)
    map["prod_key"] = if (xposModel?.xpos?.prodKey.isNullOrEmpty()) ArgsStore.getCurProdKey() else xposModel?.xpos?.prodKey
    map["xpos"] = try {
        Gson().toJson(list)
    } catch (e: Exception) {
        ""
    }
    // scheme and dchn are added after the xpos JSON and may be null.
    map["scheme"] = scheme
    map["dchn"] = dchn

    trackEvent(OMEGA_WEBX_GET_XPOS, map)
}

/**
 * aba 回跳统计
 */
fun trackIsAba(back: Boolean, lastIdx: Int, toggle: Boolean) {
    val map = mutableMapOf<String, Any?>()
    // prod_key always comes from ArgsStore here; no model is passed in that could supply it.
    map["prod_key"] = ArgsStore.getCurProdKey()
    // Both flags are sent as 1 or 0; lastIdx goes out unchanged under the key "old_pordkey_idx".
    map["back"] = if (back) 1 else 0
    map["old_pordkey_idx"] = lastIdx
    map["ab_toggle"] = if (toggle) 1 else 0
    trackEvent(OMEGA_WEBX_ABA, map)
}

/**
 * 统计前后台切换对数据的清理情况
 */
fun trackForeBackClearData(internal: Long, apolloInternal: Long) {
    val map = mutableMapOf<String, Any>()
    // Both intervals are sent exactly as passed in; no unit conversion is done here.
    map["internal"] = internal
    map["apollo_internal"] = apolloInternal
    trackEvent(OMEGA_WEBX_FOREBACK_CLEAR, map)
}

/**
 * url 参数解析发送信令统计
 */
fun trackLaunchParam(url: String) {
    val map = mutableMapOf<String, Any>()
    // Only the url is sent; any parameters inside it travel as part of that string.
    map["url"] = url
    trackEvent(OMEGA_WEBX_LAUNCH_PARAMS, map)
}

/**
 * 上报时机：协传参不为空拼接
 * @param originUrl url（H5）
 * @param formatUrl format 后的 url（H5）
 */
fun trackOperationH5Append(originUrl: String, formatUrl: String = "") {
    val map = mutableMapOf<String, Any>()
    map["origin_url"] = originUrl
    // formatUrl defaults to an empty string, so the key is present even when no formatted url is
    // passed.
    map["format_url"] = formatUrl
    trackEvent(OMEGA_WEBX_OPERATION_H5_APPEND, map)
}

/**
 * 上报时机：协传拦截操作
 * @param originUrl 原始 url（H5）
 * @param returnUrl 返回的 url 协议（非 H5 非第三方）
 */
fun trackDialogOperation(originUrl: String, returnUrl: String = "") {
    val map = mutableMapOf<String, Any>()
    map["origin_url"] = originUrl
    // returnUrl defaults to an empty string, so callers that have no returned protocol still send
    // the key.
    map["return_url"] = returnUrl
    trackEvent(OMEGA_WEBX_DIALOG_OPERATION, map)
}

/**
 * 进入 dchn 新路径上报
 */
fun trackLaunchEnterDchn(launchUrl: String, params: Map<String, String>) {
    val map = mutableMapOf<String, Any>()
    map["launch_url"] = launchUrl
    // A params map that fails to serialize is sent as an empty string; an empty map becomes "{}".
    map["params"] = try {
        Gson().toJson(params)
    } catch (e: Exception) {
        ""
    }
    trackEvent(OMEGA_WEBX_LAUNCH_ENTER_DCHN, map)
}

/**
 * 协传加载 h5 的时机上报（开始）
 */
fun trackLoadH5Start(convertState: Int, dchn: String = "",
                     url: String, param: Map<String, Any>? = null) {
    val map = mutableMapOf<String, Any>()
    map["dchn"] = dchn
    map["convert_state"] = convertState
    map["url"] = url
    // Extra entries go in after the fixed keys, so a param key "url", "dchn" or "convert_state"
    // replaces the fixed value: passing mapOf("url" to "b") with url "a" reports "b".
    param?.let { map.putAll(param) }
    trackEvent(OMEGA_WEBX_LAUNCH_LOAD_H5_START, map)
}
/**
 * 协传加载 h5 的逻辑上报（结束）
 */
fun trackLoadH5End(dchn: String,url: String, params: Map<String, Any>? = null) {
    val map = mutableMapOf<String, Any>()
    map["dchn"] = dchn
    map["url"] = url
    // As in trackLoadH5Start, entries in params replace the fixed dchn and url values when their
    // keys match.
    params?.let { map.putAll(params) }
    trackEvent(OMEGA_WEBX_LAUNCH_LOAD_H5_END, map)
}
