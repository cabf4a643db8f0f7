/*
 * Builds the query JSON for app, page and API show callbacks from a DMMina instance by merging, in
 * a fixed order, the launch config's extra options, the navigator's extra and show options, and
 * the query parsed from the entry path. The passed JSON only supplies the stackId, and it is
 * returned unchanged when any step throws.
 */
package com.didi.dimina.container.util

import android.text.TextUtils
import com.didi.dimina.container.DMMina
import org.json.JSONObject

class LaunchOptionUtil {
    companion object {
        /**
         * 拆解app/page/api/show 的query
         * @param obj api query 参数
         * @return 最终的query 参数
         */
        @JvmStatic
        fun getLaunchQueryParam(obj: JSONObject, dMMina: DMMina?): JSONObject {
            return try {
                if (dMMina == null || dMMina.config == null) {
                    // A missing instance or config yields a new empty object, not the passed obj.
                    JSONObject()
                } else {
                    // app 生命周期的query 参数
                    var pathQuery = dMMina.config.launchConfig.entryPath
                    // When the launch config has no entry path, the JS app config's entryPagePath
                    // is used instead, but only if it is non-empty.
                    if (TextUtil.isEmpty(pathQuery)) {
                        dMMina.jsAppConfig?.entryPagePath?.takeIf { TextUtils.isEmpty(it).not() }
                            ?.let { pathQuery = it }
                    }

                    // page 生命周期的query 参数
                    var mStackNavigate = NavigateUtil.getCurNavigator(dMMina)
                    val pageStackId = obj.optInt("stackId", -1)
                    // If getNavigator returns null for this id, the current navigator from
                    // NavigateUtil is kept.
                    dMMina.getNavigator(pageStackId)
                        ?.let { mStackNavigate = it }

                    val managerOptions = dMMina.config.launchConfig.extraOptions
                    var pageOptions: JSONObject? = null
                    var pageShowOptions: JSONObject? = null
                    if (mStackNavigate != null) {
                        mStackNavigate!!.extraOptions?.let { pageOptions = it }
                        mStackNavigate!!.extraShowOptions?.let { pageShowOptions = it }
                    }
                    val launchOptionParam = HttpUtil.parseUrlQueryJSONObject(
                        dMMina.config.launchConfig.appId, pathQuery
                    )
                    // page 生命周期 query 参数
                    var totalQueryParam = JSONUtil.combineJson(managerOptions, pageOptions)
                    // page show 生命周期的query 参数
                    totalQueryParam = JSONUtil.combineJson(totalQueryParam, pageShowOptions)
                    // api query 参数
                    totalQueryParam = JSONUtil.combineJson(totalQueryParam, launchOptionParam)
                    totalQueryParam
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                obj
            }
        }
    }
}
