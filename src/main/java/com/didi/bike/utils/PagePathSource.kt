/*
 * Keeps the analytics page-path source fields as process-wide state in one object and turns them
 * into parameter maps. URL parameters reach the fields through updatePathSourceParamsFromUrl, page
 * changes go through the pub_qj_current_page setter, and the two build methods read the fields
 * out. Setting a non-empty out source first wipes every field through reset(), so it must be
 * applied before the other fields or it erases them. The getters never return null, which the !!
 * reads in the builders rely on.
 */
package com.didi.bike.utils

import android.text.TextUtils
import android.webkit.URLUtil

import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.biz.xpsid.IWebxService
import com.didi.dimina.container.util.JSONUtil
import com.didi.ride.util.AppUtil

import org.json.JSONObject

object PagePathSource {

    // pub_qj_out_source 站外来源，由链接参数 pub_qj_out_source 写入
    // pub_qj_from_page 一级来源页面，当前页面变化时由原当前页面赋值
    // pub_qj_current_page 当前页面，h5 链接未带来源页面时用来填充 pub_qj_from_page
    // pub_qj_from_spot、pub_qj_from_content 一级来源点位和内容，由链接参数写入
    // pub_qj_ddchn 渠道号，由链接参数 ddchn 写入

    const val DIDI_OUT_SOURCE_APP_ICON = "app_icon"
    const val DIDI_OUT_SOURCE_APP_ORDER_LIST = "app_orderlist"
    const val DIDI_OUT_SOURCE_APP_SCAN = "app_scan"

    /**
     * Starts as "other" in the independent app and "dd_other" otherwise, but an empty or null
     * assignment always stores "dd_other".
     */
    @JvmStatic
    var pub_qj_out_source: String? = if (AppUtil.isIndependentApp()) "other" else "dd_other"
        set(value) {
            var localChannel = value
            if (!TextUtils.isEmpty(localChannel)) {
                // reset() reenters this setter with null, which stores "dd_other". The final
                // assignment below then overwrites that with the new value, and the when rebuilds
                // the page fields on the cleared state.
                reset()
                when (localChannel) {
                    DIDI_OUT_SOURCE_APP_ICON -> pub_qj_from_page = DIDI_PAGE_HOME
                    // The current page is empty after reset, so this assignment copies nothing
                    // into pub_qj_from_page.
                    DIDI_OUT_SOURCE_APP_ORDER_LIST -> pub_qj_current_page = DIDI_PAGE_ORDER_LIST
                    DIDI_OUT_SOURCE_APP_SCAN -> pub_qj_from_page = DIDI_PAGE_HOME
                    else -> {
                    }
                }
            } else {
                localChannel = "dd_other"
            }
            field = localChannel
        }
        get() = if (TextUtils.isEmpty(field)) "" else field

    // public page path source definition
    private const val PAGE_NO = "无上一级来源页面"

    private const val DIDI_PAGE_ORDER_LIST = "乘客端订单列表"
    private const val DIDI_PAGE_HOME = "乘客端首页"

    const val QJ_PAGE_PERSONAL_INFO = "账号与安全"
    const val QJ_PAGE_SECURITY = "安全中心"
    const val QJ_PAGE_SETTINGS = "设置"
    const val QJ_PAGE_HOME = "首页"
    const val QJ_PAGE_SCAN = "青桔扫码页面"
    const val QJ_PAGE_ORDER_LIST = "行程列表"

    /**
     * When the field is empty, reads fall back to the no-source marker in the independent app, or
     * to the host home page otherwise. The stored field itself stays empty.
     */
    @JvmStatic
    var pub_qj_from_page: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            if (AppUtil.isIndependentApp()) {
                PAGE_NO
            } else {
                DIDI_PAGE_HOME
            }
        } else field

    @JvmStatic
    var pub_qj_current_page: String? = ""
        set(value) {
            var toSet = value
            // 统计链接地址处理
            if (URLUtil.isNetworkUrl(value) && value != null && value.contains("?")) {
                toSet = value.substring(0, value.indexOf("?"))
            }
            // 前后页不同且当前页不为空时才记录来源页，避免同一页重复调用时覆盖
            if (!TextUtils.equals(toSet, pub_qj_current_page) && !TextUtils.isEmpty(pub_qj_current_page)) {
                // For example, setting A, then B, then B again leaves the from page as A and the
                // current page as B.
                pub_qj_from_page = pub_qj_current_page
            }
            field = toSet
        }
        get() = if (TextUtils.isEmpty(field)) "" else field

    @JvmStatic
    var pub_qj_ddchn: String? = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    @JvmStatic
    var pub_qj_from_spot: String? = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    @JvmStatic
    var pub_qj_from_content: String? = ""
        get() = if (TextUtils.isEmpty(field)) "" else field


    @JvmStatic
    fun buildAnalysisPublicParams(): JSONObject {
        val jo: JSONObject = JSONObject()
        try {
            // xpsid_root is read here at the top level, and false below keeps it out of the nested
            // map so it is not sent twice.
            val xpsidService: IWebxService = AmmoxBizService.getWebxService()
            val map: Map<String, String> = buildPagePathSourceParams(false)
            JSONUtil.put(jo, "xpsid_root", xpsidService.webxParams["xpsid_root"])
            JSONUtil.put(jo, "analysisPublicParams", JSONObject(map))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return jo
    }

    @JvmStatic
    fun buildPagePathSourceParams(xpsid: Boolean = true, h5Url: String? = null): Map<String, String> {
        // LinkedHashMap keeps the keys in insertion order.
        val map: MutableMap<String, String> = LinkedHashMap()
        try {
            val xpsidService: IWebxService = AmmoxBizService.getWebxService()

            if (xpsid) {
                xpsidService.webxParams["xpsid_root"]?.let { map["xpsid_root"] = it }
            }

            map["pub_qj_out_source"] =
                    pub_qj_out_source!! // 站外来源

            // For an H5 URL, a key whose name appears anywhere in the URL text is skipped, so
            // values the link already carries are not duplicated. Without a URL, every key is
            // written.
            if (h5Url != null) {
                if (!h5Url.contains("pub_qj_ddchn")) {
                    map["pub_qj_ddchn"] = pub_qj_ddchn!!
                }
            } else {
                map["pub_qj_ddchn"] = pub_qj_ddchn!!
            }

            if (h5Url != null) {
                if (!h5Url.contains("pub_qj_from_spot")) {
                    map["pub_qj_from_spot"] = pub_qj_from_spot!!
                }
            } else {
                map["pub_qj_from_spot"] = pub_qj_from_spot!!
            }

            if (h5Url != null) {
                if (!h5Url.contains("pub_qj_from_content")) {
                    map["pub_qj_from_content"] = pub_qj_from_content!!
                }
            } else {
                map["pub_qj_from_content"] = pub_qj_from_content!!
            }

            if (h5Url != null) {
                if (!h5Url.contains("pub_qj_from_page")) {
                    // For an H5 page, the native current page becomes its from page, and
                    // pub_qj_current_page is not sent at all.
                    map["pub_qj_from_page"] = pub_qj_current_page!!
                }
            } else {
                map["pub_qj_from_page"] = pub_qj_from_page!!
            }

            if (h5Url == null) {
                map["pub_qj_current_page"] = pub_qj_current_page!!
            }
        } catch (t: Throwable) {
            // On failure, the map is returned with the entries filled in up to that point.
            t.printStackTrace()
        }
        return map
    }

    @JvmStatic
    fun updatePathSourceParamsFromUrl(webUrl: String) {
        try {
            // Every "?"-separated segment is scanned, including the part before the query. Pairs
            // that do not split into exactly two parts on "=", such as a=b=c, or that have empty
            // values are ignored, and values are used without URL decoding. When there are several
            // out-source pairs, each one resets the state and the last one wins.
            val workdir = webUrl.split("?")
            // The out source is applied before the other parameters, since setting it calls reset().
            workdir.flatMap { it.split("&") }.map { it.split("=") }
                    .filter { it.size == 2 && TextUtils.equals(it[0], "pub_qj_out_source") && !TextUtils.isEmpty(it[1]) }
                    .forEach { pub_qj_out_source = it[1] }
            // This runs after the out-source pass so that reset() cannot erase these values. For
            // example, ?pub_qj_out_source=x&ddchn=c1 ends with out source x and pub_qj_ddchn c1.
            // The URL key is ddchn, not pub_qj_ddchn.
            if (workdir.isNotEmpty()) {
                workdir.forEach { url ->
                    val keys = url.split("&")
                    if (keys.isNotEmpty()) {
                        keys.forEach { itemKey ->
                            val values = itemKey.split("=")
                            if (values.size == 2) {
                                val key = values[0]
                                val value = values[1]
                                if (!TextUtils.isEmpty(value)) {
                                    if (TextUtils.equals(key, "ddchn")) {
                                        pub_qj_ddchn = value
                                    } else if (TextUtils.equals(key, "pub_qj_from_spot")) {
                                        pub_qj_from_spot = value
                                    } else if (TextUtils.equals(key, "pub_qj_from_content")) {
                                        pub_qj_from_content = value
                                    } else if (TextUtils.equals(key, "pub_qj_out_source")) {
                                        // Already applied before this loop, because setting it
                                        // calls reset().
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getBizContentParam(bizContent: String?, key: String): String? {
        return try {
            val content = JSONObject(bizContent)
            // optString gives an empty string for a missing key, and a parse failure below also
            // yields an empty string.
            content.optString(key)
        } catch (t: Throwable) {
            t.printStackTrace()
            ""
        }
    }

    /**
     * The current page is cleared before the from page, because clearing a non-empty current page
     * copies it into pub_qj_from_page. Clearing the from page afterwards leaves it empty. The out
     * source ends as "dd_other", not null.
     */
    @JvmStatic
    fun reset() {
        pub_qj_from_content = null
        pub_qj_from_spot = null
        pub_qj_out_source = null
        pub_qj_current_page = null
        pub_qj_from_page = null
        pub_qj_ddchn = null
    }
}
