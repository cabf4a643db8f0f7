/*
 * Gathers legacy startup settings through a builder and turns them into a FusionSettingEngine. A
 * Builder collects phone, city id, app key, hybrid URL, extra attributes, a business agent and a
 * logger, and build() fixes them into read-only fields. convert() wraps these values in anonymous
 * setting objects. Their overrides forward each query to the business agent when one is set and
 * otherwise fall back to defaults, so each answer is worked out at call time.
 */
package com.didi.onehybrid

import android.content.Context

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.jsbridge.InvokeMessage
import com.didi.onehybrid.model.ThirdPageReminderData
import com.didi.onehybrid.util.log.FusionLogger

@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "请使用FusionSettingEngine替代",
    replaceWith = ReplaceWith("FusionSettingEngine")
)
class FusionInitConfig(builder: Builder) {
    val phone: String = builder.phone.orEmpty()
    val cityId: Int = builder.cityId
    val appKey: String = builder.appKey.orEmpty()
    val hybridUrl: String = builder.hybridUrl.orEmpty()
    /**
     * Holds the builder's own mutable map, not a copy, so later addExtraAttr calls on the same
     * builder also show up here.
     */
    val extraAttrsMap: Map<String, Any> = builder.extraAttrsMap
    val businessAgent: BusinessAgent? = builder.businessAgent
    val sFusionLogger: FusionLogger? = builder.sFusionLogger

    internal fun convert(): FusionSettingEngine {
        val builder = FusionSettingEngine.Builder()
        // Keeps the outer instance so the anonymous objects below can read the config's fields,
        // whose names clash with their own phone(), cityId(), appKey() and hybridUrl() methods.
        val caller = this

        sFusionLogger?.let { fusionLogger ->
            builder.addFusionLogger(
                fusionLogger
            )
        }

        val oel = object : OfflineBundleSetting() {
            override fun isOfflineOpen(): Boolean {
                // Offline mode is reported only when both appKey and hybridUrl are non-empty; with
                // appKey "k" and hybridUrl "" the result is false whatever the agent says.
                return if (appKey.isNotEmpty() && hybridUrl.isNotEmpty()) {
                    businessAgent?.isOfflineOpen ?: false
                } else {
                    false
                }
            }

            // Gives the same answer as the no-argument form; the url takes no part in the result.
            override fun isOfflineOpen(url: String): Boolean {
                return if (appKey.isNotEmpty() && hybridUrl.isNotEmpty()) {
                    businessAgent?.isOfflineOpen ?: false
                } else {
                    false
                }
            }

            override fun phone(): String {
                // The agent's phone wins when present; if it is null or empty, the configured
                // phone is used, so an agent phone "" with a configured "123" yields "123".
                val userPhone = caller.businessAgent?.userPhone
                return if (userPhone.isNullOrEmpty()) caller.phone else userPhone
            }

            override fun cityId(): Int {
                return caller.cityId
            }

            override fun appKey(): String {
                return caller.appKey
            }

            override fun hybridUrl(): String {
                return caller.hybridUrl
            }
        }

        builder.addBridgeSetting(object : BridgeSetting() {
            // Passes module, function and args to the agent, with null as the fourth argument;
            // nothing happens when no agent is set.
            override fun beforeInvokeJSMethod(invokeMessage: InvokeMessage) {
                caller.businessAgent?.beforeInvokeJSMethod(
                    invokeMessage.moduleName(),
                    invokeMessage.functionName(),
                    invokeMessage.args(), null
                )
            }

            // Left empty, so completed JS calls are not reported to the agent.
            override fun afterInvokeJSMethod(invokeMessage: InvokeMessage) {
            }
        })

        builder.addOfflineBundleSetting(oel)
        // With no agent, the white-URL check gives false, the UA is empty, headers are a fresh
        // empty map and the URL is returned unchanged; the remaining queries use the superclass
        // defaults.
        builder.addBusinessSetting(object : FusionBusinessSetting() {
            override fun isWhiteUrl(context: Context, url: String): Boolean {
                return caller.businessAgent?.isWhiteUrl(context, url) ?: false
            }

            override fun refreshAppLocale(context: Context) {
                // The base locale refresh runs first, so the agent's work comes after it.
                super.refreshAppLocale(context)
                caller.businessAgent?.refreshAppLocale(context)
            }

            override fun getBusinessUA(): String {
                return caller.businessAgent?.getBusinessUA() ?: ""
            }

            override fun getCommonHeaders(): MutableMap<String, String> {
                return caller.businessAgent?.getCommonHeaders() ?: LinkedHashMap()
            }

            override fun addCommonQuery(url: String): String {
                return caller.businessAgent?.addCommonQuery(url) ?: url
            }

            override fun getWhiteHost(): MutableList<String>? {
                // The superclass default is also used when an agent is present but returns null.
                return caller.businessAgent?.getWhiteHost() ?: super.getWhiteHost()
            }

            override fun hostInterceptUrl(): String {
                return caller.businessAgent?.hostInterceptUrl() ?: super.hostInterceptUrl()
            }

            override fun shouldInterceptThirdUrl(): Boolean {
                return caller.businessAgent?.shouldInterceptThirdUrl() ?: super.shouldInterceptThirdUrl()
            }

            override fun getThirdPageReminderData(context: Context): ThirdPageReminderData? {
                return caller.businessAgent?.getThirdPageReminderData(context)
                    ?: super.getThirdPageReminderData(context)
            }

            override fun getHostInterceptListener(): WebDelegate.ThirdHostInterceptListener? {
                return caller.businessAgent?.hostInterceptListener ?: super.getHostInterceptListener()
            }
        })
        builder.addResourceSetting(object : ResourceSetting() {
            override fun isIgnoreHtml(): Boolean {
                // Without an agent or cache config, HTML is ignored by default, while image
                // blocking defaults to off.
                return businessAgent?.cacheConfig?.isIgnoreHtml ?: true
            }

            override fun needBlockImage(): Boolean {
                return businessAgent?.cacheConfig?.needBlockImage() ?: false
            }

            override fun addResourceInterceptor(): WebResourceInterceptor? {
                return null
            }

            override fun shouldIntercept(webView: IWebView?, url: String?): Boolean {
                // Hands the agent the web view's activity, which is null when no web view is
                // given.
                return caller.businessAgent?.shouldIntercept(webView?.activity, url) ?: false
            }

        })
        return builder.build()
    }

    override fun toString(): String {
        return "FusionInitConfig(phone='$phone', cityId=$cityId, appKey='$appKey', hybridUrl='$hybridUrl', extraAttrsMap=$extraAttrsMap, businessAgent=$businessAgent, sFusionLogger=$sFusionLogger)"
    }

    class Builder {
        /**
         * Defaults used when a setter is never called, giving empty strings and city id 0.
         */
        internal var phone = ""
        internal var cityId = 0
        internal var appKey = ""
        internal var hybridUrl = ""
        internal var extraAttrsMap: MutableMap<String, Any> = HashMap()
        internal var businessAgent: BusinessAgent? = null
        internal var sFusionLogger: FusionLogger? = null

        fun addFusionLogger(fusionLogger: FusionLogger): Builder {
            sFusionLogger = fusionLogger
            return this
        }

        fun setPhone(phone: String?): Builder {
            // A null argument keeps the earlier value, so setPhone(null) does not clear a phone
            // set before.
            if (null != phone) {
                this.phone = phone
            }
            return this
        }

        fun setCityId(cityId: Int): Builder {
            this.cityId = cityId
            return this
        }

        fun setBusinessAgent(businessAgent: BusinessAgent): Builder {
            this.businessAgent = businessAgent
            return this
        }

        fun setAppKey(appKey: String?): Builder {
            if (null != appKey) {
                this.appKey = appKey
            }
            return this
        }

        fun setHybridUrl(url: String?): Builder {
            if (null != url) this.hybridUrl = url
            return this
        }

        fun addExtraAttr(key: String, value: Any): Builder {
            // A repeated key replaces the value stored for it.
            extraAttrsMap[key] = value
            return this
        }

        fun build(): FusionInitConfig {
            // Each call builds a new config, but all of them share this builder's extra-attribute
            // map.
            return FusionInitConfig(this)
        }
    }
}
