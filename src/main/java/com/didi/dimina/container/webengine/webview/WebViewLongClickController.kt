/*
 * Decides whether long-press should be disabled on a webview page, using two remote switches under
 * the dimina_saga_enable_page_long_click key. Disabling is the default. The method returns false
 * only when the disable_this_feature switch is zero and the page's URL path matches an entry in
 * the page_info JSON list for the current jsAppId. Any exception also yields true.
 */
package com.didi.dimina.container.webengine.webview

import android.text.TextUtils
import android.util.Log
import com.didi.dimina.container.DMMina
import com.didi.dimina.container.Dimina
import com.didi.dimina.container.concurrent.MinaUtil
import com.didi.dimina.container.page.DMPage
import com.didi.dimina.container.util.CollectionUtils
import com.didi.dimina.container.util.DiminaLogger
import com.didi.dimina.container.util.JSONUtil
import com.didi.dimina.container.util.UrlQueryUtil

class WebViewLongClickController {

    companion object {

        @JvmStatic
        fun shouldDisableLongClick(page: DMPage?, dmMina: DMMina): Boolean {
            try {
                // 获取动态配置: disable_this_feature 字段
                val isDisableLongClick = Dimina.getConfig().adapterConfig.apolloAdapter.getSwitches(
                    "dimina_saga_enable_page_long_click", "disable_this_feature", 1
                )
                // The switch defaults to 1 when unset, so long-press stays disabled unless the
                // switch is set to exactly 0.
                if (isDisableLongClick != 0) {
                    DiminaLogger.i(
                        "WebViewLongClickController", "disableLongClick, " +
                                "dimina_saga_enable_page_long_click, disable_this_feature=$isDisableLongClick, 禁止该功能,(即:default情况, 设置 禁止掉长按)"
                    )
                    return true
                }
                // 读取允许长按的页面配置
                val value = Dimina.getConfig().adapterConfig.apolloAdapter.getSwitches("dimina_saga_enable_page_long_click", "page_info", "")
                DiminaLogger.i(
                    "WebViewLongClickController", "disableLongClick, url: ${page?.url}" +
                            ", dimina_saga_enable_page_long_click, page_info 值是:$value"
                )
                // A missing or empty page_info means no page is allowed, so long-press is
                // disabled.
                if (value.isNullOrEmpty()) {
                    return true // 表示禁止掉长按
                }
                // page_info is parsed as a JSON array of PageEnableLongClickBean. An empty list
                // skips all matching and falls through to the final return true.
                val jsonList: List<PageEnableLongClickBean> =
                    JSONUtil.jsonToList(value, PageEnableLongClickBean::class.java)
                if (!CollectionUtils.isEmpty(jsonList)) {
                    // 注意是URL, 不是Path
                    var path = UrlQueryUtil.getPath(page?.url)
                    // Drops one leading slash so the path can match entries written without it:
                    // "/pages/index" becomes "pages/index".
                    if (path != null && path.indexOf("/") == 0) {
                        path = path.substring(1, path.length)
                    }
                    DiminaLogger.i("WebViewLongClickController", "路径信息: url:${page?.url}, path:$path")
                    // 路径提取失败
                    if (path == null) {
                        return true
                    }
                    val jsAppId = MinaUtil.getJsAppId(dmMina)
                    for (item in jsonList) {
                        val itemJsAppId = item.jsAppId
                        // Entries for other apps are skipped. TextUtils.equals treats two nulls as
                        // equal.
                        if (!TextUtils.equals(jsAppId, itemJsAppId)) {
                            continue
                        }
                        val pageList = item.pageList

                        for (page in pageList) {
                            val itemPath = page
                            // Matching is exact and case-sensitive, and the first matching entry
                            // ends the search.
                            if (!TextUtils.equals(path, itemPath)) {
                                continue
                            }
                            // 这里说明, 路径相等, 直接返回
                            return false
                        }
                    }
                }
            } catch (ex: Exception) {
                // Any exception thrown while reading or parsing the config is logged, and the
                // method then returns the default true below.
                DiminaLogger.e("WebViewLongClickController", "判断页面长按, 发生异常, ${Log.getStackTraceString(ex)}")
                ex.printStackTrace()
            }
            // Reached when no entry matched, the list was empty, or an exception occurred.
            return true
        }
    }
}
