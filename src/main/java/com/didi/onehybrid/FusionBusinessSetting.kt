/*
 * Gathers the business-specific hooks for the hybrid web layer in one abstract class. Subclasses
 * must answer isWhiteUrl, and every other hook has a neutral default: an empty host list, an
 * unchanged URL, no listener, no interception, an empty UA and empty headers. DEFAULT returns
 * false for every white-URL check and keeps the rest. LoadUrlInterceptor instances are collected
 * in one companion-level list for the whole class.
 */
package com.didi.onehybrid

import android.content.Context
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.business.interceptor.LoadUrlInterceptor
import com.didi.onehybrid.model.ThirdPageReminderData

/**
 * description: 业务逻辑信息隔离
 */
abstract class FusionBusinessSetting(
) {
    companion object {
        @JvmField
        val DEFAULT: FusionBusinessSetting = object : FusionBusinessSetting() {
            override fun isWhiteUrl(context: Context, url: String): Boolean {
                return false
            }
        }

        /**
         * Append order is kept and duplicates are not filtered, so adding one interceptor twice
         * lists it twice.
         */
        val interceptors: MutableList<LoadUrlInterceptor> = mutableListOf()

        @JvmStatic
        fun addLoadUrlInterceptor(interceptor: LoadUrlInterceptor) {
            interceptors.add(interceptor)
        }
    }

    abstract fun isWhiteUrl(context: Context, url: String): Boolean

    open fun getThirdPageReminderData(context: Context): ThirdPageReminderData? {
        // Returns the object from ThirdPageReminderData.getInstance(); context is unused here.
        return ThirdPageReminderData.getInstance()
    }

    /**
     * refresh app locale
     */
    open fun refreshAppLocale(context: Context) {}

    open fun getWhiteHost(): MutableList<String>? {
        return mutableListOf()
    }

    open fun addCommonQuery(url: String): String {
        return url
    }

    /**
     * 拦截第三方地址黑名单方案
     */
    open fun getHostInterceptListener(): WebDelegate.ThirdHostInterceptListener? = null

    /**
     * 拦截第三方地址方案
     * hostInterceptUrl接口已被废弃，
     */
    open fun shouldInterceptThirdUrl(): Boolean {
        return false
    }

    open fun getBusinessUA(): String? {
        return ""
    }

    /**
     * 获取公共参数
     */
    open fun getCommonHeaders(): MutableMap<String, String> {
        return LinkedHashMap()
    }

    /**
     * 废弃，不产生实际影响
     *
     * 拦截第三方地址方案-接口方案
     */
    @Deprecated("已废弃，无实际用途", ReplaceWith(""))
    open fun hostInterceptUrl(): String {
        return ""
    }

    override fun toString(): String {
        // Calls getBusinessUA and getCommonHeaders, so overrides of those run whenever the setting
        // is logged or printed.
        return ("FusionBusinessSetting("
                + this.javaClass.getName()
                + ", BusinessUA=" + getBusinessUA()
                + ", CommonHeaders= " + getCommonHeaders()
                + ",)")
    }
}
