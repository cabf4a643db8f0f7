/*
 * Builds the parameter maps the SDK hands to callers from ArgsStore's current page state, gated by
 * Apollo configuration. The net, share and common maps are empty when checkApollo() is true. The
 * net and share maps are also empty for the "unknownPage" product key. Otherwise they use an
 * Apollo-configured key list when one exists, or else fixed xpsid defaults. Entry params, the
 * entry channel and a one-time read of cached H5 resource params are also exposed.
 */
package com.didi.webx.core

import com.didi.webx.api.IWebxParams
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.ApolloConfig
import com.didi.webx.util.LogUtil2

object WebxParams : IWebxParams {

    override fun getWebxNetParams(): Map<String, String> {

        val paramsMap = if (checkApollo()) {

            LogUtil2.WebxLogger.error("--> apollo已关闭webx所有功能")
            mutableMapOf()
        } else if (ArgsStore.getCurProdKey() == "unknownPage") {

            LogUtil2.WebxLogger.info("--> 当前页面是未知产品页面，返回空集合")
            mutableMapOf()
        } else if (!ApolloConfig.getNetParamKeys().isNullOrEmpty()){

            // Each configured key is resolved through getParamValue, so keys ["xpsid", "foo"] give
            // {xpsid: the current xpsid, foo: ""}.
            val map = mutableMapOf<String, String>()
            ApolloConfig.getNetParamKeys()?.forEach {
                map[it] = getParamValue(it) ?: ""
            }
            map
        } else {

            mutableMapOf(
                "xpsid_root" to ArgsStore.getCurPubParams().xpsid_root,
                "xpsid" to ArgsStore.getCurPubParams().xpsid
            )
        }

        // Turns any null value from the default branch into "", so the returned map holds only
        // non-null strings.
        return paramsMap.mapValues { it.value ?: "" }
    }

    override fun getWebxShareParams(): Map<String, String> {

        val paramsMap = if (checkApollo()) {

            LogUtil2.WebxLogger.error("--> apollo已关闭webx所有功能")
            mutableMapOf()
        } else if (ArgsStore.getCurProdKey() == "unknownPage") {

            LogUtil2.WebxLogger.info("--> 当前页面是未知产品页面，返回空集合")
            mutableMapOf()
        } else if (!ApolloConfig.getShareParamKeys().isNullOrEmpty()){

            val map = mutableMapOf<String, String>()
            ApolloConfig.getShareParamKeys()?.forEach {
                map[it] = getParamValue(it) ?: ""
            }
            map
        } else {

            // The share default puts the current xpsid under the key "xpsid_share", the same value
            // getParamValue gives for that key.
            mutableMapOf("xpsid_share" to ArgsStore.getCurPubParams().xpsid)
        }

        return paramsMap.mapValues { it.value ?: "" }
    }

    override fun getEnterParams(): Map<String, String> {
        // When disabled, an empty map is returned whatever ArgsStore holds.
        return if (ApolloConfig.isEnterParamsDisabled()) {
            mutableMapOf()
        } else {
            ArgsStore.enterParams
        }
    }

    override fun getEnterDchn(): String {
        val enterParams = getEnterParams()
        if (enterParams.isEmpty()) return ""
        
        // 优先直接访问，如果不存在则大小写不敏感查找
        var key = if (enterParams.containsKey("dchn")) "dchn" else null
        // If there is no exact "dchn" key, the first key that matches ignoring case is used, such
        // as "DCHN"; which one wins among several depends on the map's iteration order.
        if (key == null) {
            key = enterParams.keys.find { it.equals("dchn", ignoreCase = true) }
        }
        
        return if (key == null) {
            ""
        } else {
            enterParams[key] ?: ""
        }
    }

    /**
     * Unrecognized keys give "", while recognized ones may give null, which the callers then turn
     * into "".
     */
    private fun getParamValue(key: String) = when (key) {
        "xpsid" -> ArgsStore.getCurPubParams().xpsid
        "xpsid_root" -> ArgsStore.getCurPubParams().xpsid_root
        "xpsid_from" -> ArgsStore.getCurPubParams().xpsid_from
        "xpsid_share" -> ArgsStore.getCurPubParams().xpsid
        "dchn" -> ArgsStore.getCurPubParams().dchn
        "xenv" -> ArgsStore.getCurPubParams().xenv
        "xoid" -> ArgsStore.getCurPubParams().xoid
        "prod_key" -> ArgsStore.getCurPubParams().prod_key
        else -> ""
    }

    override fun getH5ResParams(shortUrl: String): Map<String, Any> {

        val paramsCache = ArgsStore.h5ResMap
        val resultParams = paramsCache[shortUrl]
        // The whole cache is cleared after reading, so any later call, for this shortUrl or
        // another, returns an empty map until the cache is refilled.
        clearH5Res()
        return resultParams ?: mapOf()
    }

    override fun clearH5Res() {
        if (ArgsStore.h5ResMap.isNotEmpty()) {
            ArgsStore.h5ResMap.clear()
        }
    }

    /**
     * Returns the stored root (ArgsStore.xpsidRoot), not the xpsid_root of the last request; null becomes an empty
     * string.
     */
    override fun getXpsidRoot() = ArgsStore.xpsidRoot ?: ""

    fun getCommonParams(): Map<String, String> {

        // Unlike the net and share maps there is no "unknownPage" check, and prod_key comes from
        // getCurProdKey rather than from the public params.
        val paramsMap = if (checkApollo()) {

            LogUtil2.WebxLogger.error("--> apollo已关闭webx所有功能")
            mutableMapOf()
        } else {
            mutableMapOf(
                "xpsid_root" to ArgsStore.getCurPubParams().xpsid_root,
                "xpsid" to ArgsStore.getCurPubParams().xpsid,
                "prod_key" to ArgsStore.getCurProdKey()
            )
        }

        return paramsMap.mapValues { it.value ?: "" }
    }

}
