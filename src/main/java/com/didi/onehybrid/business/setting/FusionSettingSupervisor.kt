/*
 * Merges the global settings from FusionEngine.getSettingEngine() with the optional region
 * settings passed to the constructor. Business values such as white URLs, user agent, headers and
 * query are built from both layers, global first and region second. For resource and offline
 * choices, a non-null region answer replaces the global one. Interceptors and the cacheable MIME
 * types are worked out on first use and then kept in fields for this instance. Bridge callbacks
 * are passed to the global bridge setting and then to the region one, in that order.
 */
package com.didi.onehybrid.business.setting

import android.content.Context
import com.didi.onehybrid.BridgeSetting
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.jsbridge.InvokeMessage
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.toggle.ToggleUtils

/**
 * 所有的配置项都应该是先走全局配置，再走某个业务线配置
 */
class FusionSettingSupervisor(
    private val resourceSetting: RegionResourceSetting?,
    private val fusionBusinessSetting: RegionBusinessSetting?,
    private val offlineBundleSetting: RegionOfflineBundleSetting?,
    private val bridgeSetting: RegionBridgeSetting?
) {

    private val TAG = "FusionSettingSupervisor"

    private var mOfflineInterceptor: WebResourceInterceptor? = null
    private var mOfflineOpen = false
    private val mHookUrlList = ArrayList<String>()
    private val bridgeInvokes = mutableListOf<BridgeSetting>()

    /**
     * The global bridge setting is added before the region one, so both invoke hooks run global
     * first.
     */
    init {
        bridgeInvokes.add(FusionEngine.getSettingEngine().bridgeSetting)
        bridgeSetting?.run { bridgeInvokes.add(this) }
        // The whitelist comes from an experiment parameter holding a comma-separated list. With
        // the default empty value, no hook URLs are added.
        val whiteUrlListToggle = ToggleUtils.getApolloExperimentParam(
            "fusion_url_protocol_hook",
            "whitelist_android", ""
        )
        if (whiteUrlListToggle.isNotEmpty()) {
            mHookUrlList.addAll(whiteUrlListToggle.split(","))
        }
    }

    /**
     * The `or` evaluates both checks every time. A URL is white if either layer accepts it; a
     * missing region layer counts as false.
     */
    fun isWhiteUrl(context: Context, url: String) =
        FusionEngine.getSettingEngine().fusionBusinessSetting
            .isWhiteUrl(context, url) or (fusionBusinessSetting?.isWhiteUrl(
            context,
            url
        ) == true)

    /**
     * The region UA is appended after a space. For example, "A" and "B" give "A B", and with no
     * region layer the result is just "A".
     */
    fun getBusinessUA(): String =
        (FusionEngine.getSettingEngine().fusionBusinessSetting
            .getBusinessUA()) +
                (fusionBusinessSetting?.getBusinessUA()?.let { " $it" }
                    ?: "")

    /**
     * Region headers are put last, so they overwrite global headers that have the same key.
     */
    fun getHeaders(): MutableMap<String, String> =
        FusionEngine.getSettingEngine().fusionBusinessSetting
            .getCommonHeaders()
            .also { headers ->
                fusionBusinessSetting?.getCommonHeaders()
                    ?.run { headers.putAll(this) }
            }

    /**
     * The region layer receives the URL the global layer has already changed, so both sets of
     * common queries are applied.
     */
    fun addQuery(url: String) =
        FusionEngine.getSettingEngine().fusionBusinessSetting
            .addCommonQuery(url)
            .let { newUrl ->
                fusionBusinessSetting?.addCommonQuery(newUrl) ?: newUrl
            }

    fun isOfflineOpen() = mOfflineOpen

    /**
     * A present region offline setting decides alone. The global setting is asked only when no
     * region setting was given.
     */
    fun hitWhiteUrl(url: String) =
        offlineBundleSetting?.isOfflineOpen(url) ?: FusionEngine.getSettingEngine().offlineBundleSetting
            .isOfflineOpen(url)

    fun setOfflineOpen(open: Boolean) {
        mOfflineOpen = open
    }

    /**
     * The lazy load is retried on each call while both layers return null, and each call is
     * logged.
     */
    fun getOfflineInterceptor(): WebResourceInterceptor? {
        if (mOfflineInterceptor == null) {
            mOfflineInterceptor =
                offlineBundleSetting?.offlineInterceptor() ?: FusionEngine.getSettingEngine().offlineBundleSetting.offlineInterceptor()
        }
        FusionLog.log(TAG, "OfflineInterceptor is ${mOfflineInterceptor}")
        return mOfflineInterceptor
    }

    /**
     * This value and the three below come only from the global offline setting. The region setting
     * is never asked here.
     */
    fun phone(): String {
        return FusionEngine.getSettingEngine().offlineBundleSetting.phone()
    }

    fun cityId(): Int {
        return FusionEngine.getSettingEngine().offlineBundleSetting.cityId()
    }

    fun appKey(): String {
        return FusionEngine.getSettingEngine().offlineBundleSetting.appKey()
    }

    fun hybridUrl(): String {
        return FusionEngine.getSettingEngine().offlineBundleSetting.hybridUrl()
    }

    /**
     * Matching is by substring, so an entry "pay" hits any URL containing "pay". A null URL or an
     * empty list gives false.
     */
    fun isWhiteOfflineUrl(url: String?): Boolean {
        return mHookUrlList.any {
            url?.contains(it) == true
        }
    }

    // The region setting, when present, decides on its own; the global result is the fallback
    fun shouldInterceptRequest(view: IWebView?, url: String?): Boolean {
        // The global check runs on every call, even when the region answer is the one returned.
        val global = FusionEngine.getSettingEngine().resourceSetting
            .shouldIntercept(view, url)
        return resourceSetting?.shouldIntercept(view, url) ?: global
    }

    fun needBlockImage(): Boolean {
        return resourceSetting?.needBlockImage()
            ?: FusionEngine.getSettingEngine().resourceSetting
                .needBlockImage()
    }

    private val mInterceptor = ArrayList<WebResourceInterceptor>()

    /**
     * The list is filled only while it is empty. If both layers give null, it stays empty and is
     * tried again next time. The same interceptor is added only once, and callers get this live
     * list.
     */
    fun getResourceInterceptor(): List<WebResourceInterceptor> {
        if (mInterceptor.isEmpty()) {
            FusionEngine.getSettingEngine().resourceSetting
                .addResourceInterceptor()?.run {
                    if (!mInterceptor.contains(this))
                        mInterceptor.add(this)
                }
            resourceSetting?.addResourceInterceptor()?.run {
                if (!mInterceptor.contains(this))
                    mInterceptor.add(this)
            }
        }
        return mInterceptor
    }

    /**
     * An empty set means the MIME types have not been worked out yet. The same holds if every type
     * was removed, in which case they are worked out again on each call.
     */
    private var cacheMimeType = setOf<String>()

    fun getCacheMimeType(): Set<String> {
        // The call is made only to build cacheMimeType. Its boolean result for the fixed argument
        // is dropped.
        filterCacheMimeType("mimeType: String")
        return cacheMimeType
    }

    /**
     * The result is the defaults plus global and region additions, minus global and region
     * removals. For example, removing "image/gif" and adding "font/woff" keeps the defaults
     * without gif and with woff. The additions are written into the shared defaultMimeType, so
     * they stay there for every later instance.
     */
    fun filterCacheMimeType(mimeType: String): Boolean {
        if (cacheMimeType.isEmpty()) {
            mutableSetOf<String>().apply {
                addAll(
                    FusionEngine.getSettingEngine().resourceSetting
                        .removeCacheMimeType()
                )
                resourceSetting?.removeCacheMimeType()?.let {
                    addAll(it)
                }
            }.let {
                defaultMimeType.apply {
                    addAll(
                        FusionEngine.getSettingEngine()
                            .resourceSetting
                            .addCacheMimeType()
                    )
                    resourceSetting?.addCacheMimeType()?.let { added ->
                        addAll(added)
                    }
                }.subtract(it)
            }.apply {
                cacheMimeType = this
            }
        }
        return cacheMimeType.contains(mimeType)
    }

    fun beforeInvokeJSMethod(invokeMessage: InvokeMessage) {
        bridgeInvokes.forEach {
            it.beforeInvokeJSMethod(invokeMessage)
        }
    }

    fun afterInvokeJSMethod(invokeMessage: InvokeMessage) {
        bridgeInvokes.forEach {
            it.afterInvokeJSMethod(invokeMessage)
        }
    }

    companion object {
        /**
         * This set lives in the companion object and is mutable, so every instance shares it and
         * its changes.
         */
        private val defaultMimeType = mutableSetOf(
            "application/javascript",
            "application/ecmascript",
            "application/x-ecmascript",
            "application/x-javascript",
            "text/ecmascript",
            "text/javascript",
            "text/javascript1.0",
            "text/javascript1.1",
            "text/javascript1.2",
            "text/javascript1.3",
            "text/javascript1.4",
            "text/javascript1.5",
            "text/jscript",
            "text/livescript",
            "text/x-ecmascript",
            "text/x-javascript",
            "image/gif",
            "image/jpeg",
            "image/png",
            "image/svg+xml",
            "image/bmp",
            "image/webp",
            "image/tiff",
            "image/vnd.microsoft.icon",
            "image/x-icon",
            "text/css",
            "application/octet-stream"
        )
    }
}
