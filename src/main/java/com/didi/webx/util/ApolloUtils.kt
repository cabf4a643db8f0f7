/*
 * Reads remote Apollo toggles and their experiment params to decide which webx network requests,
 * page display, tracking and features run, and which URL parameter names may be passed along. Each
 * function looks up its toggle again on every call and keeps no cached result. Toggles named for
 * closing something are inverted in the isAllow functions, while the isClose functions return the
 * toggle's allow() result directly. The list functions parse a JSON string array with Gson, fall
 * back to built-in name lists when the param is absent, and return null when parsing throws.
 */
package com.didi.webx.util

import com.didi.webx.store.ArgsStore
import com.didichuxing.apollo.sdk.Apollo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.Long.parseLong

/**
 * Toggle names passed to Apollo.getToggle; APOLLO_NET_TOGGLE serves two functions through its
 * separate launch and click params.
 */
const val APOLLO_NET_TIMEOUT = "Webx_nasdk_cover_request_timeout";
const val APOLLO_NET_TOGGLE = "Webx_nasdk_close_cover_request";
const val APOLLO_PROD_INIT = "Webx_nasdk_close_product_init_request";
const val APOLLO_PROD_MAPPING_CONF = "Webx_nasdk_close_getProdPageConf_request";
const val APOLLO_CLOSE_PAGE_SHOW = "Webx_nasdk_close_page_did_show";
const val APOLLO_CLOSE_ALL = "webx_nasdk_close_all";
const val APOLLO_CLOSE_ALL_OMEGA = "Webx_nasdk_close_omega";
const val APOLLO_NET_PARAMS = "webx_nasdk_net_params";
const val APOLLO_SHARE_PARAMS = "webx_nasdk_share_params";
const val APOLLO_ABA_TEST = "webx_nasdk_aba_test";
const val APOLLO_LAUNCH_PARAMS = "webx_launch_set_url_params";
const val APOLLO_OPERATION_APPEND_PARAM = "webx_operation_h5_append_params";
const val APOLLO_DIALOG_OPERATION_APPEND_PARAM = "webx_dialog_operation_h5_append_params";
const val APOLLO_CLOSE_ENTER_PARAM = "Webx_nasdk_close_launch_enter_params";
const val APOLLO_CLOSE_LOAD_H5RES = "webx_nasdk_close_launch_load_h5res";
const val APOLLO_BACK_FORE_INTERNAL = "webx_back_fore_internal";

//<editor-fold desc="命中开关相应的实验组的能力">
//webx接管网络请求实验组
fun getNetTimeout(): Long {
    // The key is read from the experiment of the APOLLO_NET_TIMEOUT toggle;
    // the fallback is 5000 ms.
    val toggle = Apollo.getToggle(APOLLO_NET_TIMEOUT)
    return toggle.experiment.getParam("Webx_nasdk_cover_request_timeout", 5000L);
}

//是否需要调用拉活接口
fun isNeedAwakeRequestNet(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_NET_TOGGLE)
    // A missing param reads as 0, so the request runs by default; any nonzero value such as 1
    // suppresses it.
    val awake = toggle.experiment.getIntParam("launch", 0)
    return awake == 0;
}

//是否需要调用运营接口
fun isNeedOperationRequestNet(): Boolean {
    val toggle = Apollo.getToggle(APOLLO_NET_TOGGLE)
    // Same toggle as isNeedAwakeRequestNet but a different param, so the two requests can be
    // switched off independently.
    val click = toggle.experiment.getIntParam("click", 0)
    return click == 0;
}

//是否允许调用productInit接口
fun isAllowProdInitRequest(): Boolean {
    // The toggle closes the request, so allow() true means the product init call is not allowed;
    // the next two functions invert their close toggles the same way.
    return !Apollo.getToggle(APOLLO_PROD_INIT).allow()
}

//是否允许调用productMapping进行页面和产品线的映射关系（拉活接口)
fun isAllowProdMappingRequest(): Boolean {
    return !Apollo.getToggle(APOLLO_PROD_MAPPING_CONF).allow()
}

//是否允许页面展示
fun isAllowPageShow(): Boolean {
    return !Apollo.getToggle(APOLLO_CLOSE_PAGE_SHOW).allow()
}

//是否关闭webx
fun isCloseWebxAll(): Boolean {
    return Apollo.getToggle(APOLLO_CLOSE_ALL).allow()
}

//关闭Omega
fun isCloseOmega(): Boolean {
    return Apollo.getToggle(APOLLO_CLOSE_ALL_OMEGA).allow()
}

//获取接口允许的参数
fun getAllowNetParam(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_NET_PARAMS)
    // The expected form is a JSON string array; any parse exception is logged and yields null
    // rather than an empty list, so callers must handle null.
    val json = toggle.experiment.getStringParam("net_params", "")
    try {
        val gson = Gson()
        val netParams = gson.fromJson<ArrayList<String>?>(
            json,
            object : TypeToken<ArrayList<String>>() {}.type)
        return netParams
    } catch (e: Exception) {
        LogUtils.fe("getAllowNetParam， $e")
        return null
    }
}

//获取分享参数
fun getAllowShareParam(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_SHARE_PARAMS)
    val json = toggle.experiment.getStringParam("share_params", "")
    try {
        val gson = Gson()
        val netParams = gson.fromJson<ArrayList<String>?>(
            json,
            object : TypeToken<ArrayList<String>>() {}.type)
        LogUtils.fi("--> netParams=$netParams")
        return netParams;
    } catch (e: Exception) {
        LogUtils.fe("getAllowShareParam， $e")
        return null
    }
}

//是否关闭abaTest
fun isCloseABA(): Boolean {
    return Apollo.getToggle(APOLLO_ABA_TEST).allow()
}

//是否需要删除数据
fun isAllowDeleteData(lastTime: Long): Boolean {
    val toggle = Apollo.getToggle(APOLLO_BACK_FORE_INTERNAL)
    //阿波罗开关配置时间间隔
    val internalStr = toggle.experiment.getStringParam("internal", "1800000")
    //手机使用时间间隔
    val time = System.currentTimeMillis() - lastTime;
    LogUtils.fi("--> apollo internal time:${internalStr}, real internal time:${time}")

    // A non-numeric interval makes parseLong throw NumberFormatException, which this function does
    // not catch.
    val apolloTime = parseLong(internalStr);
    // Example: a lastTime 40 minutes ago gives time 2400000, above 1800000, so data is cleared and
    // tracked unless the current product key is H5_PAGE; at exactly 1800000 nothing is cleared
    // because the comparison is strict.
    if (time > apolloTime) {
        LogUtils.fi("--> apollo internal time > real internal time")
        if (H5_PAGE == ArgsStore.getCurProdKey()) {
            LogUtils.fi("--> curProdKey is h5, don`t need delete data.")
            return false
        } else {
            LogUtils.fi("--> need delete data.")
            trackForeBackClearData(time, apolloTime)
            return true;
        }
    } else {
        return false
    }
}

//获取拉起webx时，需要拼接的参数
fun getLaunchAllowParams(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_LAUNCH_PARAMS)
    // "webxNull" marks an unset param and selects the defaults; a configured value that fails to
    // parse returns null instead of the defaults.
    val launchParams = toggle.experiment.getStringParam("params", "webxNull")
    LogUtils.fi("--> getLaunchAllowParams#Apollo stringParam = $launchParams")
    if (launchParams == "webxNull") {
        return getDefaultLaunchParam()
    } else {
        try {
            val gson = Gson()
            val launchWebxParams = gson.fromJson<ArrayList<String>?>(
                launchParams,
                object : TypeToken<ArrayList<String>>() {}.type)
            LogUtils.fi("--> launchWebxParams=$launchWebxParams")
            return launchWebxParams
        } catch (e: Exception) {
            LogUtils.fe("getLaunchAllowParams， $e")
            return null
        }
    }
}

/**
 * Default launch names, used only when the launch param is unset: xpsid_root and xpsid_from.
 */
private fun getDefaultLaunchParam() = ArrayList<String>().apply {
    add(XPSID_ROOT)
    add(XPSID_FROM)
}

//获取统计接口，H5（关联产品线），webx允许拼接的参数
fun getOperationAllowAppendParams(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_OPERATION_APPEND_PARAM)
    val appendParams = toggle.experiment.getStringParam("params", "webxNull")
    LogUtils.fi("--> getOperationAllowAppendParams#Apollo stringParam = $appendParams")
    try {
        // Same sentinel rule as getLaunchAllowParams, with a separate default list for operation
        // requests.
        if (appendParams == "webxNull") {
            return getDefaultAppendParam()
        } else {
            val gson = Gson()
            val appParams = gson.fromJson<ArrayList<String>?>(
                appendParams,
                object : TypeToken<ArrayList<String>>() {}.type)
            LogUtils.fi("--> appendParams=$appParams")
            return appParams
        }
    } catch (e: Exception) {
        LogUtils.fe("getOperationAllowAppendParams， $e")
        return null
    }
}

//获取统计接口，H5（没有产品线），webx允许拼接的参数
fun getDialogOperationAllowAppendParams(): List<String>? {
    val toggle = Apollo.getToggle(APOLLO_DIALOG_OPERATION_APPEND_PARAM)
    val appendParams = toggle.experiment.getStringParam("params", "webxNull")
    LogUtils.fi("--> getDialogOperationAllowAppendParams#Apollo stringParam = $appendParams")
    try {
        if (appendParams == "webxNull") {
            // Without a configured list only prod_key may be appended, matching the comment that
            // these H5 pages have no product line.
            return ArrayList<String>().apply {
                add(PROD_KEY)
            }
        } else {
            val gson = Gson()
            val appParams = gson.fromJson<ArrayList<String>?>(
                appendParams,
                object : TypeToken<ArrayList<String>>() {}.type)
            LogUtils.fi("--> appendParams=$appParams")
            return appParams
        }
    } catch (e: Exception) {
        LogUtils.fe("getOperationAllowAppendParams， $e")
        return null
    }
}

/**
 * The operation default extends the launch defaults with xoid, xenv and xpos_from.
 */
private fun getDefaultAppendParam() = ArrayList<String>().apply {
    add(XPSID_ROOT)
    add(XPSID_FROM)
    add(XOID)
    add(XENV)
    add(XPOS_FROM)
}


/**
 * Returns allow() of the enter-params close toggle directly, so true means closed.
 */
fun isCloseAnalysisParams(): Boolean {
    return Apollo.getToggle(APOLLO_CLOSE_ENTER_PARAM).allow()
}

fun isCloseLoadH5Res(): Boolean {
    return Apollo.getToggle(APOLLO_CLOSE_LOAD_H5RES).allow()
}
//</editor-fold>
