/*
 * Declares the offline bundle parameters an app supplies to the SDK. Subclasses must implement the
 * URL check, city id, app key and hybrid URL, while phone, the deprecated no-argument check and
 * the interceptor have defaults. DEFAULT reports offline as closed for every URL and returns empty
 * identity values.
 */
package com.didi.onehybrid

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor

/**
 * 离线包相关配置参数
 */
abstract class OfflineBundleSetting {
    companion object {
        @JvmField
        val DEFAULT: OfflineBundleSetting = object : OfflineBundleSetting() {
            override fun isOfflineOpen(): Boolean {
                return false
            }

            override fun phone(): String {
                return ""
            }

            override fun cityId(): Int {
                return -1
            }

            override fun appKey(): String {
                return ""
            }

            override fun hybridUrl(): String {
                return ""
            }

            override fun isOfflineOpen(url: String): Boolean {
                return false
            }
        }
    }

    /**
     * 是否显示离线包信息
     * @deprecated 已废弃 true支持传递信息
     */
    @Deprecated("已废弃", ReplaceWith("isOfflineOpen(url:String)"))
    open fun isOfflineOpen(): Boolean = false

    /**
     * 是否显示离线包信息 根据传递过来的url进行判断是否显示离线包信息
     * true可以传递 false不传递
     */
    abstract fun isOfflineOpen(url: String): Boolean

    /**
     * 获取当前用户手机号
     */
    open fun phone(): String {
        return ""
    }

    /**
     * 获取当前用户对应的cityId
     */
    abstract fun cityId(): Int

    /**
     * 获取离线包对应的appKey
     */
    abstract fun appKey(): String

    abstract fun hybridUrl(): String

    /**
     * Null unless a subclass overrides it, meaning no offline interceptor is supplied.
     */
    open fun offlineInterceptor(): WebResourceInterceptor? {
        return null
    }

    /**
     * Calls the subclass's appKey, hybridUrl, cityId and phone, and prints the deprecated
     * no-argument isOfflineOpen rather than the URL-based check.
     */
    override fun toString(): String {
        return "OfflineBundleSetting(${this.javaClass.name}, " +
                "appKey=${appKey()},hybridUrl=${hybridUrl()} ," +
                "cityId=${cityId()}, " +
                "phone=${phone()} , " +
                "isOfflineOpen()=${isOfflineOpen()})"
    }
}
