/*
 * Keeps process-wide landing-page attribution state: entry source, previous and current page,
 * channel, spot and content. parseUrlParams and the setters fill this state, and a non-empty
 * setSource first wipes everything through reset. getPublicParams and buildJsonParams read the
 * state back into analytics parameters. The getters turn null or empty values into an empty string
 * or a fallback, so callers always receive non-null text.
 */
package com.didi.bike.utils

import android.text.TextUtils
import android.webkit.URLUtil

import com.didi.bike.ammox.biz.BizServices
import com.didi.dimina.container.util.JsonUtil2
import com.didi.ride.util.RideUtil

import org.json.JSONObject

/*
     落地页来源页面统计
 */
object PageSourceTracker {
    /**
     * 1、应用入口来源
     * app_orderlist
     * app_icon
     * app_scan
     */
    private var source: String? = if (RideUtil.isStandaloneApp()) "other" else "dd_other"

    /**
     * 2、 来源页面，比如红包页面，行程分享页面
     */
    private var previousPage: String? = null

    /**
     * 3、 当前页面，比如红包页面，行程分享页面
     */
    private var currentPage: String? = ""

    /**
     * Set only from the ddchn URL parameter and cleared to null by reset.
     */
    private var ddChannel: String? = ""

    /**
     * 4、点击直达url提供的落地页标记
     */
    private var fromSpot: String? = ""

    /**
     * 5、用户标记的渠道
     */
    private var fromContent: String? = ""

    @JvmStatic
    fun getSource(): String {
        return if (TextUtils.isEmpty(source)) "" else source!!
    }

    /**
     * A non-empty source clears all state, then seeds pages for known entries: app_orderlist makes
     * the order list the current page, while app_scan and app_icon make the home page the previous
     * one. Null or empty stores dd_other.
     */
    @JvmStatic
    fun setSource(source: String?) {
        var source = source
        if (!TextUtils.isEmpty(source)) {
            // reset calls setSource(null), which only stores dd_other without resetting again, and
            // the final assignment below overwrites that value.
            reset()
            when (source) {
                "app_orderlist" -> setCurrentPage("乘客端订单列表")
                "app_scan" -> previousPage = "乘客端首页"
                "app_icon" -> previousPage = "乘客端首页"
            }
        } else {
            source = "dd_other"
        }
        this.source = source
    }

    @JvmStatic
    fun getFromPage(): String {
        // With no previous page, the fallback text depends on whether this is the standalone app.
        return if (TextUtils.isEmpty(previousPage)) {
            if (RideUtil.isStandaloneApp()) "无上一级来源页面" else "乘客端首页"
        } else previousPage!!
    }

    @JvmStatic
    fun setCurrentPage(current: String?) {
        var current = current
        if (URLUtil.isNetworkUrl(current) && current != null) {
            if (current.contains("?")) {
                current = current.substring(0, current.indexOf("?"))
            }
        }

        // The old page becomes previousPage only when the page changes and an old page exists: A
        // then B gives previous A, while repeating B keeps the previous page unchanged.
        if (!TextUtils.equals(current, getCurrentPage()) && !TextUtils.isEmpty(getCurrentPage())) {
            previousPage = getCurrentPage()
        }
        currentPage = current
    }

    @JvmStatic
    fun getCurrentPage(): String {
        return if (TextUtils.isEmpty(currentPage)) "" else currentPage!!
    }

    @JvmStatic
    fun getDdChannel(): String {
        return if (TextUtils.isEmpty(ddChannel)) "" else ddChannel!!
    }

    @JvmStatic
    fun setFromSpot(fromSource: String?) {
        fromSpot = fromSource
    }

    @JvmStatic
    fun getFromSpot(): String {
        return if (TextUtils.isEmpty(fromSpot)) "" else fromSpot!!
    }

    @JvmStatic
    fun setFromContent(fromContent: String?) {
        PageSourceTracker.fromContent = fromContent
    }

    @JvmStatic
    fun getFromContent(): String {
        return if (TextUtils.isEmpty(fromContent)) "" else fromContent!!
    }

    @JvmStatic
    fun buildJsonParams(): JSONObject {
        val jsonParams = JSONObject()
        try {
            val webxService = BizServices.getPayment()
            val otherParams = getPublicParams(false)

            // Any failure is printed and the object is returned partly filled or empty.
            JsonUtil2.put(jsonParams, "xpsid_root", webxService.getParams().get("xpsid_root"))
            JsonUtil2.put(jsonParams, "analysisPublicParams", JSONObject(otherParams))
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return jsonParams
    }

    /**
     * Without bodyParams, every key is written. With bodyParams, a key is skipped whenever its
     * name appears anywhere in that string, so values already in the body are not overridden.
     */
    @JvmStatic
    fun getPublicParams(isBase64: Boolean = true, bodyParams: String? = null): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        try {
            val webxService = BizServices.getPayment()
            map["xpsid_root"] = webxService.getParams().get("xpsid_root").orEmpty()
            map["pub_qj_out_source"] = getSource()

            if (bodyParams != null) {
                if (!bodyParams.contains("pub_qj_ddchn")) {
                    map["pub_qj_ddchn"] = getDdChannel()
                }
            } else {
                map["pub_qj_ddchn"] = getDdChannel()
            }
            // 指定来源 spot
            if (bodyParams != null) {
                if (!bodyParams.contains("pub_qj_from_spot")) {
                    map["pub_qj_from_spot"] = getFromSpot()
                }
            } else {
                map["pub_qj_from_spot"] = getFromSpot()
            }

            // 用户主动标记的content
            if (bodyParams != null) {
                if (!bodyParams.contains("pub_qj_from_content")) {
                    map["pub_qj_from_content"] = getFromContent()
                }
            } else {
                map["pub_qj_from_content"] = getFromContent()
            }
            // 无app跳转的来源页面
            if (bodyParams != null) {
                if (!bodyParams.contains("pub_qj_from_page")) {
                    // With a body, from_page carries the current page. Without one, it carries
                    // getFromPage's previous page or fallback, and current_page is added
                    // separately.
                    map["pub_qj_from_page"] = getCurrentPage()
                }
            } else {
                map["pub_qj_from_page"] = getFromPage()
            }

            // 当前页面
            if (bodyParams == null) {
                map["pub_qj_current_page"] = getCurrentPage()
            }
        } catch (e: Throwable) {
            // Keys added before a failure stay in the returned map.
            e.printStackTrace()
        }

        return map
    }

    /**
     * 解析来源参数
     *
     *
     *
     *                 ddchn: 统一参数：渠道打标
     *                 pub_qj_out_source: 统一参数：落地页来源
     *                 pub_qj_from_spot: 统一参数：直达落地页来源
     *                 pub_qj_from_content: 统一参数：用户主动标记的页面来源
     *
     *
     * @param webUrl
     */
    @JvmStatic
    fun parseUrlParams(webUrl: String) {
        try {
            // Both the part before ? and each piece after it are split on &. Only pairs with
            // exactly one = and a non-empty value count, so a=b=c is skipped, and values are not
            // URL-decoded.
            val urlSplit = webUrl.split("?")
            if (urlSplit.isNotEmpty()) {
                for (split in urlSplit) {
                    val splitSplit = split.split("&")
                    if (splitSplit.isNotEmpty()) {
                        for (param in splitSplit) {
                            val paramSplit = param.split("=")
                            if (paramSplit.size == 2) {
                                val paramKey = paramSplit[0]
                                val paramValue = paramSplit[1]
                                if (TextUtils.isEmpty(paramValue)) {
                                    continue
                                }
                                if (TextUtils.equals(paramKey, "ddchn")) {
                                    ddChannel = paramValue
                                } else if (TextUtils.equals(paramKey, "pub_qj_from_spot")) {
                                    fromSpot = paramValue
                                } else if (TextUtils.equals(paramKey, "pub_qj_from_content")) {
                                    fromContent = paramValue
                                } else if (TextUtils.equals(paramKey, "pub_qj_out_source")) {
                                    // setSource resets all state, so ddchn, spot or content
                                    // appearing earlier in the same URL are cleared; only values
                                    // after pub_qj_out_source survive.
                                    setSource(paramValue)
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
    fun optJsonString(jsonStr: String?, key: String): String {
        try {
            // A null input throws at !! and, like invalid JSON, yields an empty string; a missing
            // key also yields an empty string through optString.
            val data = JSONObject(jsonStr!!).optString(key)
            return data
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun reset() {
        // setSource(null) leaves source as dd_other. setCurrentPage(null) can copy the old page
        // into previousPage, which is why previousPage is cleared afterwards.
        setFromContent(null)
        setFromSpot(null)
        setSource(null)
        setCurrentPage(null)
        previousPage = null
        ddChannel = null
    }
}
