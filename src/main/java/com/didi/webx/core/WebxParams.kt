package com.didi.webx.core

import com.didi.webx.api.IWebxParams
import com.didi.webx.store.PublicDataStore
import com.didi.webx.util.ApolloConfig
import com.didi.webx.util.LogUtil2

object WebxParams : IWebxParams {

    override fun getWebxNetParams(): Map<String, String> {

        // All three branches return a fresh mutable map, so callers may change the result without
        // touching stored state.
        val paramsMap = if (isApolloEnabled()) {

            LogUtil2.WebxLogger.error("--> apollo已关闭webx所有功能")
            mutableMapOf()
        } else if (PublicDataStore.prodKey == "unknownPage") {

            LogUtil2.WebxLogger.info("--> 当前页面是未知产品页面，返回空集合")
            mutableMapOf()
        } else if (!ApolloConfig.getNetParamKeys().isNullOrEmpty()){

            val map = mutableMapOf<String, String>()
            ApolloConfig.getNetParamKeys()?.forEach {
                map[it] = getParamValue(it)
            }
            map
        } else {

            mutableMapOf(
                "xpsid_root" to PublicDataStore.lastReqDataLink.xpsid_root,
                "xpsid" to PublicDataStore.lastReqDataLink.xpsid
            )
        }

        return paramsMap
    }

    override fun getWebxShareParams(): Map<String, String> {

        val paramsMap = if (isApolloEnabled()) {

            LogUtil2.WebxLogger.error("--> apollo已关闭webx所有功能")
            mutableMapOf()
        } else if (PublicDataStore.prodKey == "unknownPage") {

            LogUtil2.WebxLogger.info("--> 当前页面是未知产品页面，返回空集合")
            mutableMapOf()
        } else if (!ApolloConfig.getShareParamKeys().isNullOrEmpty()){

            val map = mutableMapOf<String, String>()
            ApolloConfig.getShareParamKeys()?.forEach {
                map[it] = getParamValue(it)
            }
            map
        } else {

            mutableMapOf("xpsid_share" to PublicDataStore.lastReqDataLink.xpsid)
        }

        return paramsMap
    }

    override fun getEnterParams(): Map<String, String> {
        return if (ApolloConfig.isEnterParamsDisabled()) {
            mutableMapOf()
        } else {
            PublicDataStore.customParams
        }
    }

    override fun getEnterDchn(): String {
        val enterParams = getEnterParams()
        // An empty map also covers the case where isEnterParamsDisabled() is true.
        if (enterParams.isEmpty()) return ""
        
        // 优先直接访问，如果不存在则大小写不敏感查找
        var key = if (enterParams.containsKey("dchn")) "dchn" else null
        if (key == null) {
            // If several keys match without case, the first one in the map's iteration order is
            // used.
            key = enterParams.keys.find { it.equals("dchn", ignoreCase = true) }
        }
        
        return if (key == null) {
            ""
        } else {
            enterParams[key] ?: ""
        }
    }

    private fun getParamValue(key: String) = when (key) {
        "xpsid" -> PublicDataStore.lastReqDataLink.xpsid
        "xpsid_root" -> PublicDataStore.lastReqDataLink.xpsid_root
        "xpsid_from" -> PublicDataStore.lastReqDataLink.xpsid_from
        "xpsid_share" -> PublicDataStore.lastReqDataLink.xpsid
        "dchn" -> PublicDataStore.lastReqDataLink.dchn
        "xenv" -> PublicDataStore.lastReqDataLink.xenv
        "xoid" -> PublicDataStore.lastReqDataLink.xoid
        "prod_key" -> PublicDataStore.lastReqDataLink.prod_key
        else -> ""
    }

    override fun getH5ResParams(shortUrl: String): Map<String, Any> {

        val paramsCache = PublicDataStore.paramsCache
        // The cache is read before clearing, so each call hands out at most one entry and drops
        // all other cached entries.
        val resultParams = paramsCache[shortUrl]
        clearH5Res()
        return resultParams ?: mapOf()
    }

    override fun clearH5Res() {
        if (PublicDataStore.paramsCache.isNotEmpty()) {
            PublicDataStore.paramsCache.clear()
        }
    }

    /**
     * Returns the fallback value, not the xpsid_root of the last request; null becomes an empty
     * string.
     */
    override fun getXpsidRoot() = PublicDataStore.fallbackValue ?: ""

    fun getCommonParams(): Map<String, String> {

        val paramsMap = if (isApolloEnabled()) {

            LogUtil2.WebxLogger.error("--> apollo已关闭webx所有功能")
            mutableMapOf()
        } else {
            // Unlike the net params, this ignores the remote key list and the unknown-page check.
            mutableMapOf(
                "xpsid_root" to PublicDataStore.lastReqDataLink.xpsid_root,
                "xpsid" to PublicDataStore.lastReqDataLink.xpsid,
                "prod_key" to PublicDataStore.prodKey
            )
        }

        return paramsMap
    }

}
