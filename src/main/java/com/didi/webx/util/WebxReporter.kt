/*
 * Wraps the OmegaSDK analytics calls. Global attributes are set or removed directly. Each report
 * function builds an attribute map for one fixed event name and sends it through trackEvent, which
 * drops every event while ApolloConfig reports tracking as disabled. Lists, maps and models are
 * turned into JSON with Gson, and most serialization failures are caught, so the event still goes
 * out without that attribute or with an empty string. Several reports read shared values from
 * PublicDataStore at call time, and reportDataLinkList keeps its own counter so that it sends only
 * when the link queue has grown.
 */
package com.didi.webx.util

import com.didi.webx.core.getVersionName
import com.didi.webx.entity.ReqConvert
import com.didi.webx.entity.ReqDataLink
import com.didi.webx.entity.XposModel
import com.didi.webx.store.PublicDataStore
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.google.gson.Gson

// Webx统一上报入口
object WebxReporter {

/**
 * 获取 Omega ID
 */
fun getOmegaId() = OmegaSDK.getOmegaId()

/**
 * 设置全局属性
 */
fun setGlobalAttrs(map: Map<String, Any?>) {
    // Each entry becomes a separate global attribute, and null values are handed to the SDK as
    // they are.
    map.forEach {
        OmegaSDK.putGlobalNativeAttr(it.key, it.value)
    }
}

/**
 * 删除全局属性
 */
fun removeGlobalAttrs(keys: List<String>) {
    for (k in keys) {
        OmegaSDK.removeGlobalNativeAttr(k)
    }
}

/**
 * 自定义上报
 */
private fun trackEvent(event: String, attrs: Map<String, Any?>? = null) {
    // 上报被关闭时不发送
    if (ApolloConfig.isTrackDisabled()) return
    // attrs may be null; reportErrorVc sends its event this way with no attributes.
    OmegaSDK.trackEvent(event, attrs)
}

/**
 * 启动配置上报
 */
fun reportStartConfig(success: Boolean, launchPaths: List<String>? = null, webxPaths: List<String>? = null) {
    // success is sent as a Boolean here, while reportSaveMap sends 0 or 1. xenv is read from
    // PublicDataStore at the moment of the call.
    trackEvent("wyc_webxna_startconfig_sw",
        mutableMapOf("success" to success, "xenv" to PublicDataStore.xenv).apply {
            // If serializing launchPaths throws, webxpaths is not added either, but the event is
            // still sent with success and xenv. A null list serializes as the JSON text null.
            try {
                put("launchpaths", Gson().toJson(launchPaths))
                put("webxpaths", Gson().toJson(webxPaths))
            } catch (e: Exception) {
                WebxLog.e("e = $e")
            }
        })
}

/**
 * 上报 launch 链接检测
 */
fun reportLaunchUrl(url: String, isWebX: Boolean) {
    // The launch and click variants differ only in the urltype string passed down.
    reportLinkCheck(url, "launch", isWebX)
}

/**
 * 上报 click 链接检测
 */
fun reportClickUrl(url: String?, isWebX: Boolean) {
    reportLinkCheck(url, "click", isWebX)
}

/**
 * 上报 launch 链接的网络开关检测
 */
fun reportLaunch(url: String) {
    // reportCoverCheck adds the fixed error code and message, so callers supply only the URL.
    reportCoverCheck(url, "launch")
}

/**
 * 上报 click 链接的网络开关检测
 */
fun reportClick(url: String?) {
    reportCoverCheck(url, "click")
}

/**
 * 请求参数
 */
fun reportRequestParams(params: String) {
    trackEvent("wyc_webxna_requestparam_sw",
        mutableMapOf("request" to params))
}

/**
 * 请求成功
 */
fun reportRequestSuccess(during: Long, request: String?, response: String) {
    // during is passed through unchanged, so its unit is whatever the caller measured.
    trackEvent("wyc_webxna_requestsuccess_sw",
        mutableMapOf("during" to during, "content" to response, "request" to request))
}

/**
 * 请求失败
 */
fun reportRequestFailed(during: Long, errno: Int?, errmsg: String?, request: String?) {
    trackEvent("wyc_webxna_requestfailed_sw",
            mutableMapOf(
                    "during" to during,
                    "errno" to errno,
                    "errmsg" to errmsg,
                    "request" to request
            ))
}


/**
 * 运营位解析
 */
fun reportYunyingCover(code: Int?, params: ReqConvert?, resp: String?) {
    trackEvent("wyc_webxna_yunying_cover_sw",
        mutableMapOf<String, Any?>().apply {
            put("error_code", code)
            put("resp", resp)
            // If Gson throws, param is sent as an empty string rather than the event being lost.
            put("param", try {
                Gson().toJson(params)
            } catch (e: Exception) {
                ""
            })
        })
}

/**
 * launch 转换解析
 */
fun reportLaunchCover(code: Int?, params: ReqConvert?, resp: String?) {
    val map = mutableMapOf<String, Any?>().apply {
        put("error_code", code)
        put("resp", resp)
    }
    // param is added only when serialization succeeds. On failure the event is sent with just
    // error_code and resp.
    try {
        map["param"] = Gson().toJson(params)
        trackEvent("wyc_webxna_launch_cover_sw", map)
    } catch (e: Exception) {
        trackEvent("wyc_webxna_launch_cover_sw", map)
    }
}

/**
 * 错误页上报
 */
fun reportErrorVc() {
    trackEvent("wyc_webxna_errorvc_sw")
}

/**
 * apollo 网络请求开关关闭时上报
 */
@Suppress("MemberVisibilityCanBePrivate")
fun reportCoverCheck(url: String?, urlType: String) {
    // errorcode is always -3 with a fixed message. Only url and urltype vary between calls.
    trackEvent("wyc_webxna_covercheck_sw",
        mutableMapOf("url" to url, "urltype" to urlType, "errorcode" to -3, "errormsg" to "apollo网络请求开关关闭！"))
}

/**
 * 链接检测
 */
@Suppress("MemberVisibilityCanBePrivate")
fun reportLinkCheck(url: String?, urlType: String, isWebX: Boolean) {
    // The path lists come from PublicDataStore at call time rather than from the caller, unlike
    // reportStartConfig.
    trackEvent("wyc_webxna_linkcheck_sw",
        mutableMapOf<String, Any?>().apply {
            put("url", url)
            put("urltype", urlType)
            put("is_webx_link", isWebX)
            try {
                put("launchpaths", Gson().toJson(PublicDataStore.httpUrls))
                put("webxpaths", Gson().toJson(PublicDataStore.schemeUrls))
            } catch (e: Exception) {
                WebxLog.e("e = $e")
            }
        })
}

/**
 * 获取查询表上报
 */
fun reportGetMap(code: Int, resp: String) {
    // The map holds non-null Any, so every value put here must be non-null. retry_time is always
    // sent empty.
    trackEvent("wyc_webxna_get_map_sw",
        mutableMapOf<String, Any>().apply {
            put("xenv", PublicDataStore.xenv)
            put("app_version", getVersionName())
            put("retry_time", "")
            put("resp", resp)
            put("error_code", code)
        })
}

/**
 * 存入查询表结果
 */
fun reportSaveMap(success: Boolean, content: String) {
    // success is converted to 1 or 0 before sending.
    trackEvent("wyc_webxna_save_map_sw",
        mutableMapOf("content" to content, "success" to (if (success) 1 else 0)))
}

/**
 * 查询表上报
 */
fun reportMap(source: Int, map: Map<String, List<String>>?) {
    trackEvent("wyc_webxna_map_sw",
        mutableMapOf<String, Any?>().apply {
            put("source", source)
            put("content", try {
                // source is sent as given. A null map serializes as the JSON text null, and an
                // exception yields an empty string.
                Gson().toJson(map)
            } catch (e: Exception) {
                ""
            })
        })
}

/**
 * 查询表中获取到的 prodkey
 */
fun reportMapProd(url: String, prod_key: String?) {
    trackEvent("wyc_webxna_map_prod_sw",
        mutableMapOf("url" to url, "prod_key" to prod_key))
}

/**
 * 数据链路上报，仅在链接数量增加时上报
 */
fun reportDataLinkList() {
    // The event is sent only when stringQueue is longer than at the last send. For example, sizes
    // 3 then 3 produce one event, and 3 then 5 produce two. The counter is updated before sending,
    // so a send that throws is not repeated for the same size.
    if (PublicDataStore.stringQueue.size > lastDataLinkCount) {
        lastDataLinkCount = PublicDataStore.stringQueue.size
        try {
            trackEvent("wyc_webxna_list_sw",
                mutableMapOf<String, Any?>().apply {
                    // When reqDataQueue is empty, prod_list is an empty string instead of a JSON
                    // array.
                    put("prod_list", if (PublicDataStore.reqDataQueue.size > 0)
                        Gson().toJson(PublicDataStore.reqDataQueue) else "")
                    put("url_list", Gson().toJson(PublicDataStore.stringQueue))
                })
        } catch (e: Exception) {
            WebxLog.e("--> 数据链路上报异常， e = $e")
        }
    } else {
        WebxLog.d("--> data link 无变化，不用上报")
    }
}

// 上次上报时的链接数量
private var lastDataLinkCount: Int = 0

/**
 * 上报 dhcn
 */
fun reportSetDhcn(dhcn: String?, url: String?) {
    trackEvent("wyc_webxna_set_dhcn_sw",
        mutableMapOf("dhcn" to dhcn, "url" to url))
}

/**
 * 上报 xpsid_root
 */
fun reportSetXpsidRoot(xpsid_root: String?) {
    trackEvent("wyc_webxna_set_xpsidroot_sw",
        mutableMapOf("xpsid_root" to xpsid_root))
}

/**
 * prod 初始化请求相关信息
 */
fun reportProdInit(params: ReqDataLink, resp: String, errorCode: Int, errMsg: String) {
    trackEvent("wyc_webxna_prod_init_sw",
        mutableMapOf<String, Any?>().apply {
            // Each ReqDataLink field goes out under its own attribute, alongside the response text
            // and error details.
            put("dchn", params.dchn)
            put("prod_key", params.prod_key)
            put("xpsid", params.xpsid)
            put("xoid", params.xoid)
            put("xspm_from", params.xspm_from)
            put("xpsid_rom", params.xpsid_from)
            put("xpsid_root", params.xpsid_root)
            put("xpsid_share", params.xpsid_share)
            put("back", params.back)
            put("resp", resp)
            put("error_code", errorCode)
            put("error_msg", errMsg)
        })
}

/**
 * 上报 xpsid 生成信息
 */
fun reportProdXpsid(xpsid: String, uuid: String?, time: Long, random: Int) {
    trackEvent("wyc_webxna_prod_xpsid_sw",
        mutableMapOf<String, Any?>().apply {
            put("xpsid", xpsid)
            put("uuid", uuid)
            put("time", time)
            put("random", random)
        })
}

/**
 * 上报 xpsid_from
 */
fun reportSetXpsidFrom(xpsidFrom: String) {
    trackEvent("wyc_webxna_set_xpsidfrom_sw",
        mutableMapOf("xpsid_from" to xpsidFrom))
}

/**
 * 进入 H5 页面
 */
fun reportEnterH5(scheme: String) {
    // url carries the scheme argument. reportEnterUnknown and reportPage send the same one-key map
    // under other event names.
    trackEvent("wyc_webxna_enter_h5_sw",
        mutableMapOf("url" to scheme))
}

/**
 * 未知协议页面
 */
fun reportEnterUnknown(scheme: String) {
    trackEvent("wyc_webxna_enter_unknown_sw",
        mutableMapOf("url" to scheme))
}

/**
 * 页面上报
 */
fun reportPage(scheme: String) {
    trackEvent("wyc_webxna_page_sw",
            mutableMapOf("url" to scheme))
}


/**
 * pub_webx_position 曝光
 */
fun reportPosition(xposModel: XposModel) {
    // The single model is wrapped in a list, so xpos_list is a JSON array with one element.
    val list = ArrayList<XposModel>().apply {
        add(xposModel)
    }
    trackEvent("pub_webx_position_sw",
        mutableMapOf<String, Any?>().apply {
            // prod_key falls back to PublicDataStore.prodKey when xpos is null or its prodKey is
            // null or empty.
            put("prod_key", if (xposModel.xpos?.prodKey.isNullOrEmpty()) PublicDataStore.prodKey else xposModel.xpos?.prodKey)
            put("xpos_list", try {
                Gson().toJson(list)
            } catch (e: Exception) {
                ""
            })
        })
}

/**
 * pub_webx_position 点击
 */
fun reportPositionClick(xposModel: XposModel) {
    val list = ArrayList<XposModel>().apply {
        add(xposModel)
    }
    val map = mutableMapOf<String, Any?>().apply {
        put("prod_key", if (xposModel.xpos?.prodKey.isNullOrEmpty()) PublicDataStore.prodKey else xposModel.xpos?.prodKey)
        put("xpos_list", try {
            Gson().toJson(list)
        } catch (e: Exception) {
            ""
        })
    }
    // The finished map is logged before sending, so the log shows exactly the attributes passed to
    // trackEvent.
    WebxLog.d("--> click map = $map")
    trackEvent("pub_webx_position_ck", map)
}

/**
 * tech_webxna_get_xpos
 */
fun reportGetXpos(xposModel: XposModel?, scheme: String?, dchn: String?) {
    // Unlike the other position reports, xposModel may be null here. The list then holds a single
    // null element, and prod_key falls back to PublicDataStore.prodKey.
    val list = ArrayList<XposModel?>().apply {
        add(xposModel)
    }
    trackEvent("tech_webxna_get_xpos_sw",
            mutableMapOf<String, Any?>().apply {
                put("prod_key", if (xposModel?.xpos?.prodKey.isNullOrEmpty()) PublicDataStore.prodKey else xposModel?.xpos?.prodKey)
                put("xpos", try {
                    Gson().toJson(list)
                } catch (e: Exception) {
                    ""
                })
                put("scheme", scheme)
                put("dchn", dchn)
            })
}

/**
 * tech_webxna_aba_sw
 */
fun reportAbTest(back: Boolean, oldIdx: Int, toggle: Boolean) {
    trackEvent("tech_webxna_aba_sw",
        mutableMapOf<String, Any>().apply {
            // prod_key comes from PublicDataStore rather than from a model, and both booleans are
            // sent as 1 or 0.
            put("prod_key", PublicDataStore.prodKey)
            put("back", if (back) 1 else 0)
            put("old_pordkey_idx", oldIdx)
            put("ab_toggle", if (toggle) 1 else 0)
        })
}

/**
 * tech_webxna_foreback_clear_sw
 */
fun reportForeBackClear(internal: Long, apolloInternal: Long) {
    trackEvent("tech_webxna_foreback_clear_sw",
            mutableMapOf<String, Any>().apply {
                // Both intervals are passed through unchanged, so their units are set by the
                // caller.
                put("internal", internal)
                put("apollo_internal", apolloInternal)
            })
}

/**
 * launch 链接设置参数
 */
fun reportLaunchUrlParams(url: String) {
    trackEvent("pub_webx_launch_set_url_params_sw",
            mutableMapOf<String, Any>().apply {
                put("url", url)
            })
}

/**
 * 运营 H5 链接拼参
 */
fun reportOperationAppend(originUrl: String, formatUrl: String) {
    trackEvent("pub_webx_operation_h5_append_sw",
            mutableMapOf<String, Any>().apply {
                put("origin_url", originUrl)
                put("format_url", formatUrl)
            })
}

/**
 * tech_webxna_dialog_operation
 */
fun reportDialogOperation(originUrl: String, returnUrl: String) {
    trackEvent("tech_webxna_dialog_operation_ck",
            mutableMapOf<String, Any>().apply {
                put("origin_url", originUrl)
                put("return_url", returnUrl)
            })
}

/**
 * tech_webxna_enter_dchn
 */
fun reportEnterDchn(launchUrl: String, params: Map<String, String>) {
    trackEvent("tech_webxna_enter_dchn_sw",
        mutableMapOf<String, Any?>().apply {
            put("launch_url", launchUrl)
            // params is serialized as one JSON string, and an exception sends an empty string
            // instead.
            put("params", try {
                Gson().toJson(params)
            } catch (e: Exception) {
                ""
            })
        })
}

/**
 * Extra params are merged last with putAll, so a key named dchn, convert_state or url in params
 * replaces the fixed value. dchn defaults to empty when omitted.
 */
fun reportConvertStart(convertState: Int, dchn: String = "", url: String, params: Map<String, Any?>? = null) {
    trackEvent("tech_webx_converturl_start",
        mutableMapOf<String, Any?>().apply {
            put("dchn", dchn)
            put("convert_state", convertState)
            put("url", url)
            params?.let{
                putAll(it)
            }
        })
}

/**
 * Same merge order as reportConvertStart but without convert_state, so params can still replace
 * dchn or url.
 */
fun reportConvertEnd(dchn: String, url: String, params: Map<String, Any?>?) {
    trackEvent("tech_webx_converturl_end",
        mutableMapOf<String, Any?>().apply {
            put("dchn", dchn)
            put("url", url)
            params?.let{
                putAll(it)
            }
        })
}
}
