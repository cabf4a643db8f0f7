/*
 * Lets the host app tune how the SDK intercepts web resources: whether a URL is intercepted, which
 * MIME types to add to or remove from caching, whether images are blocked, and an optional custom
 * interceptor. Every member is open with a default, so DEFAULT is an empty subclass that
 * intercepts nothing and changes no cache types.
 */
package com.didi.onehybrid

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor

import java.util.LinkedHashSet

/**
 * 对内容的拦截配置，包括mime过滤等
 */
abstract class ResourceSetting {
    companion object {
        @JvmField
        val DEFAULT: ResourceSetting = object : ResourceSetting() {}
    }

    /**
     * 对网络内容 请求拦截处理
     */
    open fun shouldIntercept(view: IWebView?, url: String?): Boolean {
        return false
    }

    /**
     * true不包含html  false包含html
     */
    @Deprecated("已废弃", ReplaceWith("请使用addCacheMimeType"))
    open fun isIgnoreHtml(): Boolean {
        return true
    }

    /**
     * 额外缓存的类型 除默认所有mime
     */
    open fun addCacheMimeType(): Set<String> {
        // Returns a new empty set on each call, so by default no extra MIME types are cached.
        return LinkedHashSet()
    }

    /**
     * 移除缓存的类型
     */
    open fun removeCacheMimeType(): Set<String> {
        return LinkedHashSet()
    }

    /**
     * 当前开关 是否进行图片拦截
     */
    open fun needBlockImage(): Boolean {
        return false
    }

    /**
     * 需要接入方自定义的配置 interceptor
     */
    open fun addResourceInterceptor(): WebResourceInterceptor? {
        return null
    }

    /**
     * Calls every accessor except shouldIntercept and addResourceInterceptor, so printing runs
     * subclass overrides of the rest, including the deprecated isIgnoreHtml.
     */
    override fun toString(): String {
        return "ResourceSetting(${this.javaClass.name}, " +
                "isIgnoreHtml=${isIgnoreHtml()}," +
                "needBlockImage=${needBlockImage()}," +
                "addCacheMimeType=${addCacheMimeType()}," +
                "removeCacheMimeType=${removeCacheMimeType()}," +
                ")"
    }
}
