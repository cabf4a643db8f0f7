/*
 * Describes a loaded resource handed to the web layer, with its status, headers, raw bytes and
 * cache flags. Equality and hashing compare originBytes by content. isCacheable decides from the
 * status code alone.
 */
package com.didi.onehybrid.model

import java.util.Arrays

/**
 * 资源加载完成后，SDK内部封装的返回给Web层使用的实体对象
 */
data class FusionWebResource(
    val responseCode: Int,//资源加载的结果状态码
    val reasonPhrase: String,//资源加载的提示消息
    val responseHeaders: Map<String, String>,//资源加载完成后的响应头信息
    val isModified: Boolean = true,//是否已经修改，默认为true
    val isCacheBySDK: Boolean = false,//此值是否由SDK缓存
    val originBytes: ByteArray,//资源加载完成后的原始字节数据
) {
    //originBytes按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any other runtime class before the cast below.
        if (javaClass != other?.javaClass) return false

        other as FusionWebResource

        if (responseCode != other.responseCode) return false
        if (reasonPhrase != other.reasonPhrase) return false
        if (responseHeaders != other.responseHeaders) return false
        if (isModified != other.isModified) return false
        if (isCacheBySDK != other.isCacheBySDK) return false
        // Arrays.equals compares byte contents. Default data-class equality would compare array
        // references, so two loads with identical bytes would differ.
        if (!Arrays.equals(originBytes, other.originBytes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = responseCode
        result = 31 * result + reasonPhrase.hashCode()
        result = 31 * result + responseHeaders.hashCode()
        result = 31 * result + isModified.hashCode()
        result = 31 * result + isCacheBySDK.hashCode()
        // Arrays.hashCode matches Arrays.equals, so equal resources get equal hashes and work as
        // HashMap keys.
        result = 31 * result + Arrays.hashCode(originBytes)
        return result
    }

    /**
     * 判断当前请求是否可以被缓存
     */
    fun isCacheable() = responseCode == 200 || responseCode == 203 ||
            responseCode == 204 || responseCode == 300 ||
            responseCode == 301 || responseCode == 404 ||
            responseCode == 405 || responseCode == 410 ||
            responseCode == 414 || responseCode == 501
}
