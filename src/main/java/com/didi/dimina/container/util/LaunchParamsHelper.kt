/*
 * Builds the launch parameters for a DMMina engine. It takes the entry path from the launch
 * config, or from the app config when that is empty. It picks a page, preferring the one matched
 * by the request's stackId over the current page. It then merges the launch show options, the
 * page's query and window options, and the URL query built from the path. A missing engine or
 * config gives an empty object; any exception returns the request object itself.
 */
package com.didi.dimina.container.util

import android.text.TextUtils
import com.didi.dimina.container.DMMina
import org.json.JSONObject

class LaunchParamsHelper {
    companion object {
        fun buildLaunchParams(obj: JSONObject, dnEngine: DMMina?): JSONObject {
            val launchParams: JSONObject
            try {
                // Returns a fresh empty object, not the input, when no engine or config is
                // available.
                if (dnEngine == null || dnEngine.config == null) {
                    return JSONObject()
                }

                val config = dnEngine.config
                var path = config!!.launchConfig.entryPath
                // The app config's entry page path is used only if it is non-empty; otherwise the
                // empty path stays.
                if (StringUtil.isEmpty(path)) {
                    val appConfig = dnEngine.appConfig
                    if (appConfig != null && !TextUtils.isEmpty(appConfig.entryPagePath)) {
                        path = appConfig.entryPagePath
                    }
                }
                var page = PageUtil.getCurrentPage(dnEngine)
                // A missing stackId becomes -1; a page found by stack id replaces the current
                // page.
                val stackPage = dnEngine.getPageByStackId(obj.optInt("stackId", -1))
                if (stackPage != null) {
                    page = stackPage
                }

                val launchShowOptions = config.launchConfig.getLaunchShowOptions()
                var query: JSONObject? = null
                var windowOptions: JSONObject? = null
                if (page != null) {
                    if (page.query != null) {
                        query = page.query
                    }
                    if (page.windowOptions != null) {
                        windowOptions = page.windowOptions
                    }
                }
                var urlQuery = config.launchConfig.getUrlParams()
                // The URL query is rebuilt together with the chosen entry path before merging.
                urlQuery = UrlQueryUtil.buildQueryJson(urlQuery, path)
                // Merged in the order: show options, page query, window options, then URL query.
                launchParams = JsonUtil2.combineJson(
                    JsonUtil2.combineJson(
                        JsonUtil2.combineJson(launchShowOptions, query), windowOptions
                    ), urlQuery
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure hands back the caller's input object unchanged.
                return obj
            }
            return launchParams
        }
    }
}
