/*
 * Web resource response extended with a numeric source marker and access to the raw body bytes.
 */
package com.didi.onehybrid.business.function.cache.resource

import com.didi.onehybrid.api.wrapper.IWebResourceResponse

/**
 * 用来实现标准化的IWebResourceResponse接口
 */
interface ICacheWebResource : IWebResourceResponse {
    var resourceFrom: Int

    fun getOriginBytes(): ByteArray?

    fun setOriginBytes(bytes: ByteArray)
}
